package com.dorvivo.text;

import java.text.Format;
import java.text.ParseException;
import java.util.Locale;

/**
 * Interface to create user defined format
 * 
 */
public interface ExternalFormat {
	/**
	 * Get Formatter ID
	 * 
	 * @return ID
	 */
	String getID();

	/**
	 * Get Format instace
	 * 
	 * @param astrExtParams
	 *            arguments from pattern
	 * @param locale
	 *            current locale
	 * @return Format
	 * @throws ParseException
	 *             if have problems
	 */
	Format getFormat(final StringBuffer[] astrExtParams, final Locale locale)
			throws ParseException;
}
