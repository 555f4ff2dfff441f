package com.dorvivo.util;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.logging.Logger;

/**
 * Property definition that can represent a list of strings.
 * 
 */
public class ListStringsPropertyDef extends PropertyDef<String>
{
	/**
	 * The logger for the package
	 */
	private static final Logger LOG = Logger.getLogger("com.dorvivo.util");
	
	/**
	 * The default values as defined
	 */
	String[] m_astrDefaultValues;

	/**
	 * The values currently defined
	 */
	String[] m_astrValues;

	/**
	 * The divider among values
	 */
	private final String m_strDivider;

	/**
	 * The constructor for the definition.
	 * 
	 * @param strName		The name of the property
	 * @param astrDefaultValues The default values for this property
	 * @param strDivider			The divider among values
	 * @param oListener		The listener object to notify when value changed
	 * @param strDescriptionPropName The name of the property that represent the description
	 */
	private ListStringsPropertyDef(final String strName,
			                            final String[] astrDefaultValues,
			                            final String strDivider,
			                            final VerifyPropertyValue<String> oListener,
			                            final String strDescriptionPropName)
	{
		// The defaults are joined with the divider for the base property. The current value is
		// then split on the same divider; StringTokenizer drops empty tokens, so "a,,b" gives two
		// values.
		super(strName, toString(astrDefaultValues, strDivider), oListener, null, strDescriptionPropName);
		m_astrDefaultValues = astrDefaultValues;
		m_strDivider = strDivider;
		initialise();
	}

	/**
	 * Splits the current value again, on a load or on setParameter
	 */
	@Override
	protected void valueChanged()
	{
		// getProperty() may differ from the joined defaults when the property has been set
		// elsewhere, so the current values are taken from it rather than copied from the defaults.
		final StringTokenizer tokens = new StringTokenizer(getProperty(), m_strDivider);
		m_astrValues = new String[tokens.countTokens()];
		for (int i = 0 ; i < m_astrValues.length ; i++)
		{
			m_astrValues[i] = tokens.nextToken();
		}
	}

	/**
	 * Returns a string representing the specified string array in the format of
	 * a string.  The default string returned will have values separated by
	 * the specified divider. 
	 * 
	 * @param astrValues		The string values to include
	 * @param strDivider		The divider string between values.
	 * @return A string representation of the array.
	 */
	static String toString(final String[] astrValues, final String strDivider)
	{
		// The divider goes only between values, so {"a","b"} with "," gives "a,b" and an empty
		// array gives "".
		boolean bAlreadyUsed = false;
		final StringBuilder buf = new StringBuilder();
		for (final String strValue : astrValues)
		{
			if (bAlreadyUsed)
			{
				buf.append(strDivider);
			}
			else
			{
				bAlreadyUsed = true;
			}
			buf.append(strValue);
		}
		return buf.toString();
	}

	/**
	 * This will always return null, since the default value must be read in as an
	 * array.  You can access the original default value by calling getDefaults().
	 * 
	 * @see com.dorvivo.util.PropertyDef#getDefault()
	 */
	@Override
	public final String getDefault()
	{
		// Returns null, so callers must read list defaults through getDefaults() instead.
		return null; // This is not used here.
	}

	/**
	 * Returns the defined default values for the property
	 *
	 */
	public final String[] getDefaults()
	{
		// The stored array itself is returned, so a caller that changes it changes this
		// definition's defaults.
		return m_astrDefaultValues;
	}

	/**
	 * Returns the values that are currently loaded for the property
	 * 
	 */
	public final String[] getValues()
	{
		return m_astrValues;
	}

