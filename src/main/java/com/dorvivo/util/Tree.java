/*
 * Represents a parsed expression as an immutable tree of nodes, each reporting its kind through
 * getType and two small integers through getPrefix and getPostfix. Id is a leaf holding two
 * integers, Bracket wraps a single child, and Add, Sub, Mul, Div and Pow each hold a left and
 * right child. Callers build nodes from a TreeType through build1 for one child or build2 for two,
 * and inspect a node by switching on getType before casting it to the matching subclass to reach
 * its children.
 */
package com.dorvivo.util;

abstract class Tree
{
	static class Id extends Tree
	{
		private final int m_iRef;
		private final int m_iStart;

		Id (int r, int s)
		{
			m_iRef = r;
			m_iStart = s;
		}

		Tree.TreeType getType ()
		{
			return Tree.TreeType.ID;
		}

		int  getPrefix ()
		{
			return 0;
		}

		int  getPostfix ()
		{
			return 0;
		}

		int getRef ()
		{
			return m_iRef;
		}

		int getStart ()
		{
			return m_iStart;
		}
	}

	static class Bracket extends Tree
	{
		private final Tree m_expr;

		Bracket (Tree e)
		{
			m_expr = e;
		}

		Tree.TreeType getType ()
		{
			return Tree.TreeType.BRACKET;
		}

		/**
		 * Bracket is the only node kind whose prefix and postfix are 1; every other node kind
		 * returns 0 for both.
		 */
		int  getPrefix ()
		{
			return 1;
		}

		int  getPostfix ()
		{
			return 1;
		}

		Tree getExpression ()
		{
			return m_expr;
		}
	}
		
	static class Add extends Tree
	{
		private final Tree m_left;
		private final Tree m_right;

		Add (Tree l, Tree r)
		{
			m_left = l;
			m_right = r;
		}

		Tree.TreeType getType ()
		{
			return Tree.TreeType.ADD;
		}

		int  getPrefix ()
		{
			return 0;
		}

		int  getPostfix ()
		{
			return 0;
		}

		Tree getLeft ()
		{
			return m_left;
		}

		Tree getRight ()
		{
			return m_right;
		}
	}
		
	static class Sub extends Tree
	{
		private final Tree m_left;
		private final Tree m_right;

		Sub (Tree l, Tree r)
		{
			m_left = l;
			m_right = r;
		}

		Tree.TreeType getType ()
		{
			return Tree.TreeType.SUB;
		}

		int  getPrefix ()
		{
			return 0;
		}

		int  getPostfix ()
		{
			return 0;
		}

		Tree getLeft ()
		{
			return m_left;
		}

		Tree getRight ()
		{
			return m_right;
		}
	}

	static class Mul extends Tree
	{
		private final Tree m_left;
		private final Tree m_right;

		Mul (Tree l, Tree r)
		{
			m_left = l;
			m_right = r;
		}

		Tree.TreeType getType ()
		{
			return Tree.TreeType.MUL;
		}

		int  getPrefix ()
		{
			return 0;
		}

		int  getPostfix ()
		{
			return 0;
		}

		Tree getLeft ()
		{
			return m_left;
		}

		Tree getRight ()
		{
			return m_right;
		}
	}
		
	static class Div extends Tree
	{
		private final Tree m_left;
		private final Tree m_right;

		Div (Tree l, Tree r)
		{
			m_left = l;
			m_right = r;
		}

		Tree.TreeType getType ()
		{
			return Tree.TreeType.DIV;
		}

		int  getPrefix ()
		{
			return 0;
		}

		int  getPostfix ()
		{
			return 0;
		}

		Tree getLeft ()
		{
			return m_left;
		}

		Tree getRight ()
		{
			return m_right;
		}
	}

	static class Pow extends Tree
	{
		private final Tree m_left;
		private final Tree m_right;

		Pow (Tree l, Tree r)
		{
			m_left = l;
			m_right = r;
		}

		Tree.TreeType getType ()
		{
			return Tree.TreeType.POW;
		}

		int  getPrefix ()
		{
			return 0;
		}

		int  getPostfix ()
		{
			return 0;
		}

		Tree getLeft ()
		{
			return m_left;
		}

		Tree getRight ()
		{
			return m_right;
		}
	}

	/**
	 * ERROR has no node class, so no node reports it and both factory methods reject it.
	 */
	enum TreeType {ERROR, ID, BRACKET, ADD, SUB, MUL, DIV, POW};
	abstract TreeType getType ();
	
	static Tree build1 (Tree.TreeType kind, Tree node1) throws EvaluatorInternalError
	{
		// Only BRACKET is accepted; for example, build1(ADD, x) throws instead of building a node.
		if (kind != TreeType.BRACKET)
		{
			throw new EvaluatorInternalError ("wrong kind of tree");
		}
		return new Bracket (node1);
	}
	
	static Tree build2 (Tree.TreeType kind, Tree node1, Tree node2) throws EvaluatorInternalError
	{
		// Each binary kind maps to its own class, with the children stored as given and no null
		// check; ID, BRACKET and ERROR reach the default branch and throw.
		switch (kind)
		{
			case ADD:
				return new Add (node1, node2);
			
			case SUB:
				return new Sub (node1, node2);
			
			case MUL:
				return new Mul (node1, node2);
			
			case DIV:
				return new Div (node1, node2);
			
			case POW:
				return new Pow (node1, node2);
			
			default:
				throw new EvaluatorInternalError ("wrong kind of tree");
		}
	}
	
	abstract int  getPrefix ();
	abstract int  getPostfix ();
}
