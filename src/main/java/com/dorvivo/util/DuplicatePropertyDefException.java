/*
 * Unchecked exception for a property defined a second time, with either a given message or one
 * built from the property's name.
 */
package com.dorvivo.util;

public class DuplicatePropertyDefException extends RuntimeException
{
    private static final long serialVersionUID = 3855170980248114069L;

    DuplicatePropertyDefException()
    {
    }

    public
    DuplicatePropertyDefException (String strMsg)
    {
    	super (strMsg);
    }
    
    DuplicatePropertyDefException (PropertyDef<?> oPropertyDef, Object oDefaultValue)
    {
    	// For a property named size, the message reads: The property "size" has already been
    	// defined.
    	super (new StringBuilder ("The property \"")
    					.append (oPropertyDef.getName())
    					.append ("\" has already been defined")
    					.toString());
    }
}
