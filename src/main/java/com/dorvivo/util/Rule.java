package com.dorvivo.util;

/** Represent one of the legal forms of a BNF rule for parsing grammars. */
abstract class Rule {
  /** Types of Rule */
  enum EnumRule {
    /**
     * Each kind matches exactly one subclass below, and getKind lets a caller switch on the kind
     * instead of using instanceof.
     */
    EMPTY,
    SKIP,
    ACCEPT,
    BUILD,
    THEN,
    OR
  };

  /**
   * Gets the kind of Rule this is.
   *
   * @return Type of rule.
   */
  abstract EnumRule getKind();

  /** Empty rule. */
  static class Empty extends Rule {
    @Override
    EnumRule getKind() {
      return EnumRule.EMPTY;
    }
  }

  /** Rule to skip input a token that soes not contribute to the parse tree. */
  static class Skip extends Rule {
    /**
     * The token kind that must be present in the input but adds no node to the tree.
     */
    private final Symbol.SymbolType m_symbolKind;

    /**
     * Build the rule
     *
     * @param iKind Kind of input token t be skipped . Currently only single id is possible.
     */
    Skip(Symbol.SymbolType iKind) {
      m_symbolKind = iKind;
    }

    @Override
    EnumRule getKind() {
      return EnumRule.SKIP;
    }

    public Symbol.SymbolType getSymbolType() {
      return m_symbolKind;
    }
  }

  /** Rule to accept an input token and make a leaf. */
  static class Accept extends Rule {
    private final Symbol.SymbolType m_symbolKind;

    /**
     * Build this rule
     *
     * @param iKind Kind of input to accept.
     */
    Accept(Symbol.SymbolType iKind) {
      m_symbolKind = iKind;
    }

    @Override
    EnumRule getKind() {
      return EnumRule.ACCEPT;
    }

    public Symbol.SymbolType getSymbolType() {
      return m_symbolKind;
    }
  }

  /** Rule to build an interior node for the syntax tree. */
  static class Build extends Rule {
    /**
     * The tree kind, together with m_iSize, the number of sub-trees gathered into the new node.
     */
    private final Tree.TreeType m_kind;
    private final int m_iSize;

    /**
     * Build a new rule
     *
     * @param iKind Kind of node for the syntax tree.
     * @param iSize Number of sub-trees.
     */
    Build(Tree.TreeType iKind, int iSize) {
      m_kind = iKind;
      m_iSize = iSize;
    }

    @Override
    EnumRule getKind() {
      return EnumRule.BUILD;
    }

    /**
     * Gets the size.
     *
     * @return the size
     */
    public int getSize() {
      return m_iSize;
    }

    /**
     * Gets the tree kind.
     *
     * @return the tree kind
     */
    public Tree.TreeType getTreeType() {
      return m_kind;
    }
  }

  /** Represents the rule to sequence two or more rules. */
  static class Then extends Rule {
    /**
     * These are indexes of other rules, not rule objects, so they stay valid only against the
     * table they were built for.
     */
    private final int m_iLeft;
    private final int m_iRight;

    /**
     * Build this rule
     *
     * @param iLeft Part of the rule to execute first.
     * @param iRight Part of the rule to execute second.
     */
    Then(int iLeft, int iRight) {
      // m_iLeft runs first and m_iRight second; swapping them changes the order of the parse.
      m_iLeft = iLeft;
      m_iRight = iRight;
    }

    @Override
    EnumRule getKind() {
      return EnumRule.THEN;
    }

    /**
     * @return Name of the leftmost part of the rule.
     */
    int getLeft() {
      return m_iLeft;
    }

    /**
     * @return Name of the rightmost part of the rule.
     */
    int getRight() {
      return m_iRight;
    }
  }

  /**
   * Represents an alternation between two or more rules.
   *
   * <p>Suppose a particular Rule, <b>X</b>, has two mutually exclusive definitions <b><X_1></b>
   * and <b><X_2></b> for alternatives 1 and 2, respectively. Each alternative definition is a
   * sequence of terminal and/or nonterminal tokens. Indicate the rule as:
   *
   * <p>X ::= <X_1> | <X_2>
   */
  static class Or extends Rule {
    /**
     * These are indexes of other rules; m_iLeft is the alternative tried first.
     */
    private final int m_iLeft;
    private final int m_iRight;

    /**
     * Build this rule
     *
     * @param iLeft Part of the alternation to execute first.
     * @param iRight Part of the alternation to execute second.
     */
    Or(int iLeft, int iRight) {
      m_iLeft = iLeft;
      m_iRight = iRight;
    }

    @Override
    EnumRule getKind() {
      return EnumRule.OR;
    }

    /**
     * @return Name of the leftmost alternative.
     */
    int getLeft() {
      return m_iLeft;
    }

    /**
     * @return Name of the rightmost alternative.
     */
    int getRight() {
      return m_iRight;
    }
  }
}
