package com.dorvivo.util;

/**
 * Common expcetion raised when unknown parameters are set in a command line
 */
public class InvalidParametersException extends MultilanguageException {
    /**
     * Fixed serial id keeps serialized instances compatible while the class shape stays the same.
     */
    private static final long serialVersionUID = -3918736935663581902L;

    public InvalidParametersException(String strMsg) {
        super(strMsg);
    }
    
    public InvalidParametersException(String strMsg, Throwable oCause) {
        super(strMsg, oCause);
    }
}
