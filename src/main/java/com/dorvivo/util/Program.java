/*
 * Holds a program's source text together with the tokens, symbols and tree derived from it. The
 * constructor sets only the source, and each later stage stays null until its setter is called, so
 * getters must expect null.
 */
package com.dorvivo.util;

class Program {
	/**
	 * A pair of int positions, start and end; both are 0 until assigned.
	 */
	static class Range {
		int start;
		int end;
	}

	private String m_strSource;
	private Token[] m_aTokens;
	private Symbol[] m_aSymbols;
	private Tree m_tree;

	Program(String text) {
		m_strSource = text;
		m_aTokens = null;
		m_aSymbols = null;
		m_tree = null;
	}

	Range findRange(Tree tree) {
		Range range = new Range();

		return range;
	}

	public final String getSource() {
		return m_strSource;
	}

	public final void setSource(String strSource) {
		m_strSource = strSource;
	}

	public final Token[] getTokens() {
		return m_aTokens;
	}

	public final void setTokens(Token[] aTokens) {
		m_aTokens = aTokens;
	}

	public final Symbol[] getSymbols() {
		return m_aSymbols;
	}

	public final void setSymbols(Symbol[] aSymbols) {
		m_aSymbols = aSymbols;
	}

	public final Tree getTree() {
		return m_tree;
	}

	public void setTree(Tree tree) {
		m_tree = tree;
	}
}
