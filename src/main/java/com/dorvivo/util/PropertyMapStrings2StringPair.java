package com.dorvivo.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Maps each key to one or more comma-separated values, parsed from "key:v1,v2;key2:v3" text; pairs
 * keep insertion order, so lookups return the first matching pair.
 */
public class PropertyMapStrings2StringPair extends PropertyDef<String> {

  //--------------------------------------------------------- Member variable
  private static final Logger LOG = Logger.getLogger("com.dorvivo.util");
  private List<StringPair> m_mapping;
  private final String m_strDefaultData;

  //------------------------------------------------------------- Constructors
  public PropertyMapStrings2StringPair(String strName,
                                       String strDefaultData,
                                       VerifyPropertyValue<String> oListener,
                                       String strDescriptionPropertyName)
  throws Exception {
    super (strName, oListener, null, strDescriptionPropertyName);
    m_strDefaultData = strDefaultData;
    load();
  }

  /** Builds the mapping again, on a load or on setParameter */
  @Override
  protected void valueChanged() {
    m_mapping = null;
    try {
      load();
    }
    catch (Exception excp) {
      LOG.log(Level.SEVERE, "Invalid value for property '" +getName() +"'", excp);
    }
  }

  private void load() throws Exception {
    // The stored property is parsed first, so its keys take precedence; keys repeated in the
    // default data are then ignored with a warning.
    build(getProperty());
    // This is a reference comparison, so equal text in a different String object is parsed again,
    // which only logs warnings for the duplicate keys.
    if (getProperty() != m_strDefaultData) {
      build(m_strDefaultData);
    }
  }

  //-------------------------------------- Examination methods for other class
  public int getNumMappings() {
    return m_mapping.size();
  }

  /**Returns the first value mapped to the key passed in; if there is no mapping at all, returns the key itself
   */
  public String getValue (String strKey) {
    return getValue(strKey, 0);
  }

  /**Returns the value at the given index of the pair matching the key, or of the pair whose value starts the
   * parameter; if there is no mapping at all returns the key itself, otherwise null when nothing matches
   */
  public String getValue (String strKey, int iIndex) {
    // The mapping is built by the constructor, so this branch only applies if build never ran.
    if (m_mapping == null)
      return strKey;

    StringPair pair = findFromKey(strKey);
    if (pair != null)
      return pair.getValue(iIndex);

    // Falls back to treating the parameter as text that starts with a known value, so "b1 extra"
    // finds the pair whose values include "b1".
    pair = findValueIn(strKey);
    if (pair != null)
      return pair.getValue(iIndex);

    return null;
  }

  /**Returns the key whose value starts the parameter; if not found, returns null
   */
  public String getKey (String strValue) {
    return getKey(strValue, null);
  }

  /**Returns the key whose value starts the parameter, keeping whatever follows the first blank when the
   * parameter isn't exactly the first value; if not found, returns the default key
   */
  public String getKey (String strValue, String strDefaultKey) {
    if (m_mapping == null)
      return strDefaultKey;

    StringPair pair = findValueIn(strValue);
    if (pair != null) {
      // With mapping "k:abc" and parameter "abc 12", the result is "k 12"; an exact "abc" gives
      // just "k".
      if (pair.getValue(0).equals(strValue) == false) {
        int iIndex = strValue.indexOf(' ');
        if (iIndex != -1) {
          return pair.getKey() +strValue.substring(iIndex);
        }
      }
      return pair.getKey();
    }
    return strDefaultKey;
  }

  /**Returns the Key/Value pair whose key is contained by the parameter as a word start; if not found, returns null
   */
  public StringPair findKeyIn (String strKey) {
    if (m_mapping != null) {
      for (StringPair pair : m_mapping) {
        int iOffset = strKey.indexOf(pair.getKey());
        if (iOffset != -1) {
          // Only a match at position 0 or after a blank counts, so key "ab" is found in "x ab" but
          // not in "xab"; only the first occurrence is checked.
          if (iOffset == 0 || strKey.charAt(iOffset-1) == ' ')
            return pair;
        }
      }
    }
    return null;
  }

  /**Returns the Key/Value pair with a value that the trimmed parameter starts with; if not found, returns null
   */
  public StringPair findValueIn (String strValue) {
    if (m_mapping != null) {
      strValue = strValue.trim();
      for (StringPair pair : m_mapping) {
        for (String strData : pair.getValues()) {
          // Only a match at offset 0 is accepted, so this is a starts-with test; an empty value
          // would match any parameter.
          int iOffset = strValue.indexOf(strData);
          if (iOffset == 0)
            return pair;
        }
      }
    }
    return null;
  }

  /** Returns the Key/Value pair with a value contained by the trimmed parameter; if not found, returns null
   */
  public StringPair containedIn (String strValue) {
    if (m_mapping != null) {
      strValue = strValue.trim();
      for (StringPair pair : m_mapping) {
        for (String strData : pair.getValues()) {
          int iOffset = strValue.indexOf(strData);
          if (iOffset != -1)
            return pair;
        }
      }
    }
    return null;
  }

  /**Returns the value at the given index associated with the key; if none is found, returns the default value
   */
  public String getValue (String strKey, int iIndex, String strDefault) {
    String strValue = getValue(strKey, iIndex);
    if (strValue == null)
      strValue = strDefault;
    return strValue;
  }

  /**
   * Throws if the mapping was never built; the constructor always builds it.
   */
  public int size() {
    return m_mapping.size();
  }

