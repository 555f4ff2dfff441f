package com.dorvivo.util;

/** A Matcher that matches a character string. */
class StrMatcher extends Matcher {
  /** What we are matching. */
  private String m_str;

  /**
   * Build the matcher.
   *
   * @param strValue What to match.
   */
  StrMatcher(String strValue) {
    // The matched string can change later through set, so indexOf and length must not be cached by
    // callers.
    m_str = strValue;
  }

  /**
   * Return what we match.
   *
   * @return The string this matcher matches.
   */
  public String get() {
    return m_str;
  }

  /**
   * Get a character of the matched string.
   *
   * @param iIndex Position of the character.
   * @return The character at that position.
   */
  public char charAt(int iIndex) {
    return m_str.charAt(iIndex);
  }

  /**
   * Find this matcher's string in the text.
   *
   * @param strText Text to search.
   * @param iFromIndex Position to start the search from.
   * @param iLength Only the first iLength characters of the text are searched.
   * @return Position of the match, or -1 if none.
   */
  public int indexOf(String strText, int iFromIndex, int iLength) {
    // The text is cut before searching, so a match must end within the first iLength characters.
    // For example, with "abcab", length 4 and "ab" from 1, the search gives -1.
    if (iLength < strText.length()) {
      strText = strText.substring(0, iLength);
    }
    return strText.indexOf(m_str, iFromIndex);
  }

  /** {@inheritDoc} */
  public int length() {
    return m_str.length();
  }

  /**
   * Set a new value for this matcher.
   *
   * @param strValue New Value.
   */
  void set(String strValue) {
    m_str = strValue;
  }

  /** {@inheritDoc} */
  public String toString() {
    return m_str;
  }

  /** {@inheritDoc} */
  public StringBuilder toString(StringBuilder buf) {
    buf.append(m_str);
    return buf;
  }
}
