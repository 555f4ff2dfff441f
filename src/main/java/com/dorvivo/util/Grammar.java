package com.dorvivo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the evaluator's expressions, start rule at index 0:
 *
 * <pre>
 * program ::= expr END
 * expr    ::= term ( '+' term | '-' term )*
 * term    ::= factor ( '*' factor | '/' factor )*
 * factor  ::= atom [ '^' factor ]
 * atom    ::= '(' expr ')' | NUMBER
 * </pre>
 *
 * Each tail builds its node before it recurses, so '-' and '/' are left-associative and '^' is
 * right-associative.
 */
class Grammar {
	private static final int PROGRAM = 0;
	private static final int EXPR = 1;
	private static final int EXPR_TAIL = 2;
	private static final int TERM = 3;
	private static final int TERM_TAIL = 4;
	private static final int FACTOR = 5;
	private static final int POW_TAIL = 6;
	private static final int ATOM = 7;
	private static final int EMPTY = 8;

	private final List<Rule> m_rules = new ArrayList<Rule>();

	Grammar() {
		// The named rules take slots 0 to EMPTY first, so the helper rules created by add() land
		// after them.
		for (int i = 0; i <= EMPTY; i++) {
			m_rules.add(null);
		}
		// END must follow the expression, so trailing tokens fail the parse.
		m_rules.set(PROGRAM, new Rule.Then(EXPR, add(new Rule.Skip(Symbol.SymbolType.END))));
		m_rules.set(EXPR, new Rule.Then(TERM, EXPR_TAIL));
		// The '+' tail is tried first, then '-', then empty. Because SUB is built before the
		// recursion, "1-2-3" is (1-2)-3 = -4.
		m_rules.set(EXPR_TAIL, new Rule.Or(tail(Symbol.SymbolType.PLUS, TERM, Tree.TreeType.ADD, EXPR_TAIL),
				add(new Rule.Or(tail(Symbol.SymbolType.MINUS, TERM, Tree.TreeType.SUB, EXPR_TAIL), EMPTY))));
		m_rules.set(TERM, new Rule.Then(FACTOR, TERM_TAIL));
		m_rules.set(TERM_TAIL, new Rule.Or(tail(Symbol.SymbolType.TIMES, FACTOR, Tree.TreeType.MUL, TERM_TAIL),
				add(new Rule.Or(tail(Symbol.SymbolType.SLASH, FACTOR, Tree.TreeType.DIV, TERM_TAIL), EMPTY))));
		m_rules.set(FACTOR, new Rule.Then(ATOM, POW_TAIL));
		// The operand is a whole FACTOR, so "2^3^2" is 2^(3^2) = 512.
		m_rules.set(POW_TAIL, new Rule.Or(tail(Symbol.SymbolType.HAT, FACTOR, Tree.TreeType.POW, EMPTY), EMPTY));
		m_rules.set(ATOM, new Rule.Or(
				add(new Rule.Then(add(new Rule.Skip(Symbol.SymbolType.OPEN)),
						add(new Rule.Then(EXPR,
								add(new Rule.Then(add(new Rule.Skip(Symbol.SymbolType.CLOSE)),
										add(new Rule.Build(Tree.TreeType.BRACKET, 1)))))))),
				add(new Rule.Accept(Symbol.SymbolType.NUMBER))));
		m_rules.set(EMPTY, new Rule.Empty());
	}

	/**
	 * @return the rule table, start rule at index 0
	 */
	Rule[] getRules() {
		return m_rules.toArray(new Rule[m_rules.size()]);
	}

	/**
	 * Builds: operator operand Build(kind) next
	 */
	private int tail(Symbol.SymbolType operator, int iOperand, Tree.TreeType kind, int iNext) {
		// The node is built right after the operand and before iNext.
		int iBuild = add(new Rule.Then(add(new Rule.Build(kind, 2)), iNext));
		return add(new Rule.Then(add(new Rule.Skip(operator)), add(new Rule.Then(iOperand, iBuild))));
	}

	private int add(Rule rule) {
		m_rules.add(rule);
		// The returned index is how other rules refer to this one.
		return m_rules.size() - 1;
	}
}
