package com.dorvivo.util;

/** A Token points to the string of a particular Matcher. */
class Token {
  /** The first character of the token. */
  private final int m_iStart;
  /** Used to acces the Matcher. */
  private final int m_iRef;

  /**
   * Creates a token that points to a posiiton within a matcher's string and the start index of the
   * touken.
   *
   * @param iStart Starting position (index) of the token within the table that specifies it.
   * @param iRef Pointer to its defining matcher.
   */
  Token(int iStart, int iRef) {
    // iRef must stay a valid index into the matcher table it was made for.
    m_iStart = iStart;
    m_iRef = iRef;
  }

  /**
   * Gets the start.
   *
   * @return the start
   */
  public int getStart() {
    return m_iStart;
  }

  /**
   * Gets the ref.
   *
   * @return the ref
   */
  public int getRef() {
    return m_iRef;
  }
}
