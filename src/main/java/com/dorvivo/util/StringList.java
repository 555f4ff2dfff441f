package com.dorvivo.util;

import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.logging.Logger;

/**
 * Given an input String that is delimited by some character, autotomatically parse the string and
 * the values contained therein. No duplicates will be entered into the list.
 */
public class StringList extends ArrayList<String> implements Comparable<StringList> {
  private static final long serialVersionUID = -6132582793125017637L;
  private static final Logger LOG = Logger.getLogger("com.dorvivo.util.StringList");

  /** Separates the delimiter from the values in the string form of a list. */
  private static final char SUB_DELIMITER = ':';

  /** Used internally to kwo which delisimiter to seperate the inital strings. */
  private String m_strDelimiter;

  /**
   * Ctor for a string list giving a delimiter prepended char follwing by the values seperated by
   * that character. For example: ,:1,2,3,4 gives a list of four items. ;:1;2;3;4 gives a list of
   * four items. X:123X456X7890 Gives list of three items. ;:1;2;3;3 Gives a list of three items
   * since duplicates are skipped.
   *
   * @param strDValues Delimiter, ':' and then the delimited values.
   */
  public StringList(final String strDValues) {
    // The prefix before the first ':' is the delimiter. With no ':', indexOf gives -1 and
    // substring throws StringIndexOutOfBoundsException.
    int iIndex = strDValues.indexOf((int) SUB_DELIMITER);
    m_strDelimiter = strDValues.substring(0, iIndex);
    // Skips the ':' itself, so "X:1X2" leaves the values "1X2".
    iIndex++;
    final String strValues = strDValues.substring(iIndex);
    build(strValues);
  }

  /**
   * Ctor for a string list giving a delimiter seperate value string. For example: strDelimiter=","
   * strValues=1,2,3,4 gives a list of four items. strDilimiter=";" strValues1;2;3;4 gives a list of
   * four items. strDelimiter="X", strValues=123X456X7890 Gives list of three items.
   * strDelimiter=";", strValues=1;2;3;3 Gives a list of three items since duplicates are skipped.
   *
   * @param strValues Values to parse into the string list.
   * @param strDelimiter Use this character to parse the string
   */
  public StringList(final String strValues, final String strDelimiter) {
    m_strDelimiter = strDelimiter;
    build(strValues);
  }

  /**
   * Add the values of a delimited string to the list. For instance if our delimitation character
   * is a comma and we see "1,2,3,4,5", we know that there are five items in the string.
   *
   * @param strValues String of values that will be configured into the list.
   */
  public void load(final String strValues) {
    build(strValues);
  }

  /**
   * Determine which delimiter was used to seperate the string.
   *
   * @return System's idea of the delimiter.
   */
  public final String getDelimiter() {
    return m_strDelimiter;
  }

  /** {@inheritDoc} */
  public final int compareTo(final StringList oList) {

    if (oList.size() != size()) {
      return size() - oList.size();
    }

    for (int iIndex = 0; iIndex < size(); iIndex++) {
      final String str1 = get(iIndex);
      final String str2 = oList.get(iIndex);
      final int iValue = str1.compareTo(str2);
      if (iValue != 0) {
        return iValue;
      }
    }
    return 0;
  }

  /**
   * Same as load: it appends the values and skips any already present.
   */
  public void addElements(final String strValues) {
    build(strValues);
  }

  /**
   * Sets the list of values.
   *
   * @param strDefaultValue String of default values
   */
  public void set(final String strDefaultValue) {
    // Unlike load, this replaces the contents.
    clear();
    build(strDefaultValue);
  }

  /**
   * Retrieve a string list object containgin the values in strValues.
   *
   * @param strValues Delimiter, ':' and then the delimited values.
   * @return StringList the return String List
   */
  public static StringList valueOf(final String strValues) {
    return new StringList(strValues);
  }

  /**
   * The values are joined with the delimiter and nothing is written before the first one; an empty
   * list appends nothing.
   */
  public void getValues(final StringBuilder buff) {
    boolean bNotFirst = false;
    for (String str : this) {
      if (bNotFirst) {
        buff.append(this.getDelimiter());
      } else {
        bNotFirst = true;
      }

      buff.append(str);
    }
  }

  /** @return A string witht he default delimiter and then ":" and thne the values delimited by the delimiter. */
  public String toString() {
    final StringBuilder buff = new StringBuilder();
    buff.append(getDelimiter());
    buff.append(SUB_DELIMITER);
    getValues(buff);
    return buff.toString();
  }

  /**
   * Parses the string list into multiple strings.
   *
   * @param strValues Input string to be parsed.
   */
  private void build(final String strValues) {
    // A null input is logged and ignored, so the list is left as it was.
    if (strValues == null) {
      LOG.warning("No values to be added");
      return;
    }
    final StringTokenizer tokens = new StringTokenizer(strValues, m_strDelimiter);

    while (tokens.hasMoreTokens()) {
      final String strToken = tokens.nextToken();
      // contains is a linear search, so a large load costs quadratic time; duplicates keep their
      // first position.
      if (!contains(strToken)) {
        add(strToken);
      }
    }
  }
}
