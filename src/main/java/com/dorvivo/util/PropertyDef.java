package com.dorvivo.util;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A PropertyDef instance defines a property for a given application and manages its access as well as optionally validating 
 * the property value.
 * It is mainly intended for those applications that have a consistent set of properties managed through a properties file.
 * <p>
 * The user must instantiate a PropertyDef object if that application uses that property, which will result in it being automatically
 * added to a pool of possible properties managed by this class. The user may access properties without having instantiated
 * the corresponding PropertyDef object.
 *<p>
 *A PropertyDef object will behave as a typed element for Java users (i.e. for a Boolean parameter you will have to specify 
 *true or false, while with an integer parameter you will have to give a numerical value, as with the default value when 
 *instantiating the PropertyDef
 * 
 */
public class PropertyDef <V extends Comparable<V>> implements Comparable <PropertyDef<?>>{
	
    private static final Logger LOG = Logger.getLogger("com.dorvivo.util");
    
    public static final ArgDef KEY_PROPERTIES = new ArgDef("prop", true, false, "Sets the property file", ParamDef.stringInstance("properties_filename", false, "the name of the file with the properties for the problem"));

	private static final char ASCII_MAX = 127;

	private static final char EQUALS_SIGN = '=';
	
	private static final String START_COMMENT = "# ";

	private static final String RESOURCE_BUNDLE_BASE = "PropertyDef";
    

	
    protected static Map<String, PropertyDef<?>> listDefinedProperties = new HashMap<String, PropertyDef<?>>();
    
    private static Properties properties = null;
    
    private static File savedOptionsFile = null;
    
    private static PropertyErrorListener errorListener = null;
    
    private String name;
    
    private V defaultValue;
    
    private V value = null;
    
    private VerifyPropertyValue<V> listener;
    
    private PropertyValueParser<V> parser;
    
    private String descriptionPropertyName;
    
    /**
     * Hands every loaded key that starts with strBasePropertyName to the listener, in the table's
     * own iteration order. Keys found only in the system-property defaults are not visited, and
     * properties must already be set or this throws NullPointerException.
     */
    public static void process(PropertyExeListener listener, String strBasePropertyName) throws Exception{
    	Object oKey;
    	String	strName;
    	
    	for(Iterator<Object> itKeys = properties.keySet().iterator(); itKeys.hasNext(); ){
	    	oKey = itKeys.next();
	    	strName = (String) oKey;
	    	// indexOf == 0 is a prefix test: base "db." matches "db.url" but not "old.db.url".
	    	if(strName.indexOf(strBasePropertyName) == 0){
    			listener.process(strName, properties.getProperty(strName, null));
    		}
    	}
    }

    
    public static void set(String[] astrArgs, String strPropFilename, PropertyErrorListener oListener){
    	set(astrArgs, strPropFilename, oListener, false);
    }
    

	/**
	 * Sets the properties from either the command line or the system default.
	 * @param astrArgs the command line sequences of arguments
	 * @param strPropFilename the default property file
	 * @param oListener a listener to specify what to do in case of property error
	 * @param bSaveChanges whether changes to the properties are saved into the property file
	 */
	public static void set(String[] astrArgs, String strPropFilename, PropertyErrorListener oListener, boolean bSaveChanges){
		// The verbose switches are read before the property file is loaded, so that loading can
		// already be logged.
		Verbose.setVerbose(astrArgs);
	    if (KEY_PROPERTIES.exists(astrArgs)){
			try {
	    		Args args = KEY_PROPERTIES.get(astrArgs);
	    		// A "prop" argument on the command line replaces the default file name given by
	    		// the caller.
	    		strPropFilename = args.getArg(0, strPropFilename);
	        } catch (MultilanguageException me) {
	            Verbose.log(Level.SEVERE, me, "Failed to load the property file", me);
	        }
    	}
	    
    	Verbose.info("Loading properties from file " + strPropFilename);
    	if(oListener != null){
    		oListener.propertyFilename(strPropFilename);
    	}
    	setProperties(new File(strPropFilename), oListener, bSaveChanges);
    	Verbose.info("Properties loaded");

    	// Correct explicit definitions for the logger and verbose component
    	if(Args.exists(astrArgs, new ArgDef[] { ArgDef.ARGDEF_LOGGING_LEVEL })) {
            Args args = new Args(ArgDef.ARGDEF_LOGGING_LEVEL, astrArgs);
            Level oLevel = (Level) ArgDef.ARGDEF_LOGGING_LEVEL.getParamValue(args, 0);
            Logger.getLogger("").setLevel(oLevel);
            Verbose.setLevel(oLevel);
        }
    	
    	// Correct explicit definitions for the logger and verbose component
    	if(Args.exists(astrArgs, new ArgDef[] { ArgDef.ARGDEF_LOGGING_LEVEL })) {
            Args args = new Args(ArgDef.ARGDEF_LOGGING_LEVEL, astrArgs);
            Level oLevel = (Level) ArgDef.ARGDEF_LOGGING_LEVEL.getParamValue(args, 0);
            Logger.getLogger("").setLevel(oLevel);
            Verbose.setLevel(oLevel);
        }
    	
    	if(Verbose.isVerboseActive()){
    		Verbose.msg(Args.buildCMD(astrArgs));
    	}else{
    		if(Verbose.shows(Level.CONFIG)){
    			Verbose.debug(Args.buildCMD(astrArgs));
    		}
    	}
	}
	
	public static <V extends Comparable<V>> PropertyDef<V> getPropertyDef(String strName, V oDefaultValue) throws NullPointerException, DuplicatePropertyDefException{
    	return getPropertyDef(strName, oDefaultValue, (VerifyPropertyValue<V>) null, (PropertyValueParser<V>) null);
    }

	public static PropertyDef<MyColor> getPropertyDef(String strName, Color oDefaultValue) throws NullPointerException, DuplicatePropertyDefException{
 	   return getPropertyDef(strName, new MyColor(oDefaultValue), null, null);
    }
    
	
    public static <V extends Comparable<V>> PropertyDef<V> getPropertyDef(String strName, V oDefaultValue, String strDescriptionPropertyName) throws NullPointerException, DuplicatePropertyDefException{
    	return getPropertyDef(strName, oDefaultValue, (VerifyPropertyValue<V>) null, (PropertyValueParser<V>) null, strDescriptionPropertyName);
    }
    
    public static <V extends Comparable<V>> PropertyDef<V> getPropertyDef(String strName, V oDefaultValue, VerifyPropertyValue<V> oListener, PropertyValueParser<V> oParser) throws NullPointerException, DuplicatePropertyDefException{
    	return getPropertyDef(strName, oDefaultValue, oListener, oParser, null);
    }
    
    
    /**
     * Returns the already defined property with the given name, or defines a new one.
	 * @param <V> the type of the parameter
     * @param strName the name of the property
     * @param oDefaultValue the default value of the property
     * @param oListener an object specifying that the value of the property can be within a given range. Set it to null to disable this value
     * @param oParser an object specifying how to convert the property into a string and vice versa. 
     * @param strDescriptionPropertyName the resource key of the property description
     * @return the property definition
     * @throws NullPointerException
     * @throws DuplicatePropertyDefException if the property is already defined with a different type
     */
    public static <V extends Comparable<V>> PropertyDef<V> getPropertyDef(String strName, V oDefaultValue, VerifyPropertyValue<V> oListener, PropertyValueParser<V> oParser, String strDescriptionPropertyName) throws NullPointerException, DuplicatePropertyDefException{
    	// The lookup and the creation happen under one lock, so two threads asking for the same
    	// name get one shared definition.
    	synchronized(listDefinedProperties){
	    	PropertyDef<?> propDef = listDefinedProperties.get(strName);
	    	if(propDef != null){
	    		// A redefinition is accepted only when the default has exactly the same class; an
	    		// Integer default cannot reuse a Long definition. A null default here throws
	    		// NullPointerException.
	    		if(propDef.getDefault().getClass().equals(oDefaultValue.getClass())){
	    			if(!propDef.getDefault().equals(oDefaultValue)){
	    				LOG.warning("Building property \"" + strName + "\" with different default value of \"" + oDefaultValue + "\" when already defined with default value of \"" + propDef.getDefault() + "\"; ignoring new default value");
	    			}
	    			// The existing definition keeps its own default, listener and parser; the ones
	    			// passed in are dropped.
	    			return (PropertyDef<V>) propDef;
	    		}else{
	    			throw new DuplicatePropertyDefException("New defintion of different type as already defined; existing type \"" + propDef.getDefault().getClass().getName() + "\" and requested \"" + oDefaultValue.getClass() + "\"");
	    		}
	    	}
	    	
	    	return new PropertyDef<V>(strName, oDefaultValue, oListener, oParser, strDescriptionPropertyName);
    	}
    }
    
    PropertyDef(String strName, V oDefaultValue) throws NullPointerException, DuplicatePropertyDefException{
    	this(strName, oDefaultValue, (VerifyPropertyValue<V>) null, (PropertyValueParser<V>)null);
    }
    
    PropertyDef(String strName, V oDefaultValue, String strDescriptionPropertyName) throws NullPointerException, DuplicatePropertyDefException{
    	this(strName, oDefaultValue, (VerifyPropertyValue<V>) null, (PropertyValueParser<V>)null, strDescriptionPropertyName);
    }
    
    PropertyDef(String strName, V oDefaultValue, VerifyPropertyValue<V> oListener, PropertyValueParser<V> oParser) throws NullPointerException, DuplicatePropertyDefException, IllegalArgumentException{
    	this(strName, oDefaultValue, oListener, oParser, null);
    }
    /**
     * Constructs and initializes a PropertyDef for managing property.
     * @param strName		the name of the property in the properties file
     * @param oDefaultValue the default value for the property (in case it is not set in the property file)
     * @param oListener		an instance that manages the validation of the input value (allows you only to be able to specify valid values
     * @param oParser		an instance that manages the conversion (if any) between the property file values and the property used within the program
     * @param strDescriptionPropertyName the resource key of the property description
     * @throws NullPointerException if the property name is null
     * @throws DuplicatePropertyDefException if a property with the same name is already defined
     * @throws IllegalArgumentException if the default value is not valid
     */
    protected PropertyDef(String strName, V oDefaultValue, VerifyPropertyValue<V> oListener, PropertyValueParser<V> oParser, String strDescriptionPropertyName) throws NullPointerException, DuplicatePropertyDefException, IllegalArgumentException{
        if(strName == null){
            throw new NullPointerException("No name for the property");
        }
        
        if(oListener != null){
        	// The default is checked against the listener at construction so that getProperty can
        	// always fall back to it as a valid value.
        	if(!oListener.isValid(oDefaultValue)){
        		throw new IllegalArgumentException("Provided default value for property \"" + strName + "\" has an invalid value of " + oDefaultValue);
        	}
        }
        
        this.listener = oListener;
        this.parser = oParser;
        this.descriptionPropertyName = strDescriptionPropertyName;

        // init must run last: it registers this object in the shared pool and reads its value,
        // which needs the listener and parser set first.
        init(strName, oDefaultValue);
    }
    
    
    PropertyDef(String strName, VerifyPropertyValue<V> oListener, PropertyValueParser<V> oParser, String strDescriptionPropertyName) throws NullPointerException, DuplicatePropertyDefException, IllegalArgumentException{
    	if(strName == null){
    		throw new NullPointerException("No name for the property");
    	}
    	
    	this.listener = oListener;
    	this.parser = oParser;
    	this.descriptionPropertyName = strDescriptionPropertyName;
    	
    	// A null default means getValue returns the raw string, and getProperty returns null when
    	// the key is unset.
    	init(strName, null);
    }
    

    


	public String getDescription(){
    	if(this.descriptionPropertyName != null){
			return ResourceBundleHelper.getString(RESOURCE_BUNDLE_BASE, this.descriptionPropertyName);
    	}else{
    		return null;
    	}
    }

    public static void loadProperties(File oFile) throws FileNotFoundException, IOException{
		FileInputStream fos = new FileInputStream(oFile);
		
		try{
			loadProperties(fos);
		}finally{
			try {
				fos.close();
			} catch (IOException e0) {
				// Ignore
			}
		}
    }
    
    /**
     * Keys loaded here are added on top of the current table, and a key that already exists is
     * overwritten.
     */
    public synchronized static void loadProperties(InputStream fos) throws FileNotFoundException, IOException{
		properties.load(fos);
    }
	
	protected void initialise(){
		// Clearing the cache makes the next getProperty reread the value from the current
		// properties.
		value = null;
		valueChanged();
	}
	
	/**
	 * Called when the value may have changed, on a load and on setParameter, so that lists and
	 * maps build their values again.
	 */
	protected void valueChanged(){
	}
    
	public synchronized static void setProperties(File oFile, PropertyErrorListener oListener, boolean bSaveChanges){
		if(bSaveChanges){
			// Changes are written back only when saving was requested; otherwise an earlier save
			// file stays in effect.
			savedOptionsFile = oFile;
		}
		errorListener = oListener;
		
		try {
			synchronized(listDefinedProperties){
				if((savedOptionsFile != null) && (!savedOptionsFile.exists())){
					savedOptionsFile.createNewFile();
				}
				// System properties act as lookup defaults, so a -D option answers for any key the
				// file leaves out.
				properties = new Properties(System.getProperties());
				if(oFile != null){
					loadProperties(oFile);
					
					// Reset cached values so they are read again from the new properties
					for(String strKey : listDefinedProperties.keySet()){
						PropertyDef <?> pd = listDefinedProperties.get(strKey);
						pd.initialise();
					}
				}
			}
		} catch (IOException e) {
			// Ignore
		}
    }
    
    
	public synchronized static void setProperties(InputStream is, PropertyErrorListener oListener){
		errorListener = oListener;
		
		try {
			synchronized(listDefinedProperties){
				if((savedOptionsFile != null) && (!savedOptionsFile.exists())){
					savedOptionsFile.createNewFile();
				}
				properties = new Properties(System.getProperties());
				if(is != null){
					loadProperties(is);
					
					// Reset cached values so they are read again from the new properties
					for(String strKey : listDefinedProperties.keySet()){
						PropertyDef <?> pd = listDefinedProperties.get(strKey);
						pd.initialise();
					}
				}
			}
		} catch (IOException e) {
			// Ignore
		}
    }
    
	public synchronized static void addProperties(File oFile){
		try {
			synchronized(listDefinedProperties){
				if(oFile != null){
					loadProperties(oFile);
					
					// Reset cached values so they are read again from the new properties
					for(String strKey : listDefinedProperties.keySet()){
						PropertyDef <?> pd = listDefinedProperties.get(strKey);
						pd.initialise();
					}
				}
			}
		} catch (IOException excp) {
			if(errorListener == null){
				LOG.log(Level.SEVERE, "Unable to save user parameters to file. They won't be remembered next time you start", excp);
			}else{
				errorListener.onError("Unable to save user parameters to file. They won't be remembered next time you start", excp);
			}
		}
	}
	
	/**
	 * Removes from the loaded table every key that appears in the given file, taking the text
	 * before the first '='. Keys are not trimmed, so "a = 1" removes "a " and not "a". Cached
	 * values are not cleared.
	 */
	public static void remove(File oFile) throws IOException{
		if(properties == null) return;
		BufferedReader	in = null;
		String			strLine;
		int				iNumLine = 0;
		
		try{
			synchronized(PropertyDef.class){
				in = new BufferedReader(new FileReader(oFile));
				while ((strLine = in.readLine()) != null) {
					iNumLine++;
					strLine = strLine.trim();

					// If this is an empty line or a comment, continue with next line
					if ((strLine.length() == 0) || (strLine.charAt(0) == '#')) {
						continue;
					}

					String strKey;
					int iOffset = strLine.indexOf('=');
					if (iOffset == -1) {
						LOG.severe("Invalid property at line " + iNumLine + " in properties file " + oFile.getAbsolutePath());
						continue;
					}
					
					strKey = strLine.substring(0, iOffset);
					properties.remove(strKey);
				}
			}
		}finally{
			if(in != null){
				try{
					in.close();
				}catch(Exception excp){
					// Ignore closing exception
				}
			}
		}
	}
	
    @Override
    public int compareTo(PropertyDef<?> oPropDef) {
        return this.getName().compareTo(oPropDef.getName());
    }

    public String convert() throws IllegalArgumentException{
    	if(parser != null){
    		// The parser and the reader must be inverses, so that a saved value loads back as the
    		// same value.
    		return this.parser.convert(getProperty());
    	}else{
    		return getProperty().toString();
    	}
    }

    public boolean equals(Object oObj) {
        if(!(oObj instanceof PropertyDef<?>)) return false;
        PropertyDef<?> pdObj = (PropertyDef<?>) oObj;
        
        if((pdObj.getClass() == this.getClass()) && (pdObj.getName().equals(this.getName()))){
            return true;
        }else{
            return false;
        }
    }

	/**
	 * Returns the name of the property. It corresponds for instance to the string that identifies the property in a properties file
	 * @return the name of the property
	 */
	public String getName() { 
        return this.name;
    }

	/**
	 * Returns the default value for the property. A request to the value of an unset property is equivalent to giving the default value.
	 * @return the default value
	 */
	public V getDefault() { 
        return this.defaultValue;
    }

	/**
	 * Returns the value of a property after converting it to a string if necessary
	 * @param parameterName the property whose value is being retrieved
	 * @return the string representation of the value of the property
	 */
	public static String getTheProperty(String parameterName){
		PropertyDef<?> prop = listDefinedProperties.get(parameterName);
		if (prop == null)
			return null;
		return prop.getProperty().toString();
	}
	
	/**
	 * Return the value for the property
	 * @return the value of the property, or its default value if it is not set or invalid
	 */
	public V getProperty(){
		// The value is checked first without the lock and again inside it, so the file is parsed
		// once per load and later reads take no lock.
		if(value == null){
			// Before any properties are set, the default is returned and nothing is cached, so a
			// later load still takes effect.
			if(properties == null){
				return this.defaultValue;
			}
			
			synchronized(this){
				if(value == null){
					String strValue = properties.getProperty(getName());
					if(strValue == null){
						value = defaultValue;
						return value;
					}
					try{
						value = getValue(strValue);
					}catch(IllegalArgumentException excp){
						// A value the parser rejects, or a number that does not parse, becomes the
						// default
						LOG.log(Level.WARNING, "When parsing the string value for the parameter \"" + getName() + "\"", excp);
						value = defaultValue;
					}
					if(listener != null){
						if(!listener.isValid(value)){
			            	// A value from the file that is out of range falls back to the default
			            	// and never throws.
			            	LOG.warning("The value for the property \"" + getName() + "\" specified in the properties file has the invalid value " + value + "; using default value of " + defaultValue);
		            		value = defaultValue;
						}
					}
				}
			}
		}
		return value;
	}
	
	public static String getProperty(String strPropName){
		return properties.getProperty(strPropName);
	}
	
	public static PropertyDef<?> getPropertyDef(String name){
		synchronized(listDefinedProperties){
			return listDefinedProperties.get(name);
		}
	}
	
	public boolean hasDefaltValue(){
		if(this.defaultValue != null){
			return true;
		}else{
			return false;
		}
	}
	
	public int hashCode(){
		return this.getName().hashCode();
	}

	
	/**
	 * Sets the parameter of the property and saves it if a save file exists
	 * @param oValue
	 */
	public void setParameter(V oValue) { 
		this.setParameter(oValue, true);
    }
	
	/**
	 * Sets the value of the property.
	 * @param oValue an instance containing the value for the property
	 * @param bSave whether the properties are saved into the save file, if one exists
	 */
	public void setParameter(V oValue, boolean bSave) { 
		// The cached value is set without running the listener, so invalid values can be stored
		// here. A null oValue throws at toString when properties is set.
		value = oValue;
		if(properties != null){
			properties.setProperty(getName(), value.toString());
		}
		valueChanged();
		if(bSave){		//only save if requested to
			if(savedOptionsFile != null){
				OutputStream out = null;
				try {
					synchronized(listDefinedProperties){
						if(savedOptionsFile.exists()){
							// The file is rewritten whole on every save, with all values other
							// than the defaults.
							savedOptionsFile.delete();
						}
						savedOptionsFile.createNewFile();
						out = new FileOutputStream(savedOptionsFile);
						save(out, null);
						out.close();
					}
				} catch (IOException excp) {
					if(errorListener == null){
						LOG.log(Level.SEVERE, "Failed to save property " + getName(), excp);
					}else{
						errorListener.onError(this, "Failed to save property " + getName(), excp);
					}
				}finally{
					if(out != null){
						try{
							out.close();
						}catch(IOException excp){
							// Ignore
						}
					}
				}
			}
		}
    }
	
    
	public static void save(String strComments){
		if(savedOptionsFile == null){
			LOG.severe("Unable to save properties; no property file was specified");
			return;
		}
		
		OutputStream out = null;
		try {
			synchronized(listDefinedProperties){
				if(savedOptionsFile.exists()){
					savedOptionsFile.createNewFile();					
				}
				out = new FileOutputStream(savedOptionsFile);
				save(out, strComments);
			}
		} catch (IOException excp) {
			if(errorListener == null){
				LOG.log(Level.SEVERE, "Failed to save properties", excp);
			}else{
				errorListener.onError("Failed to save properties", excp);
			}
		}finally{
			if(out != null){
				try{
					out.close();
				}catch(IOException excp){
					// Ignore
				}
			}
		}
	}
	
	public String toString() { 
        StringBuilder buff = new StringBuilder();
        
        buff.append(this.getName());
        buff.append('=');
        buff.append(this.getProperty().toString());
        
        return buff.toString();
    }
	
    private V getValue(String strValue){
    	if(this.parser != null){
    		return this.parser.parseValue(strValue);
    	}else{
    		Object obj;
	        if(defaultValue instanceof String){
	            obj = strValue;
	        }else if(defaultValue instanceof Boolean){
	            obj = Boolean.valueOf(strValue);
	        }else if(defaultValue instanceof Integer){
	            obj = Integer.valueOf(strValue);
	        }else if(defaultValue instanceof Character){
	            // Takes only the first character; an empty value throws
	            // StringIndexOutOfBoundsException.
	            obj = Character.valueOf(strValue.charAt(0));
	        }else if(defaultValue instanceof Long){
	            obj = Long.valueOf(strValue);
	        }else if(defaultValue instanceof Double){
	            obj = Double.valueOf(strValue);
	        }else if(defaultValue instanceof Short){
	            obj = Short.valueOf(strValue);
	        }else if(defaultValue == null){
	            obj = strValue;
	        }else{
	        	try {
					// Other types need a public static valueOf(String); if none is found, the raw
					// string is used, so the cast below may fail later at the caller.
					Method method = defaultValue.getClass().getMethod("valueOf", new Class[]{String.class});
					obj = method.invoke(defaultValue, strValue);
				} catch (Exception excp) {
		    		LOG.log(Level.WARNING, "", excp);
		            obj = strValue;
				}
	        }
	        
	        return (V) obj;
    	}
    }
    
    private void init(String strName, V oDefaultValue) throws DuplicatePropertyDefException{
    	this.name			= strName;
    	this.defaultValue	= oDefaultValue;

    	synchronized(listDefinedProperties){
        	PropertyDef<?> propDef = listDefinedProperties.get(strName);
        	if(propDef == null){
        		// Reading the value once here makes a bad entry in the file show up when the
        		// definition is made, not at first use.
        		getProperty();	//run once to ensure that there are no problems
        		
        		listDefinedProperties.put(strName, this);
        	}else{
        		throw new DuplicatePropertyDefException(propDef, oDefaultValue);
        	}
    	}
    }
    

	private static void save(OutputStream oOut, String strComments) throws IOException{
    	// ISO 8859-1 is the encoding that Properties.load expects for streams, so the file reads
    	// back correctly.
    	saveAll(new BufferedWriter(new OutputStreamWriter(oOut, "8859_1")), strComments);
    }
    
    
    private static void saveAll(BufferedWriter oOut, String strComments) throws IOException {
    	LOG.entering("PropertyDef", "saveAll", new Object[]{oOut, strComments});
    	  	
    	oOut.write(START_COMMENT + new Date().toString());
    	oOut.newLine();
    	if((strComments != null) && (strComments.length() > 0)){
	        oOut.write(START_COMMENT + strComments);
	        oOut.newLine();
    	}
        
        // Only keys in the loaded table are iterated. A key with no PropertyDef keeps its loaded
        // value.
        Enumeration<Object> enumKey = properties.keys();
        while(enumKey.hasMoreElements()){
        	String key  = (String) enumKey.nextElement();
        	PropertyDef<?> value = PropertyDef.listDefinedProperties.get(key);
        	
        	// Values equal to the default are left out, so changing a default in code also changes
        	// what users get.
        	if(value == null){
		        oOut.write((PropertyDef.convert(key, true)));
		        oOut.write(EQUALS_SIGN);
		        oOut.write((PropertyDef.convert(properties.getProperty(key), false)));
		        oOut.newLine();
        	}else if(Objects.equals(value.defaultValue, value.value)){
                LOG.fine("Parameter " + value.getName() + " won't be saved into the properties file as its value is the default value");
        	}else{
		        oOut.write((PropertyDef.convert(value.getName(), true)));
		        oOut.write(EQUALS_SIGN);
		        oOut.write((PropertyDef.convert(value.convert(), false)));
		        oOut.newLine();
        	}
        }
        oOut.flush();
        LOG.exiting("PropertyDef", "saveAll");
    }
    
    /*
     * Escapes the characters that are special in a properties file
     */
    private static String convert(String strData, boolean bEscapeSpaces){
        int	length		= strData.length();
        // Escaping at most doubles the length; if the multiplication overflows, the size is capped
        // at Integer.MAX_VALUE.
        int	buffLen		= length * 2;
        if (buffLen < 0) {
            buffLen = Integer.MAX_VALUE;
        }
        
        StringBuilder	outBuff = new StringBuilder(buffLen);

        for (int i = 0; i < length;) {
            char oCurChar = strData.charAt(i++);
            // Handle common case first, selecting largest block that
            // avoids the specials below
            if (( oCurChar > EQUALS_SIGN) && (oCurChar < ASCII_MAX)){
            	if(oCurChar == '\\'){
                	outBuff.append('\\');
                	outBuff.append('\\');	
            	}else{
            		outBuff.append(oCurChar);
            	}
                continue;
            }

            switch(oCurChar){
            case ' ':
                // A leading space is always escaped, otherwise load would trim it away. Other
                // spaces are escaped only in keys, where a space ends the key.
                if (i == 1 || bEscapeSpaces){
                    outBuff.append('\\');
                }
                outBuff.append(' ');
                break;
            case '\t':
            	outBuff.append('\\');
            	outBuff.append('t');
                break;
            case '\n':
            	outBuff.append('\\');
            	outBuff.append('n');
                break;
            case '\r':
            	outBuff.append('\\');
            	outBuff.append('r');
                break;
            case '\f':
            	outBuff.append('\\');
            	outBuff.append('f');
                break;
            case '=': 
            case ':': 
            case '#': 
            case '!':
                outBuff.append('\\');
                outBuff.append(oCurChar);
                break;
            default:
                // Characters outside printable ASCII are written as unicode escapes, which load
                // reads back
                if ((oCurChar < 0x0020) || (oCurChar >= ASCII_MAX)) {
                    outBuff.append(String.format("\\u%04X", (int)oCurChar));
                } else {
                    outBuff.append(oCurChar);
                }
            }	// End select
        }	// End for
        return outBuff.toString();
    }
}
