/*
 * Extracts argument values from a data string by matching it against a message pattern such as
 * "{0}-{1,int}". The pattern is tokenized on braces; literal text between placeholders serves as
 * the delimiter that ends each value in the data, and a running offset walks the data as tokens
 * are consumed. The collected index, type and text triples are finally placed into an array at
 * their argument index.
 */
package com.dorvivo.text;

import com.dorvivo.util.Helper;
import com.dorvivo.util.MultilanguageException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 
 * Converts pattern of message to argument array.
 * 
 */
public class FormatConverter {
	/**
	 * Converts pattern of message to argument array.
	 * 
	 * @param strFormat
	 *            Pattern of message
	 * @param strData
	 *            Data
	 * @return Array of argument.
	 * @throws MultilanguageException
	 */
	public static Object[] getArgs(final String strFormat, final String strData)
			throws MultilanguageException {
		StringTokenizer tokens = new StringTokenizer(strFormat, "{}", true);
		String[] astrArgs;
		String strDef;
		String strDelimiter;
		int iTokenIndex = 0;
		int iFrom = 0;
		int iTo;
		int iIndex;
		String strType;
		String strKey;
		List<PairIndexValue> list = new ArrayList<PairIndexValue>();
		PairIndexValue p;
		while (tokens.hasMoreTokens()) {
			strDelimiter = tokens.nextToken();
			iTokenIndex++;
			if (strDelimiter.length() == 1) {
				if (strDelimiter.charAt(0) == '{') {
					strDef = tokens.nextToken();
					strKey = tokens.hasMoreTokens() ? tokens.nextToken() : "";
					iTokenIndex += 2;
					if (strKey.length() != 1 || strKey.charAt(0) != '}')
						throw new MultilanguageException(
								"Missing closing key '}' in format " +
										strFormat);
					astrArgs = Helper.split(strDef, ',');
					if (astrArgs.length < 1)
						throw new MultilanguageException(
								"Missing argument index in the fotmat " +
										strFormat);
					// A non-numeric index throws NumberFormatException; an index already used
					// throws MultilanguageException.
					iIndex = Integer.parseInt(astrArgs[0].trim());
					for (final PairIndexValue element : list) {
						p = element;
						if (p.getIndex() == iIndex)
							throw new MultilanguageException(
									"Redefined argument with index " + iIndex +
											" in format " + strFormat);
					}
					if (astrArgs.length > 1)
						strType = astrArgs[1].trim().toLowerCase();
					else
						strType = "string";
					// The literal after the placeholder is consumed here as its end marker: the
					// value runs up to its next occurrence, or to the end of the data if absent.
					// E.g. "{0}-{1,int}" on "ab-12" takes "ab" for 0, then skips "-".
					if (tokens.hasMoreTokens()) {
						strDelimiter = tokens.nextToken();
						iTokenIndex++;
						iTo = strData.indexOf(strDelimiter, iFrom);
						if (iTo == -1)
							iTo = strData.length();
					} else {
						strDelimiter = "";
						// For a trailing placeholder, string, char and boolean take the rest of
						// the data, while other types take only a run of digits, plus dots for
						// double and float; "12x" as int gives "12".
						if (strType.equals("string") ||
								strType.equals("char") ||
								strType.equals("boolean")) {
							iTo = strData.length();
						} else {
							iTo = iFrom;
							while (iTo < strData.length() &&
									(Character.isDigit(strData.charAt(iTo)) ||
									(strData.charAt(iTo) == '.' && (strType.equals("double") || strType.equals("float")))))
								iTo++;
						}
					}
					list.add(new PairIndexValue(iIndex, strType, strData
							.substring(iFrom, iTo)));
					iFrom = iTo + strDelimiter.length();
					continue;
				}
				if (strDelimiter.charAt(0) == '}')
					throw new MultilanguageException(
							"Invalid token \"}\" before \"{\"");
			}
			// A literal not consumed by a placeholder must appear at the current offset; only the
			// very first token may instead skip leading data up to it. Anything else stops the
			// scan, leaving later placeholders unfilled.
			iTo = strData.indexOf(strDelimiter, iFrom);
			if (iTo == iFrom)
				iFrom += strDelimiter.length();
			else if (iTokenIndex == 1 && iTo > 0) {
				iFrom += iTo;
				iFrom += strDelimiter.length();
			} else
				break;
		}

		Object[] aoArgs;
		if (list.size() == 0) {
			aoArgs = new Object[0];
		} else {
			Collections.sort(list);
			// Sized by the largest index, so unused indices stay null.
			aoArgs = new Object[list.get(list.size() - 1).getIndex() + 1];
			for (final PairIndexValue element : list) {
				p = element;
				aoArgs[p.getIndex()] = p.getValue();
			}
		}
		return aoArgs;
	}

	/**
	 * Removes thousands separators (commas) from a number string.
	 * 
	 * @param strNumber
	 *            A String containing the number.
	 * @return The string without commas.
	 */
	public static String removeThoudsandSimble(String strNumber) {
		return strNumber.replace(",", "");
	}
}
