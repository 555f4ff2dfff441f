package com.dorvivo.util;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.management.ManagementFactory;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;

/**
 * Common functions
 *
 */
public class Helper {
    /**
     * Returns the process id taken from the runtime MXBean name, which is usually of the form
     * "pid@hostname"; if the name has no '@' the whole name is returned, and null if the lookup
     * throws.
     */
    public static String getPID() {
        String strPID = null;
        try {
            strPID = ManagementFactory.getRuntimeMXBean().getName();
            // see pid@hostname part of virtual machine name
            int i = strPID.indexOf('@');
            if (i != -1) {
                strPID = strPID.substring(0, i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strPID;
    }
    
    /**
     * String split function limitation is it will identify delimiter in the text surrounded with quotes
     */
    
    public static String[] split(String strLine, char cDivider) {
        // The lookahead splits only where an even number of double quotes follows, so dividers
        // inside quoted text are kept; for example "a,\"b,c\",d" gives a, "b,c" and d. The quotes
        // themselves stay in the fields.
        return strLine.split(cDivider + "(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
    }
    
    public static String[] split(String strLine, String strDivider) {
        // The divider is put into the regex as is, so characters such as '|' or '.' must be
        // escaped by the caller.
        return strLine.split(strDivider + "(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
    }
    
    /**
     * Copy a command line, ensure that embedded blanks are returned on the command line
     */
    
    public static void copyCmdRequest(PrintStream out, String strProgramName, String[] astrCmdArgs) {
        out.println(copyCmdRequest(new StringBuilder(), strProgramName, astrCmdArgs).toString());
    }
    
    /**
     * Arguments holding a space are wrapped in double quotes so the printed line can be pasted
     * back as a shell command; quotes already inside an argument are not escaped.
     */
    public static StringBuilder copyCmdRequest(StringBuilder buf, String strProgramName, String[] astrCmdArgs) {
        if (strProgramName != null) {
            buf.append(strProgramName);
        }
        for (String strArg : astrCmdArgs) {
            boolean bQuoates = (strArg.indexOf(' ') != -1);
            buf.append(' ');
            if (bQuoates) {
                buf.append('"');
            }
            buf.append(strArg);
            if (bQuoates) {
                buf.append('"');
            }
        }
        return buf;
    }
    
    /**
     * Builds a time given a particular number of seconds
     */
    
    public static String buildTime(int iSecs) {
        StringBuilder buf = new StringBuilder(8);
        return buildTime(buf, iSecs).toString();
    }
    
    /**
     * Formats as [-]h:mm:ss with the hour not padded; for example 3725 gives "1:02:05" and -65
     * gives "-0:01:05". Negating Integer.MIN_VALUE leaves it negative.
     */
    public static StringBuilder buildTime(StringBuilder buf, int iSecs) {
        if (iSecs < 0) {
            iSecs = -iSecs;
            buf.append('-');
        }
        int iSec = iSecs % 60;
        int iMin = iSecs / 60;
        int iHour = iMin / 60;
        buf.append(iHour);
        buf.append(':');
        iMin %= 60;
        if (iMin < 10) {
            buf.append('0');
        }
        buf.append(iMin);
        buf.append(':');
        if (iSec < 10) {
            buf.append('0');
        }
        buf.append(iSec);
        return buf;
    }
    
    /**
     * Builds a time given a particular number of seconds & a factional number of seconds
     */
    
    public static String buildTime(double dSecs) {
        StringBuilder buf = new StringBuilder(8);
        return buildTime(buf, dSecs).toString();
    }
    
    /**
     * The time is rounded to the millisecond, whole seconds go through the int overload, then the
     * three fraction digits are padded: 65.25 gives "0:01:05.250" and 0.05 gives ".050".
     */
    public static StringBuilder buildTime(StringBuilder buf, double dSecsMullisec) {
        if (dSecsMullisec < 0) {
            buf.append('-');
            dSecsMullisec = -dSecsMullisec;
        }
        long lMillisec = Math.round(dSecsMullisec * 1000.0);
        int iSecs = (int) (lMillisec / 1000);
        buildTime(buf, iSecs);
        if (dSecsMullisec != iSecs) {
            int iMillisec = (int) (lMillisec % 1000);
            buf.append('.');
            // Pads the milliseconds to three digits: 5 gives "005", 50 gives "050". A fraction
            // under one millisecond still prints ".000".
            for (int iMult = 100; iMult > 1 && iMillisec < iMult; iMult /= 10) {
                buf.append('0');
            }
            buf.append(iMillisec);
        }
        return buf;
    }
    
    /**
     * Builds a time given a particular number of nano-seconds
     */
    
    public static String buildTime(long lNanoSec) {
        StringBuilder buf = new StringBuilder(12);
        // Integer division truncates toward zero, so sub-millisecond nanoseconds are dropped.
        long lMilisecs = lNanoSec / 1000000L;
        return buildMillisecTime(buf, lMilisecs).toString();
    }
    
    /**
     * Builds a time given a particular number of milisec in this form:
     *
     * [-]hh:mm:ss.ddd
     *
     * @param lMillisec
     * @return
     */
    
    public static String buildMillisecTime(long lMillisec) {
        StringBuilder buf = new StringBuilder(12);
        return buildMillisecTime(buf, lMillisec).toString();
    }
    
    /**
     * Unlike buildTime, the hour is padded to at least two digits and milliseconds are always
     * printed; for example 3723004 gives "01:02:03.004".
     */
    public static StringBuilder buildMillisecTime(StringBuilder buf, long lMillisec) {
        if (lMillisec < 0) {
            lMillisec = -lMillisec;
            buf.append('-');
        }
        // Casting seconds to int overflows for spans longer than about 68 years.
        int iSecs = (int) (lMillisec / 1000);
        int iMilliSec = (int) (lMillisec % 1000);
        int iSec = iSecs % 60;
        int iMin = iSecs / 60;
        int iHour = iMin / 60;
        format(iHour, 2, buf);
        buf.append(':');
        iMin %= 60;
        format(iMin, 2, buf);
        buf.append(':');
        format(iSec, 2, buf);
        buf.append('.');
        format(iMilliSec, 3, buf);
        return buf;
    }
    
    /**
     * Left pads with zeros to iMaxLength; longer numbers are appended whole. iMaxLength must not
     * exceed six, the length of the padding string.
     */
    private static void format(int iNum, int iMaxLength, StringBuilder buf) {
        final String BLANK = "000000";
        String str = String.valueOf(iNum);
        int iLength = iMaxLength - str.length();
        if (iLength > 0) {
            buf.append(BLANK.substring(0, iLength));
        }
        buf.append(str);
    }
    
    /**
     * Gets a number of seconds from a time string
     */
    
    public static int getTime(String strTime) {
        // Can be
        // hh:mm:ss - time
        String[] astrFields = strTime.split(":");
        // One to three fields are accepted: "2" is read as hours, "2:30" as hours and minutes; for
        // example "1:02:03" gives 3723.
        if (astrFields.length > 3) {
            throw new RuntimeException("Invalid time format for " + strTime + " that should be of the form hh:mm:ss");
        }
        
        int iTime = 3600 * Integer.parseInt(astrFields[0]);
        if (astrFields.length > 1) {
            iTime += 60 * Integer.parseInt(astrFields[1]);
            if (astrFields.length > 2) {
                iTime += Integer.parseInt(astrFields[2]);
            }
        }
        
        return iTime;
    }
    
    /**
     * Gets a number of milliseconds from a time string
     */
    
    public static long getTimeLong(String strTime) {
        // Can be
        // hh:mm:ss.ddd - time
        String[] astrFields = strTime.split(":");
        // Exactly three fields are required; the milliseconds part after '.' is optional and added
        // as is, so "0:0:1.5" gives 1005, not 1500.
        if (astrFields.length != 3) {
            throw new RuntimeException("Invalid time format for " + strTime + " that should be of the form hh:mm:ss.MMM");
        }
        
        // The product is evaluated in int before widening to long, so hours above about 596
        // overflow.
        long lTime = 3600 * Integer.parseInt(astrFields[0]) * 1000;
        lTime += 60 * Integer.parseInt(astrFields[1]) * 1000;
        
        astrFields = astrFields[2].split("\\.");
        lTime += Integer.parseInt(astrFields[0]) * 1000;
        if(astrFields.length > 1) {
            lTime += Integer.parseInt(astrFields[1]);
        }
        
        return lTime;
    }
    
    /**
     * Rather a command-line parameter is present
     *
     * @param cType
     * @param astrArgs
     * @return
     */
    
    public static boolean containsArgs(char cType, String[] astrArgs) {
        for(String strArg : astrArgs) {
            // Only a one-character argument equal to cType counts; "-x" does not match 'x'.
            if(strArg.length() == 1 && strArg.charAt(0) == cType) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * By default gets the arguments between the cType argument and the end or next argument that is a single letter
     *
     * @param cType
     * @param astrArgs
     * @return
     */
    public static String[] getArgs(char cType, String[] astrArgs) {
        return getArgs(cType, astrArgs, null);
    }
    
    /**
     * By default gets the arguments between the cType argument and the end or next argument that is a single letter
     *
     * @param cType
     * @param astrArgs, astrDefaultArgs
     * @return
     */
    public static String[] getArgs(char cType, String[] astrArgs, String[] astrDefaultArgs) {
        // The default arguments are searched only when the switch is not found in astrArgs.
        // Returns null when neither holds the switch, and an empty array when the switch is last
        // or followed at once by another letter.
        String[] astrData = null;
        final String[][] aCases = new String[][]{
            astrArgs, astrDefaultArgs
        };
        
        for(int iIndex = 0; astrData == null && iIndex < aCases.length; iIndex++) {
            astrArgs = aCases[iIndex];
            if(astrArgs != null && astrArgs.length > 0) {
                int iFrom = -1;
                int iTo = -1;
                for(int i = 0; i < astrArgs.length; i++) {
                    String str = astrArgs[i];
                    if(iFrom == -1) {
                        if(str != null && str.length() == 1 && str.charAt(0) == cType) {
                            iFrom = i + 1;
                        }
                    } else {
                        // Any one-letter argument ends the list, so a single-letter value such as
                        // "a" cannot be passed as data.
                        if(str != null && str.length() == 1 && Character.isLetter(str.charAt(0))) {
                            iTo = i;
                            break;
                        }
                    }
                }
                
                if(iFrom != -1) {
                    if(iTo == -1) {
                        iTo = astrArgs.length;
                    }
                    astrData = new String[iTo - iFrom];
                    for(int i = 0; iFrom < iTo; iFrom++) {
                        astrData[i] = astrArgs[iFrom];
                        i++;
                    }
                }
            }
        }
        return astrData;
    }
    
    /**
     * Gets the arguments between the cType argument and the end or next switch of the form -x
     *
     * @param cType
     * @param astrArgs
     * @param astrDefaultArgs
     * @return 
     */
    public static String[] getArgsToKey(char cType, String[] astrArgs, String[] astrDefaultArgs) {
        // Same search as getArgs, but the list ends only at a two-character "-x" argument, so
        // single letters may appear as values.
        String[] astrData = null;
        final String[][] aCases = new String[][]{
            astrArgs, astrDefaultArgs
        };
        
        for(int iIndex = 0; astrData == null && iIndex < aCases.length; iIndex++) {
            astrArgs = aCases[iIndex];
            if(astrArgs != null && astrArgs.length > 0) {
                int iFrom = -1;
                int iTo = -1;
                for(int i = 0; i < astrArgs.length; i++) {
                    String str = astrArgs[i];
                    if(iFrom == -1) {
                        if(str != null && str.length() == 1 && str.charAt(0) == cType) {
                            iFrom = i + 1;
                        }
                    } else {
                        if(str != null && str.length() == 2 // e.g., -c
                                && str.charAt(0) == '-' && Character.isLetter(str.charAt(1))) {
                            iTo = i;
                            break;
                        }
                    }
                }
                
                if(iFrom != -1) {
                    if(iTo == -1) {
                        iTo = astrArgs.length;
                    }
                    astrData = new String[iTo - iFrom];
                    for(int i = 0; iFrom < iTo; iFrom++) {
                        astrData[i] = astrArgs[iFrom];
                        i++;
                    }
                }
            }
        }
        return astrData;
    }
    
    /**
     * Get classes that are in classpath under a certain package
     *
     * @param packageName
     * @param aInterfs optional list of interfaces that classes must implement
     * @return
     * @throws ClassNotFoundException
     */
    public static Class<?>[] getClasses(String packageName, Class<?>[] aIgnoreClass, Class<?>... aInterfs)
            throws ClassNotFoundException, IOException, URISyntaxException {
        // For access to file resources
        ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
        assert classLoader != null;
        String strPath = packageName.replace('.', '/');
        
        // For resources
        Enumeration<URL> resources = classLoader.getResources(strPath);
        
        // For file resources
        List<File> dirs = new ArrayList<>();
        // For classes packed in a jar, which are read from its entries
        List<Class<?>> jarClasses = new ArrayList<>();
        while (resources.hasMoreElements()) {
            URL resource = resources.nextElement();
            if ("jar".equals(resource.getProtocol())) {
                Enumeration<JarEntry> entries = ((JarURLConnection)resource.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String strName = entries.nextElement().getName();
                    if (strName.startsWith(strPath + '/') && strName.endsWith(".class")) {
                        jarClasses.add(Class.forName(strName.substring(0, strName.length() - 6).replace('/', '.')));
                    }
                }
            } else {
                dirs.add(new File(resource.toURI()));
            }
        }
        
        // Avoid NPE
        if (aIgnoreClass == null) {
            aIgnoreClass = new Class[0];
        }
        
        // Build the appropriate classes
        ArrayList<Class<?>> classes = new ArrayList<>();
        for (File directory : dirs) {
            classes.addAll(findClasses(directory, packageName, aIgnoreClass, aInterfs));
        }
        for (Class<?> theClass : jarClasses) {
            if (isChosen(theClass, aIgnoreClass, aInterfs)) {
                classes.add(theClass);
            }
        }
        
        return classes.toArray(new Class[classes.size()]);
    }
    
    /**
     * Auxiliary function to get all classes from directory
     * @param directory
     * @param packageName
     * @param aInterfs
     * @return
     * @throws ClassNotFoundException
     */
    private static List<Class<?>> findClasses(File directory, String packageName, Class<?>[] aIgnoreClass, Class<?>... aInterfs)
            throws ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        if (!directory.exists()) {
            return classes;
        }
        
        for (File file : directory.listFiles()) {
            if (file.isDirectory()) {
                assert !file.getName().contains(".");
                classes.addAll(findClasses(file, packageName + "." + file.getName(), aIgnoreClass, aInterfs));
            } else if (file.getName().endsWith(".class")) {
                // Class.forName initialises each loaded class, so static initialisers run during
                // the scan.
                Class<?> theClass = Class.forName(packageName + '.' + file.getName().substring(0, file.getName().length() - 6));
                if (isChosen(theClass, aIgnoreClass, aInterfs)) {
                    classes.add(theClass);
                }
            }
        }
        return classes;
    }

    /**
     * Whether a class found in a directory or a jar is listed: it is not ignored, and it implements
     * one of the interfaces when any are given
     */
    private static boolean isChosen(Class<?> theClass, Class<?>[] aIgnoreClass, Class<?>... aInterfs) {
        // Ignored classes are skipped
        for (Class<?> c : aIgnoreClass) {
            if (c == theClass) {
                return false;
            }
        }
        
        if(aInterfs.length > 0) {
            // An interface got through a superclass or another interface counts too
            for (Class<?> interf : aInterfs) {
                if (interf != theClass && interf.isAssignableFrom(theClass)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
