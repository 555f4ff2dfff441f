package com.dorvivo.util;

import java.io.Writer;

/**
 * The listener for specific properties
 */
public interface PropertyListener {
	
	/**
	 * Method called whenever the properties pane creates a new group of 
	 * properties
	 * 
	 * @param prefix the prefix of the properties group
	 */
	public void newPropertyGroup(String prefix, Writer out);
	
}