  /**Converts the array of strings into a single string using the divider
   */
  static String toString(String astrDefaultValues[], String strDivider) {
    boolean addDivider = false;
    StringBuilder buf = new StringBuilder();
    for (String str : astrDefaultValues) {
      if (addDivider)
        buf.append(strDivider);
      else
        addDivider = true;
      buf.append(str);
    }
    return buf.toString();
  }

  //------------------------------------------------- Implmentaiton of PropertyDef and abstract methods
  @Override
  final public String getDefault() {
    return null;
  }

  final public String[] getDefaults() {
    return getValues();
  }

  final public String[] getValues() {
    String[] astrValues = null;
    // Returns null, not an empty array, when there are no pairs; otherwise all values of all pairs
    // in insertion order.
    if (size() > 0) {
      int iSize = 0;
      for (int iIndex=0; iIndex<m_mapping.size(); iIndex++) {
        StringPair pair = m_mapping.get(iIndex);
        iSize += pair.getNumValues();
      }
      astrValues = new String[iSize];
      int i=0;
      for (int iIndex=0; iIndex<m_mapping.size(); iIndex++) {
        StringPair pair = m_mapping.get(iIndex);
        String[] astrVs = pair.getValues();
        System.arraycopy(astrVs, 0, astrValues, i, astrVs.length);
        i += astrVs.length;
      }
    }
    return astrValues;
  }


  public static PropertyMapStrings2StringPair getPropertyDef (String strName, String strDefaultValues)
                                 throws NullPointerException, DuplicatePropertyDefException, Exception {
    return getPropertyDef(strName, strDefaultValues, (VerifyPropertyValue<String>)null, (String)null);
  }

  @SuppressWarnings("unchecked")
  public static PropertyMapStrings2StringPair getPropertyDef (String strName, String strDefaultValues,
                                              VerifyPropertyValue<String> oListener, String strDescriptionPropertyName)
                                              throws NullPointerException, DuplicatePropertyDefException, Exception {
    synchronized (listDefinedProperties) {
      PropertyDef<?> propDef = listDefinedProperties.get(strName);
      if (propDef != null) {
        // An existing definition must be of this class; any other type throws.
        if (propDef instanceof PropertyMapStrings2StringPair) {
          String strDefaultData = ((PropertyMapStrings2StringPair)propDef).m_strDefaultData;
          if (Objects.equals(strDefaultData, strDefaultValues) == false) {
            LOG.warning("Building property \"" +strName +"\" with different default value of \"" +strDefaultValues +"\" when already defined" +
                " with default value of \"" +strDefaultData +"\"; ignoring new" +
                " default value");
          }
        } else {
          throw new DuplicatePropertyDefException("New defintion of different type as already defined; existing " +
              " type \"" +propDef.getClass().getName() +"\" and requested \"" +strDefaultValues.getClass() +"\"");
        }

      } else {
        propDef = new PropertyMapStrings2StringPair(strName, strDefaultValues, oListener, strDescriptionPropertyName);
      }
      return (PropertyMapStrings2StringPair)propDef;
    }
  }

  //--------------------------------------------------- Main helper functions
  private void build (String strData)
        throws Exception {
    if (m_mapping == null)
      m_mapping = new ArrayList<StringPair>();

    // Null or empty data leaves the mapping empty without error.
    if (strData != null && strData.length()>0) {
      String[] astrGrps = strData.split(";");
      for (String strGroup : astrGrps) {
        // Each group needs exactly one colon; "k" or "k:a:b" throws, and any earlier pairs from
        // the same data stay added.
        String[] astrParts = strGroup.split(":");
        if (astrParts.length != 2)
          throw new Exception("Invalid format; missing value in pair");
        String strKey = astrParts[0];

        StringPair pairCurrent = findFromKey(strKey);
        if (pairCurrent != null) {
          LOG.warning("Ignoring re-assignment of key '" +strKey +"' to new value '" +astrParts[1] +"'");
        } else {
          m_mapping.add(new StringPair(strKey, astrParts[1]));
        }
      }
    }
  }

  /** Returns the Key/Value pair with exactly the key passed in; if not found, returns null
   */
  public StringPair findFromKey (String strKey) {
    if (m_mapping != null) {
      for (StringPair pair : m_mapping) {
        if (pair.getKey().equals(strKey))
          return pair;
      }
    }
    return null;
  }

  /**
   * Unlike the other lookups, this needs an exact value match and throws if the mapping was never
   * built.
   */
  public StringPair findFromValue (String strValue) {
    for (StringPair pair : m_mapping) {
      for (String str : pair.getValues())
        if (str.equals(strValue))
          return pair;
    }
    return null;
  }

  //---------------------------------------------------------- Helper classes
  public class StringPair {
    final private String m_strKey;
    final private String[] m_astrValues;

    public StringPair(String strKey, String strValues) {
      m_strKey = strKey;
      // "a,b" gives two values; an empty value string still gives one empty value.
      m_astrValues = strValues.split(",");
    }
    public String getKey() {
      return m_strKey;
    }

    public int getNumValues() {
      return m_astrValues.length;
    }

    public String getValue(int iIndex) {
      return m_astrValues[iIndex];
    }

    public String[] getValues() {
      return m_astrValues;
    }
    @Override
    public String toString() {
      return toString(new StringBuilder()).toString();
    }

    /**Adds the string representation of the mapping to the StringBuilder passed in and returns it
     */
    public StringBuilder toString (StringBuilder buf) {
      boolean bFirst = true;
      buf.append(getKey());
      buf.append('[');
      for (String str : m_astrValues) {
        if (bFirst)
          bFirst = false;
        else
          buf.append(", ");
        buf.append(str);
      }
      buf.append(']');
      return buf;
    }
  }
}