	/**
	 * Static method used to get a Property Definition without having to
	 * construct one.  This will parse the specified default values into values
	 * as separated by the specified divider.
	 * 
	 * @param strName		The name of the property
	 * @param strDefaultValues	The default values as one string.
	 * @param strDivider		The divider used to separate the values. 
	 * @return	the property definition object for the specified property.
	 * @throws NullPointerException	when the specified default property is null.
	 * @throws DuplicatePropertyDefException	when a non-compatible definition for the property is already defined.
	 */
	public static ListStringsPropertyDef getPropertyDef(final String strName,
			                                                   final String strDefaultValues,
			                                                   final String strDivider)
		throws NullPointerException,
		       DuplicatePropertyDefException
	{
		// StringTokenizer treats each character of strDivider as a separate delimiter, so ",;"
		// splits on either a comma or a semicolon.
		StringTokenizer tokens = new StringTokenizer(strDefaultValues, strDivider);
		String[] astrDefaultValues = new String[tokens.countTokens()];
		for (int i = 0 ; i < astrDefaultValues.length ; i++)
		{
			astrDefaultValues[i] = tokens.nextToken();
		}
		return getPropertyDef(strName, astrDefaultValues, strDivider, null, null);
	}

	/**
	 * Static method used to get a Property Definition without having to
	 * construct one.
	 * 
	 * @param strName		The name of the property
	 * @param astrDefaultValues	The default values for the property
	 * @param strDivider			The divider between values
	 * @return	the property definition object for the specified property.
	 * @throws NullPointerException	when the specified default property is null.
	 * @throws DuplicatePropertyDefException	when a non-compatible definition for the property is already defined.
	 */
	public static ListStringsPropertyDef getPropertyDef(final String strName,
			                                                   final String[] astrDefaultValues,
			                                                   final String strDivider)
		throws NullPointerException,
		       DuplicatePropertyDefException
	{
		return getPropertyDef(strName, astrDefaultValues, strDivider, null, null);
	}

	/**
	 * Static method used to get a Property Definition without having to
	 * construct one.
	 * 
	 * @param strName		The name of the property
	 * @param astrDefaultValues	The default values for the property
	 * @param strDivider			The divider between values
	 * @param oListener		The listener object to notify when value changed
	 * @param strDescriptionPropName The property that represent the description 
	 * @return	the property definition object for the specified property.
	 * @throws NullPointerException	when the specified default property is null.
	 * @throws DuplicatePropertyDefException	when a non-compatible definition for the property is already defined.
	 */
	public static ListStringsPropertyDef getPropertyDef(final String strName,
			                                                   final String[] astrDefaultValues,
			                                                   final String strDivider,
			                                                   final VerifyPropertyValue<String> oListener,
			                                                   final String strDescriptionPropName)
		throws NullPointerException,
		       DuplicatePropertyDefException
	{
		final PropertyDef<?> propDef;
		// The lookup and the construction happen under the same lock, so two callers cannot both
		// create a definition for the same name.
		synchronized (listDefinedProperties)
		{
			propDef = listDefinedProperties.get(strName);
			if (propDef != null)
			{
				// Reaching this branch means the existing definition has a different type, which
				// the message reports.
				if (!(propDef instanceof ListStringsPropertyDef))
					throw new DuplicatePropertyDefException(new StringBuilder("New defintion of different type as already defined; existing  type \"")
					                                              .append(propDef.getClass().getName())
					                                              .append("\" and requested \"")
					                                              .append(astrDefaultValues.getClass())
					                                              .append("\"")
					                                              .toString());
				// getDefault() is always null here, so the arrays of defaults are compared
				if (!Arrays.equals(((ListStringsPropertyDef) propDef).getDefaults(), astrDefaultValues))
					LOG.warning(new StringBuilder("Building property \"")
					               .append(strName)
					               .append("\" with different default value of \"")
					               .append(Arrays.toString(astrDefaultValues))
					               .append("\" when already defined")
					               .append(" with default value of \"")
					               .append(Arrays.toString(((ListStringsPropertyDef) propDef).getDefaults()))
					               .append("\"; ignoring new")
					               .append(" default value")
					               .toString());
				// The first definition made for a name is always the one returned; later defaults,
				// dividers and listeners passed for that name are ignored.
				return (ListStringsPropertyDef) propDef;
			}
			else
			{
				// The constructor is expected to register the new definition in
				// listDefinedProperties, so the next call for the same name finds it.
				return new ListStringsPropertyDef(strName, astrDefaultValues, strDivider, oListener, strDescriptionPropName);
			}
		}
	}
}
