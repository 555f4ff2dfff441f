package com.dorvivo.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits the source of a program into tokens. The symbol table starts with Symbol.keys, and
 * holds one more symbol per number, bad number or bad character read.
 */
class Scanner {
	/**
	 * Scans the program's source and stores its tokens and symbols in it
	 *
	 * @param program
	 * @return			the received program
	 */
	Program scan(Program program) {
		String strSource = program.getSource();
		List<Token> tokens = new ArrayList<Token>();
		List<Symbol> symbols = new ArrayList<Symbol>();
		int iEnd = 0;
		// The table starts with Symbol.keys, so every key keeps its own index. If no key is END,
		// iEnd stays 0.
		for (int i = 0; i < Symbol.keys.length; i++) {
			symbols.add(Symbol.keys[i]);
			if (Symbol.keys[i].getKind() == Symbol.SymbolType.END) {
				iEnd = i;
			}
		}
		int iPos = 0;
		while (iPos < strSource.length()) {
			char c = strSource.charAt(iPos);
			if (Character.isWhitespace(c)) {
				iPos++;
				continue;
			}
			int iStart = iPos;
			Symbol symbol;
			// Only ASCII digits start a number; ".5" does not begin as one.
			if (c >= '0' && c <= '9') {
				symbol = scanNumber(strSource, iStart);
			} else {
				// A non-digit is read as a single character. It becomes a key only if a key has
				// exactly that spelling, and the last such key wins.
				symbol = new Symbol(String.valueOf(c), Symbol.SymbolType.BAD_CHAR, 0.0);
				for (int i = 0; i < Symbol.keys.length; i++) {
					if (Symbol.keys[i].getSpelling().equals(symbol.getSpelling())) {
						symbol = Symbol.keys[i];
					}
				}
			}
			// Advances by the symbol's spelling, so a number consumes all its digits and a bad
			// number includes its point.
			iPos += symbol.getSpelling().length();
			// A symbol equal to one already in the table reuses that index; any other is appended.
			int iRef = symbols.indexOf(symbol);
			if (iRef < 0) {
				iRef = symbols.size();
				symbols.add(symbol);
			}
			tokens.add(new Token(iStart, iRef));
		}
		// The END token is always appended, even for an empty source, at the position just past
		// the text.
		tokens.add(new Token(strSource.length(), iEnd));
		program.setTokens(tokens.toArray(new Token[tokens.size()]));
		program.setSymbols(symbols.toArray(new Symbol[symbols.size()]));
		return program;
	}

	/**
	 * Reads digits with an optional fraction; a point with no digit after it is a bad number.
	 */
	private Symbol scanNumber(String strSource, int iStart) {
		int iPos = skipDigits(strSource, iStart);
		if (iPos < strSource.length() && strSource.charAt(iPos) == '.') {
			int iFraction = skipDigits(strSource, iPos + 1);
			// A point with no digit after it, as in "7.", gives the bad number "7."; scanning
			// resumes after the point.
			if (iFraction == iPos + 1) {
				return new Symbol(strSource.substring(iStart, iFraction), Symbol.SymbolType.BAD_NUMBER, 0.0);
			}
			iPos = iFraction;
		}
		String strNumber = strSource.substring(iStart, iPos);
		return new Symbol(strNumber, Symbol.SymbolType.NUMBER, Double.parseDouble(strNumber));
	}

	private int skipDigits(String strSource, int iPos) {
		while (iPos < strSource.length() && strSource.charAt(iPos) >= '0' && strSource.charAt(iPos) <= '9') {
			iPos++;
		}
		return iPos;
	}
}
