package com.dorvivo.util;

/** The scanner returns objects of type Symbol which contain information about the scanned token. */
class Symbol {
  /**
   * END and the kinds from NUMBER on have no spelling among the fixed keys; the scanner produces
   * them from the input it reads.
   */
  enum SymbolType {
    PLUS,
    MINUS,
    TIMES,
    SLASH,
    HAT,
    OPEN,
    CLOSE,
    END,
    NUMBER,
    BAD_CHAR,
    BAD_NUMBER,
    KEY_OR_BAD_CHAR
  };

  /** The list of keywords(reserved words). */
  static final Symbol[] keys = {
    new Symbol("+", SymbolType.PLUS, 0.0),
    new Symbol("-", SymbolType.MINUS, 0.0),
    new Symbol("*", SymbolType.TIMES, 0.0),
    new Symbol("/", SymbolType.SLASH, 0.0),
    new Symbol("^", SymbolType.HAT, 0.0),
    new Symbol("(", SymbolType.OPEN, 0.0),
    new Symbol(")", SymbolType.CLOSE, 0.0),
    new Symbol("", SymbolType.END, 0.0)
  };

  /** What this token looks like on screen. */
  final String m_strSpelling;
  /** Kind of this token. */
  final SymbolType m_iKind;
  /** If a number the value of that number (e.g. 123 gives 123.0). */
  final double m_dValue;

  /**
   * Used internally to build a symbol
   *
   * @param strSpelling literal input scanned
   * @param kind Kind of token scanned.
   * @param dValue double value (numbers).
   */
  Symbol(String strSpelling, SymbolType kind, double dValue) {

    m_strSpelling = strSpelling;
    m_iKind = kind;
    m_dValue = dValue;
  }

  /**
   * Gets the spelling.
   *
   * @return the spelling
   */
  public String getSpelling() {
    return m_strSpelling;
  }

  /**
   * Gets the kind.
   *
   * @return the kind
   */
  public SymbolType getKind() {
    return m_iKind;
  }

  /**
   * Gets the value.
   *
   * @return the value
   */
  public double getValue() {
    return m_dValue;
  }
}
