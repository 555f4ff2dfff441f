package com.dorvivo.util;

import java.util.Stack;

class CalcParser {
	private Rule[] m_aRules;
	private Token[] m_aTokens;
	private Symbol[] m_aSymbols;
	// Parser state
	private int m_iNext;
	private Symbol.SymbolType m_nextKind;
	private Stack<Tree> m_nodes;

	CalcParser() throws EvaluatorInternalError {
		Grammar grammar = new Grammar();
		this.m_aRules = grammar.getRules();
	}

	/**
	 * Parses the program and stores the resulting tree in it
	 *
	 * @param program
	 * @return			the received program
	 * @throws EvaluatorInternalError
	 * @throws EvaluatorParserError
	 */
	Program parse(Program program)
						throws EvaluatorInternalError, EvaluatorParserError {
		m_aTokens = program.getTokens();
		m_aSymbols = program.getSymbols();
		// initialise the parser state
		m_iNext = 0;
		// Primes the one-symbol lookahead; the token list must not be empty.
		m_nextKind = this.m_aSymbols[this.m_aTokens[this.m_iNext].getRef()].getKind();
		m_nodes = new Stack<Tree>();
		// parse the program and get the parse tree from the stack
		parse(m_aRules[0]);
		// A finished parse must leave just the root tree on the stack.
		if (m_nodes.size()!=1) throw new EvaluatorInternalError("parse produces wrong no of nodes");
		program.setTree(m_nodes.pop());

		return program;
	}

	/**
	 * Dispatches the rule to the parse method for its kind
	 * 
	 * @param rule
	 * @throws EvaluatorInternalError
	 * @throws EvaluatorParserError
	 */
	private void parse(Rule rule)
			throws EvaluatorInternalError, EvaluatorParserError {
	switch (rule.getKind()) {
		case SKIP:
			parse((Rule.Skip)rule);
			break;
		case ACCEPT:
			parse((Rule.Accept)rule);
			break;
		case BUILD:
			parse((Rule.Build)rule);
			break;
		case THEN:
			parse((Rule.Then)rule);
			break;
		case OR:
			parse((Rule.Or)rule);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @param r
	 * @throws EvaluatorInternalError
	 * @throws EvaluatorParserError
	 */
	private void parse(Rule.Then r)
			throws EvaluatorInternalError, EvaluatorParserError {
	// Parse one rule followed by another.
	parse(this.m_aRules[r.getLeft()]);
	parse(this.m_aRules[r.getRight()]);
	}

	/**
	 * 
	 * @param r
	 * @throws EvaluatorInternalError
	 * @throws EvaluatorParserError
	 */
	private void parse(Rule.Or r)
			throws EvaluatorInternalError, EvaluatorParserError {
		// Parse either one rule or another depending on what lookahead symbol
		// is next in the input.
		if (startsWith(m_aRules[r.getLeft()], this.m_nextKind)) {
			parse(m_aRules[r.getLeft()]);
		} else {
			parse(m_aRules[r.getRight()]);
		}
	}

	/**
	 * 
	 * @param r
	 * @throws EvaluatorParserError
	 */
	private void parse(Rule.Skip r)
			throws EvaluatorParserError {
		// Parse the next symbol, assuming it is the same as the symbol
		// requested by the rule.
		if (m_nextKind == r.getSymbolType()) {
			m_iNext++;
			// After END the lookahead stays END, so no token past the end is read.
			if (m_nextKind!=Symbol.SymbolType.END) {
				m_nextKind = this.m_aSymbols[this.m_aTokens[m_iNext].getRef()].getKind();
			}
		} else {
			report(this.m_aTokens[this.m_iNext].getStart(), this.m_nextKind, r.getSymbolType());
		}
	}
	/**
	 * 
	 * @param r
	 * @throws EvaluatorParserError
	 */
	private void parse(Rule.Accept r)
			throws	EvaluatorParserError {
		// Parse the next symbol, assuming it is the same as the symbol
		// requested.  Build an identifier node and push the top of the stack.
		if (m_nextKind == r.getSymbolType()) {
			this.m_nodes.add(
					new Tree.Id(
							this.m_aTokens[this.m_iNext].getRef(),
							this.m_aTokens[this.m_iNext].getStart()
					)
			);
			this.m_iNext++;
			// Unlike Skip, there is no END guard, so an accepted symbol must always be followed by
			// another token.
			this.m_nextKind = this.m_aSymbols[this.m_aTokens[this.m_iNext].getRef()].getKind();
		} else {
			report(this.m_aTokens[this.m_iNext].getStart(), this.m_nextKind, r.getSymbolType());
		}
	}
	/**
	 * 
	 * @param r
	 * @throws EvaluatorInternalError
	 */
	private void parse(Rule.Build r)
			throws EvaluatorInternalError {
		// Build a tree node.
		if (r.getSize() == 1) {
			Tree node1 = this.m_nodes.pop();
			this.m_nodes.add(Tree.build1(r.getTreeType(), node1));
		} else if (r.getSize() == 2) {
			Tree node2 = this.m_nodes.pop();
			// Popped in reverse, so node1 is the earlier operand.
			Tree node1 = this.m_nodes.pop();
			this.m_nodes.add(Tree.build2(r.getTreeType(), node1, node2));
		} else {
			throw new EvaluatorInternalError("unimplemented node size");
		}
	}
	/**
	 * Checks whether the rule can start with the given symbol kind
	 * 
	 * @param r
	 * @param symbolKind
	 * @return
	 */
	private boolean startsWith(Rule r, Symbol.SymbolType symbolKind) {
		Rule.EnumRule ruleKind=r.getKind();
		boolean bResult=false;
		switch (ruleKind) {
			case SKIP:
				Rule.Skip rs = (Rule.Skip)r;
				bResult = (rs.getSymbolType() == symbolKind);
				break;
			case ACCEPT:
				Rule.Accept ra = (Rule.Accept)r;
				bResult = (ra.getSymbolType() == symbolKind);
				break;
			case THEN:
				Rule.Then rt = (Rule.Then)r;
				bResult = startsWith(this.m_aRules[rt.getLeft()], symbolKind);
				break;
			// Or and Build rules never match as the start of a rule.
			default:
				break;
		}
		return bResult;
	}
	/**
	 * 
	 * @param pos
	 * @param found
	 * @param expecting
	 * @throws EvaluatorParserError
	 */
	private void report(int pos, Symbol.SymbolType found, Symbol.SymbolType expecting)
						throws EvaluatorParserError {
		// Construct an error message and report the error
		StringBuilder msg = new StringBuilder();
		msg.append("Parse error at position ");
		msg.append(pos);
		msg.append(": ");
		if (found == Symbol.SymbolType.BAD_CHAR) {
			msg.append("Illegal character");
		} else if (found == Symbol.SymbolType.BAD_NUMBER) {
			msg.append("Incomplete number");
		} else if (expecting == Symbol.SymbolType.END) {
			msg.append("Expecting end of input");
		} else if (expecting == Symbol.SymbolType.NUMBER) {
			msg.append("Expecting a number");
		} else { // E.g. "expecting +"
			// Finds the spelling of the expected symbol; it would fail if no key has that kind.
			int n = -1;
			for (int i = 0; i < Symbol.keys.length; i++) {
				if (expecting == Symbol.keys[i].getKind()) {
					n = i;
				}
			}
			msg.append("Expecting (e.g.) ");
			msg.append(Symbol.keys[n].getSpelling());
		}
		throw new EvaluatorParserError(msg.toString());
	}

}		// end of CalcParser
