/*
 * Holds a string property whose text maps names to values and answers lookups from a name to its
 * value. build parses the text into a map from each name to its value. The constructor builds one
 * map for the current property text and one for the default text, and valueChanged rebuilds only
 * the current one. getValue searches the current map, then the default map, then the current map's
 * values. getPropertyDef returns the definition already held in listDefinedProperties under a name
 * instead of building a second one.
 */
package com.dorvivo.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PropertyMapStringstoString extends PropertyDef<String> {

  //--------------------------------------------------------- Member variable
  private static final Logger LOG = Logger.getLogger("com.dorvivo.util");

  //------------------------------------------------------------- Constructors
  public PropertyMapStringstoString(String strName,
                                    String strDefaultData,
                                    VerifyPropertyValue<String> oListener,
                                    String strDescriptionPropertyName)
  throws Exception {
    // The default text goes to the superclass and is also kept in m_strDefaultData, so
    // getPropertyDef can compare it with the default of a later request.
    super (strName, strDefaultData, oListener, null, strDescriptionPropertyName);
    m_strDefaultData = strDefaultData;
    m_mapping = build(getProperty());
    // This is a reference comparison: when the property text is the very String object passed as
    // default, both fields share one map instead of parsing the text twice.
    if (getProperty() == strDefaultData)
      m_defaultMapping = m_mapping;
    else
      m_defaultMapping = build(strDefaultData);
  }

  /** Builds the mapping again, on a load or on setParameter */
  @Override
  protected void valueChanged() {
    try {
      // When build throws, m_mapping keeps its previous map, so lookups go on using the last text
      // that parsed; only the log records the bad value.
      m_mapping = build(getProperty());
    }
    catch (Exception excp) {
      LOG.log(Level.SEVERE, "Invalid value for property '" +getName() +"'", excp);
    }
  }

  //-------------------------------------- Examination methods for other class
  public int size() {
    return getNumMappings();
  }

  public int getNumMappings() {
    // An empty or missing current mapping reports the default mapping's size, so property text ""
    // with default "Yes:y,1" gives 2.
    if (m_mapping == null || m_mapping.size() == 0) {
      if (m_defaultMapping == null)
        return 0;
      else
        return m_defaultMapping.size();
    }
    return m_mapping.size();
  }

  /**Returns the value mapped to the parameter name, looking first in the mapping and then in the default mapping;
   * if the name is itself a mapped value it is returned, otherwise returns null
   */
  public String getValue (String strValue) {
    // With "Yes:y,1;No:n,0", getValue("y") returns "Yes" here; getValue("Yes") matches no name, so
    // the scan below finds it among the values and returns it unchanged; getValue("maybe") returns
    // null.
    String strRtn = m_mapping.get(strValue);
    if (strRtn == null) {
      strRtn = m_defaultMapping.get(strValue);
      if (strRtn == null) {
        // Only the current mapping's values are scanned, not the default mapping's.
        for (String strKey : m_mapping.keySet()) {
          String str=m_mapping.get(strKey);
          if (str.equals(strValue)) {
            strRtn = str;
            break;
          }
        }
      }
    }
    return strRtn;
  }

  /**Converts the array of strings into a single string using the divider
   */
  static String toString(String astrDefaultValues[], String strDevider) {
    // The divider goes before every string but the first, so {"a","b"} with "," gives "a,b" and an
    // empty array gives "".
    boolean addDivider = false;
    StringBuilder buf = new StringBuilder();
    for (String str : astrDefaultValues) {
      if (addDivider)
        buf.append(strDevider);
      else
        addDivider = true;
      buf.append(str);
    }
    return buf.toString();
  }

  //--------------------------------------------------------------- Members
  Map<String, String> m_mapping;
  Map<String, String> m_defaultMapping;
  private final String m_strDefaultData;

  //------------------------------------------------- Implmentaiton of PropertyDef and abstract methods
  @Override
  final public String getDefault() {
    return null;
  }

  final public String[] getDefaults() {
    String[] astrDefaultValues = null;
    // Returns the names of the default mapping in HashMap order, or null rather than an empty
    // array when it is empty.
    if (m_defaultMapping.size() > 0) {
      Set<String> defaultValues = m_defaultMapping.keySet();
      int i = -1;
      astrDefaultValues = new String[m_defaultMapping.size()];
      for (String str : defaultValues) {
        i++;
        astrDefaultValues[i] = str;
      }
    }
    return astrDefaultValues;
  }

  final public String[] getValues() {
    String[] astrValues = null;
    // Unlike getNumMappings, there is no fallback to the default mapping here: an empty current
    // mapping gives null.
    if (m_mapping.size() > 0) {
      Set<String> defaultValues = m_mapping.keySet();
      int i = -1;
      astrValues = new String[m_mapping.size()];
      for (String str : defaultValues) {
        i++;
        astrValues[i] = str;
      }
    }
    return astrValues;
  }


  public static PropertyMapStringstoString getPropertyDef (String strName, String strDefaultValues)
    throws NullPointerException, DuplicatePropertyDefException, Exception {
    return getPropertyDef(strName, strDefaultValues, (VerifyPropertyValue<String>)null, (String)null);
  }

  @SuppressWarnings("unchecked")
  public static PropertyMapStringstoString getPropertyDef (String strName, String strDefaultValues,
      VerifyPropertyValue<String> oListener, String strDescriptionPropertyName)
    throws NullPointerException, DuplicatePropertyDefException, Exception {
    // Lookup and construction happen under one lock, so callers asking for the same name get the
    // same definition.
    synchronized (listDefinedProperties) {
      PropertyDef<?> propDef = listDefinedProperties.get(strName);
      if (propDef != null) {
        // An existing definition must be of this class; any other type throws.
        if (propDef instanceof PropertyMapStringstoString) {
          String strDefaultData = ((PropertyMapStringstoString)propDef).m_strDefaultData;
          // A differing default is only logged, and the returned definition keeps the default it
          // was first built with.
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
        propDef = new PropertyMapStringstoString(strName, strDefaultValues, oListener, strDescriptionPropertyName);
      }
      return (PropertyMapStringstoString)propDef;
    }
  }

  //--------------------------------------------------- Main helper functions
  private Map<String, String> build (String strData)
  throws Exception {
    // Each group "value:from1,from2" maps every from name to value, so "Yes:y,1" gives y→Yes and
    // 1→Yes. A group without exactly two parts throws, and a name seen earlier keeps its first
    // value.
    Map<String,String> map = new HashMap<String, String>();

    if (strData != null && strData.length()>0) {
      String[] astrGrps = Helper.split(strData, ';');
      for (String strGroup : astrGrps) {
        String[] astrParts = Helper.split(strGroup, ':');
        if (astrParts.length != 2)
          throw new Exception("Invalid format");
        String strValue = astrParts[0];
        String[] astrFrom = Helper.split(astrParts[1], ',');
        for (String strFrom : astrFrom) {
          String strCurrentValue = map.get(strFrom);
          if (strCurrentValue != null) {
            LOG.warning("Name to map from '" +strFrom +"' already exits in '" +getName()
                +"' and it is mapped to '" +strCurrentValue +"'; new mapping will be ignored");
          } else {
            map.put(strFrom, strValue);
          }
        }
      }
    }
    return map;
  }
}
