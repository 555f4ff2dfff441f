/*
 * Evaluates a parsed arithmetic expression tree to a double. interpret stores the program's symbol
 * table in a field, then walks the tree recursively. eval switches on the node type and casts to
 * the matching overload, which evaluates its left operand before its right and combines them. The
 * symbol field is shared by all eval calls, so it must be set before the walk starts.
 */
package com.dorvivo.util;

/**
 * Interpreter class for Tokens
 */

class Interpreter {
    /**
     * Array of symbols referred to by the parse tree
     */
    
    private Symbol[] m_aSymbols;
    
    /**
     * Constructor
     */
    
    Interpreter() {
    }
    
    /**
     * Executes a syntax tree using the definitions set against it
     */
    
    double interpret(Program program) throws EvaluatorInternalError {
        // The symbols must be stored first because Id nodes hold only an index into this array.
        m_aSymbols = program.getSymbols();
        return eval(program.getTree());
    }
    
    /**
     * Interpets the items of any kind of Tree node correctly
     */
    
    private double eval(Tree tree) throws EvaluatorInternalError {
        // Any other node type raises EvaluatorInternalError, so a new node kind needs a case here
        // as well as its own overload.
        switch (tree.getType()) {
            case ID:
                return eval((Tree.Id) tree);
            case BRACKET:
                return eval((Tree.Bracket) tree);
            case ADD:
                return eval((Tree.Add) tree);
            case SUB:
                return eval((Tree.Sub) tree);
            case MUL:
                return eval((Tree.Mul) tree);
            case DIV:
                return eval((Tree.Div) tree);
            case POW:
                return eval((Tree.Pow) tree);
            default:
                throw new EvaluatorInternalError("unknown kind of tree node");
        }
    }
    
    private double eval(Tree.Id t) {
        return m_aSymbols[t.getRef()].getValue();
    }
    
    private double eval(Tree.Bracket t) throws EvaluatorInternalError {
        return eval(t.getExpression());
    }
    
    private double eval(Tree.Add t) throws EvaluatorInternalError {
        return eval(t.getLeft()) + eval(t.getRight());
    }
    
    private double eval(Tree.Sub t) throws EvaluatorInternalError {
        return eval(t.getLeft()) - eval(t.getRight());
    }
    
    private double eval(Tree.Mul t) throws EvaluatorInternalError {
        return eval(t.getLeft()) * eval(t.getRight());
    }
    
    private double eval(Tree.Div t) throws EvaluatorInternalError {
        // This is double division, so a zero divisor gives Infinity or NaN rather than an
        // exception.
        return eval(t.getLeft()) / eval(t.getRight());
    }
    
    private double eval(Tree.Pow t) throws EvaluatorInternalError {
        // The left value is the base and the right is the exponent, so 2 and 3 give 8.0.
        return Math.pow(eval(t.getLeft()), eval(t.getRight()));
    }
}
