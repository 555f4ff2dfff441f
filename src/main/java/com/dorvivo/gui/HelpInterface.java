/*
 * Supplies the help file name that HelpDlg.setPage prefixes with file: and shows.
 */
package com.dorvivo.gui;

public interface HelpInterface {
	
	public String getHelpFile();
}
