/*
 * Defines command-line options keyed by a dash-prefixed name. Each has ordered typed parameters
 * and optional one-character sub-arguments with their own parameters, and every completed
 * definition is kept in one static registry used for duplicate detection, lookup and combined
 * help. Parsing of the raw array goes through Args objects. verify matches the bare values after
 * the key to ParamDef entries in order and hands each sub-key to its SubArgDef, whose check
 * consumes values until the next sub-key or dash-prefixed value. A failure returns false or -1 and
 * leaves its message in one static error string, which getLastError reads and the get methods wrap
 * into a MultilanguageException. Help text is built by appending usage headers and indented
 * descriptions to a caller's StringBuilder.
 */
package com.dorvivo.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Definitions are identified by their key alone: equals and hashCode compare only m_strKey,
 * matching the registry rule that no two registered definitions share a key.
 */
public class ArgDef
{
    /**
     * Logs definition errors as severe just before the matching RuntimeException is thrown, and
     * repeated sub-key rows as warnings.
     */
    private static final Logger LOG = Logger.getLogger("com.dorvivo.util");
    /**
     * Holds every ArgDef whose constructor completed, guarded by synchronizing on the list itself
     * in the constructor, getArgDef and allHelp. Entries are added and never removed, so a key
     * stays taken for as long as the class is loaded.
     */
    private static final List<ArgDef> DEFINED_ARGS = new ArrayList<ArgDef>();

    /**
     * Prefix that marks a value as an argument key. exists matches it followed by the exact key,
     * and SubArgDef.check stops consuming values at any value starting with it.
     */
    public static final char KEY_IDENTIFIER = '-';

    /**
     * Created during static initialization, so it is registered as soon as the class loads, and
     * any later ArgDef with key "l" throws the duplicate-key exception. It must stay declared
     * after DEFINED_ARGS because static fields initialize in textual order and the constructor
     * adds to that list. verify checks the values after "-l" against its three parameter
     * definitions in order.
     */
    public static final ArgDef ARGDEF_LOGGING_LEVEL =
        new ArgDef("l", false, false,
                   "Sets the logging level to the specified value from the " +
                       "logging root",
                   ParamDef.loggingLevelInstance("logging_level", true,
                                                 "The logging level"),
                   ParamDef.stringInstance("out_filename", false, false,
                                           "The output verbose file",
                                           new String[0]),
                   ParamDef.stringInstance("+", false, false,
                                           "Output verbose to file and " +
                                                   "standard output",
                                           new String[0]));

    /**
     * Message of the most recent failure from any definition or sub-argument. Being static, a
     * later verify or check on another instance overwrites it, so read it right after the failing
     * call. ParamDef.verify results are stored here directly, and a null from it counts as an
     * accepted value.
     */
    private static String m_sstrError;
    
    private final String m_strKey;
    private final boolean m_bRequired;
    private final boolean m_bAcceptedMultiples;
    /**
     * Never null after construction, because setSubArgDefs returns an empty array when none are
     * given; verify and getParamValue therefore test its length directly.
     */
    private final SubArgDef[] m_aSubArgDefs;
    /**
     * Ordered parameter definitions matched by position. Only the last one may accept multiple
     * values, which the constructor enforces through verifyParam. The array is empty, not null,
     * when no varargs array is passed.
     */
    private final ParamDef<?>[] m_aParams;
    private final String m_strOverallDescription;
    
    /**
     * A java argument key. It defines the parameters  
     * 
     * @param strKey key to use when referring to the argument
     * @param bRequired The argument is required or not required?
     * @param bAcceptedMultiples this key can be used multiple times
     * @param strOverallDescription a general description of what this argument 
     *                              is/does in general
     * @param params the list of parameters for this argument
     * 
     * @throws RuntimeException if the key has already been defined or if
     *                      a list of parameters for the argument definition is
     *                      not valid.
     */
    public ArgDef(String strKey, boolean bRequired, boolean bAcceptedMultiples,
                  String strOverallDescription, ParamDef<?> ... params)
    {
        // A null sub-argument table yields an empty SubArgDef array, so such a definition never
        // treats a one-character value as a sub-key.
        this(strKey, bRequired, bAcceptedMultiples, strOverallDescription,
             null, params);
    }
    
    /**
     * A java argument key with sub-arguments.
     * 
     * @param strArgKey key to use when referring to the argument
     * @param bRequired The argument is required or not required?
     * @param bAcceptedMultiples this key can be used multiple times
     * @param strOverallDescription a general description of what this argument 
     *                              is/does in general
     * @param aSubArgDefs a further definition where the sub arguments are 
     *                  defined. So it is a list of [SubKey, Required,  
     *                  AcceptsMultiples, Description, ParamDef...[]]
     * @param aParams the list of parameters for this argument
     * 
     * @throws RuntimeException if the key has already been defined, if it is
     *                      empty or if a list of parameters for the argument
     *                      definition is not valid.
     */
    public ArgDef(String strArgKey, boolean bRequired,
                  boolean bAcceptedMultiples, String strOverallDescription,
                  Object[][] aSubArgDefs,
                  ParamDef<?> ... aParams)
    {
        // The whole check-then-register sequence holds the registry lock, so two threads cannot
        // both pass the duplicate test for the same key. The lock is reentrant, which lets the
        // nested getArgDef call take it again.
        synchronized(DEFINED_ARGS)
        {
            // The duplicate test only sees definitions already registered; this instance is added
            // at the very end.
            if(getArgDef(strArgKey) != null)
            {
                String strMsg = new StringBuilder()
                        .append("Argument group \"")
                        .append(KEY_IDENTIFIER)
                        .append(strArgKey)
                        .append("\" already defined")
                        .toString();
                LOG.severe(strMsg);
                throw new RuntimeException(strMsg);
            }
            
            if((strArgKey == null) || (strArgKey.length() == 0))
            {
                String strMsg = "Argument grout without key";
                LOG.severe("Argument grout without key");
                throw new RuntimeException("Argument grout without key");
            }
            
            // Fields are assigned only after both key checks pass, and any exception thrown from
            // here on still leaves nothing registered.
            m_strKey = strArgKey;
            m_strOverallDescription = strOverallDescription;
            m_bRequired = bRequired;
            m_bAcceptedMultiples = bAcceptedMultiples;
            
            // Built inside the constructor, so each SubArgDef is bound to this instance as its
            // enclosing ArgDef before registration happens.
            m_aSubArgDefs = setSubArgDefs(aSubArgDefs);
            
            if(aParams == null)
            {
                m_aParams = new ParamDef<?>[0];
            }
            else
            {
                // verifyParam returns the index of a repeatable parameter that is not last, or -1.
                // For example, parameters (a, b..., c) give 1 and the constructor throws, while
                // (a, b, c...) give -1 and are accepted.
                int i = verifyParam(aParams);
                if(i != -1)
                {
                    String strMsg = new StringBuilder()
                        .append("Argument group \"")
                        .append(KEY_IDENTIFIER)
                        .append(strArgKey)
                        .append("\" invalid definition; contains a parameter")
                        .append(" that can be repeated but it isn't at the")
                        .append(" end of the list of valid parameters")
                        .toString();
                    LOG.severe(strMsg);
                    throw new RuntimeException(strMsg);
                }
                m_aParams = aParams;
            }

            // Registration is the final step, so only a fully validated definition becomes visible
            // to getArgDef, allHelp and later duplicate checks.
            DEFINED_ARGS.add(this);
        }
    }

    /**
     * 
     * @return the last error verifying the arguments
     */
    public static String getLastError()
    {
        // Because the field is static, the text may come from whichever definition or
        // sub-argument, in any thread, failed most recently.
        return m_sstrError;
    }
    
    /**
     * Get the value of the first parameter for this arg.
     */
    public Object getParamValue(String[] astrArgs)
    {
        return getParamValue(astrArgs, null, 0);
    }

    /**
     * Get the value of a parameter for this arg.
     * 
     * @param iIndex index of the parameter past the argument
     *               whose value will be returned
     */
    public Object getParamValue(String[] astrArgs, int iIndex)
    {
        return getParamValue(astrArgs, null, iIndex);
    }
    
    public Object getParamValue(String[] astrArgs, Object oDefault)
    {
        return getParamValue(astrArgs, oDefault, 0);
    }

    /**
     * 
     * @param iIndex index of the parameter past the argument
     *               whose value will be returned
     */
    public Object getParamValue(String[] astrArgs, Object oDefault,
                                int iIndex)
    {
        // Each call builds a fresh Args from the raw array for this definition, so repeated
        // lookups parse the arguments again every time.
        Args args = new Args(this, astrArgs);
        return getParamValue(args, oDefault, iIndex);
    }
    
    /**
     * 
     * @param iIndex index of the parameter past the argument
     *               whose value will be returned
     */
    public int getParamValue(String[] astrArgs, int iDefault, int iIndex)
    {
        // The int default is boxed to an Integer. A result that is already an Integer is unboxed
        // directly; anything else is parsed from its text, which throws NumberFormatException if
        // it is not a valid int. The long, double, float, boolean and short overloads below follow
        // the same pattern.
        Args args = new Args(this, astrArgs);
        Object obj = getParamValue(args, iDefault, iIndex);
        if(obj instanceof Integer)
        {
            return (Integer)obj;
        }
        return Integer.parseInt(obj.toString());
    }

    /**
     * 
     * @param iIndex index of the parameter past the argument
     *               whose value will be returned
     */
    public long getParamValue(String[] astrArgs, long lDefault, int iIndex)
    {
        Args args = new Args(this, astrArgs);
        Object obj = getParamValue(args, lDefault, iIndex);
        if (obj instanceof Long)
        {
            return (Long) obj;
        }
        return Long.parseLong(obj.toString());
    }

    /**
     * 
     * @param iIndex index of the parameter past the argument
     *               whose value will be returned
     */
    public double getParamValue(String[] astrArgs, double dDefault,
                                int iIndex)
    {
        Args args = new Args(this, astrArgs);
        Object obj = getParamValue(args, dDefault, iIndex);
        if(obj instanceof Double)
        {
            return (Double)obj;
        }
        // Double.parseDouble also accepts forms such as "1e3" or surrounding whitespace, so those
        // texts convert without error.
        return Double.parseDouble(obj.toString());
    }

    /**
     * 
     * @param iIndex index of the parameter past the argument
     *               whose value will be returned
     */
    public float getParamValue(String[] astrArgs, float fDefault, int iIndex)
    {
        Args args = new Args(this, astrArgs);
        Object obj = getParamValue(args, fDefault, iIndex);
        if(obj instanceof Float)
        {
            return (Float)obj;
        }
        return Float.parseFloat(obj.toString());
    }
    
    /**
     * 
     * @param iIndex index of the parameter past the argument
     *               whose value will be returned
     */
    public boolean getParamValue(String[] astrArgs, boolean bDefault,
                                 int iIndex)
    {
        Args args = new Args(this, astrArgs);
        Object obj = getParamValue(args, bDefault, iIndex);
        if(obj instanceof Boolean)
        {
            return (Boolean)obj;
        }
        // Boolean.parseBoolean never throws: any text other than "true", in any letter case, gives
        // false.
        return Boolean.parseBoolean(obj.toString());
    }
    
    /**
     * 
     * @param iIndex index of the parameter past the argument
     *               whose value will be returned
     */
    public short getParamValue(String[] astrArgs, short iDefault,
                               int iIndex)
    {
        Args args = new Args(this, astrArgs);
        Object obj = getParamValue(args, iDefault, iIndex);
        if(obj instanceof Short)
        {
            return (Short)obj;
        }
        return Short.parseShort(obj.toString());
    }
    
    public Object getParamValue(Args args, int iIndex)
    {
        return getParamValue(args, null, iIndex);
    }
    
    /**
     * Returns the value at position iIndex among the values before the first sub-key, converted by
     * the parameter definition at that same index, so iIndex must be below getNumParamDefs.
     * Example: with values ["5", "7", "p", "9"] and sub-arguments defined, iIndex 1 returns the
     * second parameter's conversion of "7", while iIndex 2 meets the sub-key "p" first and returns
     * oDefault.
     */
    public Object getParamValue(Args args, Object oDefault, int iIndex)
    {
        final int NUM_ARGS = args.getNumArgs();
        for(int i = 0; i < NUM_ARGS; i++)
        {
            // A sub-key (a single non-digit character, when sub-arguments are defined) stops the
            // search and yields the default.
            final String strValue = args.getArg(i);
            if(strValue.length() == 1 && m_aSubArgDefs.length > 0 &&
               !Character.isDigit(strValue.charAt(0)))
            {
                break;
            }
            
            // Values are matched by position alone and are not verified here; getValue receives
            // the raw string.
            if(i == iIndex)
            {
                final ParamDef<?> paramDef = m_aParams[iIndex];
                return paramDef.getValue(strValue);
            }
        }
        
        return oDefault;
    }
    
    /**
     * Help for all arguments defined
     * 
     * @param buf
     */
    public static void allHelp(StringBuilder buf)
    {
        // Holding the registry lock across both passes keeps the set and order of headers and
        // bodies the same even while another thread is constructing a definition.
        synchronized(DEFINED_ARGS)
        {
            // The first pass writes every usage summary in registration order; the second writes
            // the detailed bodies.
            for(final ArgDef argDef : DEFINED_ARGS)
            {
                argDef.helpHeader(buf);
            }

            buf.append("\n\n");
            for(final ArgDef argDef : DEFINED_ARGS)
            {
                argDef.helpBody(buf);
            }
        }
    }

    public boolean exists(String[] astrArgs)
    {
        // Only exact key tokens count. Values of length one, including a lone "-", are skipped,
        // and "-lx" does not match key "l". The whole array is searched, so a matching token among
        // another argument's parameters also counts.
        for(String strArg : astrArgs)
        {
            if(strArg.length() <= 1)
            {
                continue;
            }
            
            if(strArg.charAt(0) == KEY_IDENTIFIER)
            {
                if(m_strKey.equals(strArg.substring(1)))
                {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Does this arguments exist and is the nth time it appears?
     * 
     * @param astrArgs
     * @param iArgsIndex
     */
    public boolean exists(String[] astrArgs, int iArgsIndex)
    {
        // iArgsIndex counts down at each matching key, so the result is true when the key appears
        // more than iArgsIndex times. With "-l" present twice, index 1 gives true and index 2
        // gives false.
        for(String strArg : astrArgs)
        {
            if(strArg.length() <= 1)
            {
                continue;
            }
            
            if(strArg.charAt(0) == KEY_IDENTIFIER)
            {
                if(m_strKey.equals(strArg.substring(1)))
                {
                    if(iArgsIndex == 0)
                    {
                        return true;
                    }
                    iArgsIndex--;
                }
            }
        }
        return false;
    }
    
    /**
     * Args for this sub-args key
     * 
     * @param astrArgs complete list of arguments
     * 
     * @return null if not found
     * 
     * @exception MultilanguageException if it exists but it is not verified
     *                                     (parameters check)
     */
    public Args get(String[] astrArgs) throws MultilanguageException
    {
        // An Args that reports itself invalid yields null without calling verify or consulting
        // isRequired.
        final Args args = new Args(getKey(), astrArgs);
        if(!args.isValid())
        {
            return null;
        }
        
        // args is never null at this point, so in practice this throws exactly when verify fails,
        // carrying the error text that verify set.
        if(((args != null) && !verify(args)) || 
           ((args == null) && isRequired()))
        {
            throw new MultilanguageException(m_sstrError);
        }
        
        return args;
    }
    
    /**
     * Args for this sub-args key for the ith repetition
     * 
     * @param iRequeredRepetition the nth repetition wanted, starting at 0 
     * @param astrArgs complete list of arguments
     * 
     * @return null if not found
     * 
     * @exception MultilanguageException if it exists but it is not verified
     *                                     (parameters check)
     */
    public Args get(int iRequeredRepetition, String[] astrArgs)
                                           throws MultilanguageException
    {
        final Args args = new Args(getKey(), iRequeredRepetition,
                                   astrArgs);
        if(!args.isValid())
        {
            return null;
        }
        
        // Unlike get(String[]), the thrown message names the key before the stored error text.
        if(!verify(args))
        {
            throw new MultilanguageException(
                        "Invalid arguments for -" + getKey() + "; " +
                                m_sstrError);
        }
        
        return args;
    }

    /**
     * Args for this sub-args key within a range of the arguments
     * 
     * @param iStartIndex index where the range starts
     * @param iUptoIndex index where the range ends
     * @param astrArgs complete list of arguments
     * 
     * @exception MultilanguageException if it is not verified
     *                                     (parameters check)
     */
    public Args getIn(int iStartIndex, int iUptoIndex, String[] astrArgs)
                                                throws MultilanguageException
    {
        // No validity check is made on this Args, so verify always runs and any failure throws.
        // The stored error text is left out of the message; callers wanting the detail read
        // getLastError.
        final Args args = new Args(getKey(), 0, astrArgs,
                                   iStartIndex, iUptoIndex);

        if(!verify(args))
        {
            throw new MultilanguageException(
                        "Invalid arguments for -" + getKey());
        }
        
        return args;
    }
    
    /**
     * Verify this arguments
     * 
     * @param astrArgs a list of arguments with the key and the
     *                 parameters belonging to that key
     *                 ie keyParam1 keyParam2 key2Param1 key3Param1 key3Param2
     *
     *
     * @return true if the arguments are valid
     */
    public boolean verify(String[] astrArgs)
    {
        // Counts how often each sub-key appears. SubArgDef equality is parent key plus sub-key
        // character, so each lookup finds the entry for that sub-key.
        final Map<SubArgDef, Counter> mapFoundSubArgDefs = 
            new HashMap<SubArgDef, Counter>();
        // Once a sub-argument has been seen, a later value that is not a sub-key fails
        // verification.
        boolean bFoundSubArg = false;
        // Set while the final multi-valued parameter is absorbing values, so iParamIndex stays on
        // it and is advanced once after the loop.
        boolean bLastFilled = false;
        int iParamIndex = 0;
        for(int i = 0; i < astrArgs.length; i++)
        {
            final String strValue = astrArgs[i];
            // A sub-key is a single non-digit character, and only when sub-arguments are defined.
            // A single digit such as "5" is always a parameter value, and without sub-arguments so
            // is every one-character value.
            if(strValue.length() == 1 && m_aSubArgDefs.length > 0 &&
               !Character.isDigit(strValue.charAt(0)))
            {
                final SubArgDef subArgDef = getSubArgDef(strValue.charAt(0));
                if(subArgDef == null)
                {
                    m_sstrError = new StringBuilder()
                        .append("Invalid sub-key '")
                        .append(strValue.charAt(0))
                        .append("' for arguments '")
                        .append(KEY_IDENTIFIER)
                        .append(getKey())
                        .append("'")
                        .toString();
                    return false;
                }
                
                // A Counter starts at 1 when a sub-key is first seen. On the second sighting the
                // count is still 1, so a sub-argument that does not accept multiples fails there;
                // one that does is incremented to 2, 3 and so on without limit.
                Counter repeates = mapFoundSubArgDefs.get(subArgDef);
                if(repeates == null)
                {
                    mapFoundSubArgDefs.put(subArgDef, new Counter());
                }
                else
                {
                    if((repeates.getCount() == 1) &&
                       !subArgDef.acceptedMultiples())
                    {
                        m_sstrError = new StringBuilder()
                            .append("Sub-key '")
                            .append(subArgDef.getKey())
                            .append("' doesn't accept repeats for arguments '")
                            .append(KEY_IDENTIFIER)
                            .append(getKey())
                            .append("'")
                            .toString();
                        return false;
                    }
                    repeates.inc();
                }
                
                // The sub-argument's parameters start right after its key. check returns the index
                // just after its last consumed value, and i is set one below that so the loop's
                // i++ lands on it. Example: for ["p", "1", "2", "q"], check(..., 1) stops at "q"
                // and returns 3, i becomes 2, and the next iteration reads "q".
                i++;
                final int iIndex;
                if((iIndex = subArgDef.check(astrArgs, i)) == -1)
                {
                    // check has already written the reason into the shared error string.
                    return false;
                }
                i = iIndex-1;
                bFoundSubArg = true;
            }
            else
            {
                // check stops only at a sub-key, at the end, or at a value starting with "-", so a
                // dash-prefixed value following a sub-argument is what reaches this branch.
                if(bFoundSubArg)
                {
                    m_sstrError = new StringBuilder()
                        .append("Shouln't happen for arguments '")
                        .append(KEY_IDENTIFIER)
                        .append(getKey())
                        .append("'")
                        .toString();
                    return false;
                }
                
                // A value past the last parameter fails the verification, so the throwing check
                // below is not reached.
                if(iParamIndex >= m_aParams.length)
                {
                    m_sstrError = new StringBuilder()
                        .append("Too many parameters for arguments '")
                        .append(KEY_IDENTIFIER)
                        .append(getKey())
                        .append("'")
                        .toString();
                    return false;
                }
                
                if(iParamIndex >= m_aParams.length)
                {
                    throw new RuntimeException(new StringBuilder()
                            .append("Too many parameters for key '")
                            .append(getKey())
                            .append("'; should have ")
                            .append(m_aParams.length)
                            .append(" arguments but it has at least ")
                            .append(iParamIndex)
                            .toString());
                }
                
                // A failing value is tolerated when its parameter allows continuing. The error is
                // then cleared and the value still uses up that parameter's position.
                m_sstrError = m_aParams[iParamIndex].verify(strValue);
                if((m_sstrError != null) &&
                   !m_aParams[iParamIndex].continueOnFailed())
                {
                    m_sstrError = new StringBuilder()
                        .append(m_sstrError)
                        .append(" in arguments '")
                        .append(KEY_IDENTIFIER)
                        .append(getKey())
                        .append("'")
                        .toString();
                    return false;
                }
                m_sstrError = null;
                
                // the last parameter may take all the remaining values
                if(((iParamIndex + 1) != m_aParams.length) ||
                   !m_aParams[iParamIndex].doesAcceptMultiples())
                {
                    
                    iParamIndex++;
                }
                else
                {
                    bLastFilled = true;
                }
            }
        }
        
        // the last parameter that takes all the remaining values is filled by the first of them
        if(bLastFilled)
        {
            iParamIndex++;
        }
        
        // Parameters never reached must be optional. With parameters (a, b, c) and one value,
        // verification fails only if b or c is required.
        for(; iParamIndex < m_aParams.length; iParamIndex++)
        {
            if(m_aParams[iParamIndex].isRequired())
            {
                m_sstrError = new StringBuilder()
                    .append("Prameter <")
                    .append(m_aParams[iParamIndex].getName())
                    .append("> is required and missing in the arguments list")
                    .append(" for arguments '")
                    .append(KEY_IDENTIFIER)
                    .append(getKey())
                    .append("'")
                    .toString();
                return false;
            }
        }

        // Sub-arguments never seen must be optional; only their presence matters here, not their
        // count.
        for(final SubArgDef subArgDef : m_aSubArgDefs)
        {
            if((mapFoundSubArgDefs.get(subArgDef) == null) &&
               subArgDef.isRequired())
            {
                m_sstrError = new StringBuilder()
                    .append("Missing rerquired sub-args '")
                    .append(subArgDef.getKey())
                    .append("' for arguments '")
                    .append(KEY_IDENTIFIER)
                    .append(getKey())
                    .append("'")
                    .toString();
                return false;
            }
        }
        return true;
    }
    
    /**
     * Verify this arguments
     * 
     * @param args a list of arguments to verify
     *
     * @return true if the arguments are valid
     */
    public boolean verify(Args args)
    {
        // A null Args means the argument is absent, which is accepted only for an optional
        // definition.
        if(args == null)
        {
            if(!m_bRequired)
            {
                return true;
            }
            m_sstrError = new StringBuilder()
                .append("Required aruments -")
                .append('-')
                .append(getKey())
                .append(" is missing")
                .toString();
        }
        else if(args.getType() == null)
        {
            m_sstrError = "Missing type type";
        }
        else if(args.getType().equals(m_strKey))
        {
            // Only an Args whose type equals this key is verified, through its list of values. A
            // different type fails with both keys in the message.
            return verify(args.getArgs());
        }
        else
        {
            m_sstrError = new StringBuilder()
                    .append("Different key; '")
                    .append(args.getType())
                    .append("' different to expected '")
                    .append(m_strKey)
                    .append("'")
                    .toString();
        }
        
        return false;
    }
    
    public String getKey()
    {
        return m_strKey;
    }
    
    /**
     * Get the Arguments Definition.
     */
    public static ArgDef getArgDef(String strKey)
    {
        // Linear search under the registry lock. Because registered keys are unique, the first
        // match is the only one.
        synchronized(DEFINED_ARGS)
        {
            for (final ArgDef argDef : DEFINED_ARGS) 
            {
                if (strKey.equals(argDef.getKey()))
                {
                    return argDef;
                }
            }
            return null;
        }
    }
    
    public boolean isRequired()
    {
        return m_bRequired;
    }
    
    public boolean doesAcceptMultiples()
    {
        return m_bAcceptedMultiples;
    }
    
    public SubArgDef getSubArgDef(char cSubArgKey)
    {
        // Returns the definition whose key character matches. setSubArgDefs already dropped
        // repeated keys, so at most one can match.
        if(m_aSubArgDefs != null)
        {
            for(final SubArgDef subArgDef : m_aSubArgDefs)
            {
                if(subArgDef.getKey() == cSubArgKey)
                {
                    return subArgDef;
                }
            }
            return null;
        }
        else
        {
            return null;
        }
    }
    
    /**
     * Does a sub-args with the passed identifier exist?
     * 
     * @param cSubArgKey
     */
    public boolean exist(char cSubArgKey)
    {
        if(getSubArgDef(cSubArgKey) != null)
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj)
    {
        // Key-only equality makes two definitions with the same key interchangeable in
        // collections, consistent with hashCode below.
        if((obj != null) && (obj instanceof ArgDef))
        {
            return m_strKey.equals(((ArgDef)obj).m_strKey); 
        }
        return false;
    }
    
    public int getNumSubArgDefs()
    {
        return m_aSubArgDefs.length;
    }

    public int getNumParamDefs()
    {
        return m_aParams.length;
    }

    public String getParamName(int iIndex)
    {
        return m_aParams[iIndex].getName();
    }

    public ParamDef<?> getParamDef(int iIndex)
    {
        return m_aParams[iIndex];
    }

    /**
     * Get short description for this argument
     * 
     * @return short description 
     */
    public String getOverallDescription()
    {
        return m_strOverallDescription;
    }
    
    @Override
    public int hashCode()
    {
        return m_strKey.hashCode();
    }
    
    /**
     * Appends the help text to the buffer
     */
    public void help(StringBuilder buf)
    {
        helpHeader(buf);
        buf.append("\n\n");
        helpBody(buf);
    }

    /**
     * Creates the header of the help for this Argument Definition attached
     * to the buffer passed as buffer 
     */
    public void helpHeader(StringBuilder buf)
    {
        // The header is the usage form from toString, so it begins with a space and is bracketed
        // when the argument is optional.
        toString(buf);
    }

    public void helpBody(StringBuilder buf)
    {
        helpBody(buf, "");
    }
    
    /**
     * strStartingLine prefixes the header and the description. Parameters and sub-arguments get
     * one more tab, so each nested level indents one step deeper.
     */
    public void helpBody(StringBuilder buf, String strStartingLine)
    {
        buf.append(strStartingLine);
        buildHeader(buf);
        // The description line is omitted when the description is null or empty; otherwise a
        // period is appended to it.
        if((m_strOverallDescription != null) &&
           (m_strOverallDescription.length() > 0))
        {
            buf.append("\n\t");
            buf.append(strStartingLine);
            buf.append(m_strOverallDescription).append('.');
        }
        buf.append('\n');
        strStartingLine = strStartingLine + "\t";
        for(final ParamDef<?> paramDef : m_aParams)
        {
            paramDef.helpBody(buf, strStartingLine);
        }
        for(final SubArgDef subArgDef : m_aSubArgDefs)
        {
            subArgDef.helpBody(buf, strStartingLine);
        }
    }
    
    @Override
    public String toString()
    {
        return toString(new StringBuilder()).toString();
    }
    
    /**
     * Usage form for summaries: a leading space, then the header, wrapped in brackets when
     * optional. For an optional key k with no parameters or sub-arguments the output is " [-k]".
     */
    public StringBuilder toString(StringBuilder buf)
    {
        buf.append(' ');
        if(!m_bRequired)
        {
            buf.append('[');
        }

        buildHeader(buf);

        if(!m_bRequired)
        {
            buf.append(']');
        }
        return buf;
    }

    /**
     * Writes the dash and key, each parameter's own usage form, each sub-argument's usage form,
     * then "..." if the key may repeat. For key "k" with one required, non-repeating sub-argument
     * 'p' and no parameters, it gives "-k p".
     */
    public void buildHeader(StringBuilder buf)
    {
        buf.append(KEY_IDENTIFIER);
        buf.append(m_strKey);
        if(m_aParams.length > 0)
        {
            for(final ParamDef<?> param : m_aParams)
            {
                buf.append(' ');
                param.toString(buf);
            }
        }

        for(final SubArgDef subArgDef : m_aSubArgDefs)
        {
            buf.append(' ');
            subArgDef.toString(buf);
        }
        if(m_bAcceptedMultiples)
        {
            buf.append("...");
        }
    }
    
    /**
     * Each row is read as [Character key, Boolean required, Boolean multiples, String description,
     * ParamDef[] params]; a row of another shape or type fails with ClassCastException or
     * ArrayIndexOutOfBoundsException. A repeated key keeps the first row and logs a warning, and
     * the result is trimmed to the kept rows, so keys 'a', 'b', 'a' give two entries.
     */
    private SubArgDef[] setSubArgDefs(Object[][] aSubArgDefs)
    {
        if(aSubArgDefs == null)
        {
            return new SubArgDef[0];
        }
        
        final SubArgDef[] aSubArgDef = new SubArgDef[aSubArgDefs.length];
        int iNumSubArgs = 0;
        
        for(int i = 0; i < aSubArgDefs.length; i++)
        {
            final Object[] oSubArgDef = aSubArgDefs[i];
            final char cKey = (Character)oSubArgDef[0];
            
            // the field isn't assigned yet, so look in the ones built so far
            boolean bExists = false;
            for(int j = 0; j < iNumSubArgs; j++)
            {
                if(aSubArgDef[j].getKey() == cKey)
                {
                    bExists = true;
                    break;
                }
            }
            
            if(bExists)
            {
                LOG.warning("Already defined sub argument '" + cKey + "'; " +
                            " ignoring current definition");
            }
            else
            {
                aSubArgDef[iNumSubArgs] = 
                    new SubArgDef(cKey, (Boolean)oSubArgDef[1],
                                  (Boolean)oSubArgDef[2],
                                  (String)oSubArgDef[3],
                                  (ParamDef<?>[])oSubArgDef[4]);
                iNumSubArgs++;
            }
        }

        if(iNumSubArgs != aSubArgDefs.length)
        {
            return Arrays.copyOf(aSubArgDef, iNumSubArgs);
        }
        return aSubArgDef;
    }
    
    /**
     * Only the last parameter may accept multiple values.
     * 
     * @return the index of an invalid repeatable parameter or -1
     */
    static int verifyParam(ParamDef<?>[] aParams)
    {
        // Starts at the second-to-last element, so the last parameter is always allowed to repeat.
        // With zero or one parameter the loop does not run and -1 is returned. Scanning downward,
        // the highest offending index is reported.
        for(int i = aParams.length - 2; i >= 0; i--)   
        {
            final ParamDef<?> paramDef = aParams[i];
            if(paramDef.doesAcceptMultiples())
            {
                return i;
            }
        }
        
        return -1;
    }
    
    /**
     * Counts sightings of a sub-key during verify. It starts at 1 because an instance is created
     * on the first sighting.
     */
    class Counter
    {
        private int m_iCount = 1;
        
        public int getCount()
        {
            return m_iCount;
        }
        
        public void inc()
        {
            m_iCount++;
        }
    }

    /**
     * An inner class, so each instance is tied to the ArgDef that built it and reaches LOG and the
     * shared error string through it; its equality also depends on that parent.
     */
    public class SubArgDef
    {
        private final char m_cKey;
        private final boolean m_bRequired;
        private final boolean m_bAcceptedMultiples;
        private final ParamDef<?>[] m_aParams;
        private final String m_strDescription;
        
        public SubArgDef(char cKey, boolean bRequired,
                         boolean bAcceptedMultiples, String strDescription,
                         ParamDef<?> ... astrParams)
        {
            m_cKey = cKey;
            m_bRequired = bRequired;
            m_bAcceptedMultiples = bAcceptedMultiples;
            m_strDescription = strDescription;
            if(astrParams == null)
            {
                m_aParams = new ParamDef<?>[0];
            }
            else
            {
                // The same rule as for top-level parameters applies: only the last may repeat,
                // otherwise the constructor throws.
                int i = ArgDef.verifyParam(astrParams);
                if(i != -1)
                {
                    String strMsg = new StringBuilder()
                        .append("Sub-argument group \"")
                        .append(cKey)
                        .append("\" invalid definition; contains a parameter")
                        .append(" that can be repeated but it isn't at the")
                        .append(" end of the list of valid parameters")
                        .toString();
                    LOG.severe(strMsg);
                    throw new RuntimeException(strMsg);
                }
                m_aParams = astrParams;
            }
        }

        /**
         * Form of check that keeps only success or failure and discards the end index.
         */
        boolean verify(String[] aArgs, int iStartingIndex)
        {
            if(check(aArgs, iStartingIndex) != -1)
            {
                return true;
            }
            return false;
        }
        
        /**
         * @return the index after the last parameter of this sub-argument
         *         or -1 if the parameters are not valid
         */
        int check(String[] aParams, int iStartingIndex)
        {
            // A sub-key given as the last value, with nothing after it, is checked below for
            // required parameters.
            if((aParams == null) ||
               (iStartingIndex < 0) || (iStartingIndex > aParams.length))
            {
                m_sstrError = new StringBuilder()
                    .append("Missing parameters for sub-arguments '")
                    .append(getKey())
                    .append("'")
                    .toString();
                return -1;
            }
            
            // j indexes this sub-argument's parameters and i indexes the values. They drift apart
            // because j advances only when a value verifies, so a value failing an optional
            // parameter is dropped and that same parameter is tried against the next value.
            int j = 0;
            int i = iStartingIndex;
            
            for(; i < aParams.length; i++)
            {
                final String strValue = aParams[i];
                
                // Stops at the next sub-key, a single non-digit character, or at any value
                // starting with "-", which begins another argument key; that index is returned so
                // the caller resumes there. Example: for ["p", "3", "-l"] starting at 1, check
                // consumes "3" and returns 2.
                if((strValue.length() == 1) &&
                   !(Character.isDigit(strValue.charAt(0))) ||
                   strValue.charAt(0) == ArgDef.KEY_IDENTIFIER)
                {
                    break;
                }
                
                // Repeatable parameters get no special handling here, so any value beyond the last
                // parameter fails, and the message lists the full array through build.
                if(j >= m_aParams.length)
                {
                    m_sstrError = new StringBuilder()
                        .append("Too many parameters in sub-arguments '")
                        .append(getKey())
                        .append("'; there are at least ")
                        .append(j + 1)
                        .append(" parameters and there should be no more ")
                        .append("than ")
                        .append(m_aParams.length)
                        .append("(full arguments: ")
                        .append(build(aParams))
                        .append(")")
                        .toString();
                    return -1;
                }

                m_sstrError = m_aParams[j].verify(strValue);
                if(m_sstrError != null)
                {
                    // A failure on an optional parameter is not fatal; only a required parameter's
                    // failure ends the check.
                    if(m_aParams[j].isRequired())
                    {
                        m_sstrError = new StringBuilder()
                            .append(m_sstrError)
                            .append(" in sub-argumnts '")
                            .append(getKey())
                            .append("' and it is required")
                            .toString();
                        return -1;
                    }
                }
                else
                {
                    j++;
                }
            }
            
            // Parameters left unmatched must be optional.
            for(; j < m_aParams.length; j++)
            {
                if(m_aParams[j].isRequired())
                {
                    m_sstrError = new StringBuilder()
                        .append("Missing parameter <")
                        .append(m_aParams[j].getName())
                        .append("> in sub-arguments '")
                        .append(getKey())
                        .append("'")
                        .toString();
                    return -1;
                }
            }
            
            // i is the first index not consumed, which equals aParams.length when the values ran
            // out.
            return i;
        }
        
        public char getKey()
        {
            return m_cKey;
        }

        public String getDescription()
        {
            return m_strDescription;
        }
        
        public int getNumParamDefs()
        {
            return m_aParams.length;
        }

        public String getParamName(int iIndex)
        {
            return m_aParams[iIndex].getName();
        }

        public ParamDef<?> getParamDef(int iIndex)
        {
            return m_aParams[iIndex];
        }
        
        public boolean isRequired()
        {
            return m_bRequired;
        }

        public boolean acceptedMultiples()
        {
            return m_bAcceptedMultiples;
        }

        @Override
        public boolean equals(Object obj)
        {
            if((obj != null) && (obj instanceof SubArgDef))
            {
                final SubArgDef subArgDef = (SubArgDef) obj;
                // Equal only when the key characters match and the parents have equal keys, so 'p'
                // under "-a" differs from 'p' under "-b". hashCode uses just the character, which
                // stays consistent because equal objects always share it.
                if(ArgDef.this.equals(subArgDef.getParent()) &&
                   m_cKey == subArgDef.m_cKey)
                {
                    return true;
                }
            }
            return false;
        }
        
        @Override
        public int hashCode()
        {
            return m_cKey;
        }
        
        /**
         * Appends the help text to the buffer
         */
        public void help(StringBuilder buf)
        {
            helpHeader(buf);
            buf.append("\n\n");
            helpBody(buf);
        }

        public void helpHeader(StringBuilder buf)
        {
            toString(buf);
        }

        /**
         * Writes the header without indentation, then the description on a tab-indented line.
         * Parameters use their own unindented help form.
         */
        public void helpBody(StringBuilder buf)
        {
            helpHeader(buf);
            buf.append("\n\t");
            buf.append(m_strDescription);
            buf.append('\n');
            for(final ParamDef<?> paramDef : m_aParams)
            {
                paramDef.helpBody(buf);
            }
        }
        
        /**
         * Indented form used by ArgDef.helpBody. The description and the parameters sit one tab
         * deeper than this sub-argument's header.
         */
        public void helpBody(StringBuilder buf, String strStartingLine)
        {
            buf.append(strStartingLine);
            helpHeader(buf);
            buf.append('\n');
            strStartingLine = strStartingLine + '\t';
            buf.append(strStartingLine);
            buf.append(m_strDescription);
            buf.append('\n');
            for(final ParamDef<?> paramDef : m_aParams)
            {
                paramDef.helpBody(buf, strStartingLine);
            }
        }

        protected ArgDef getParent()
        {
            return ArgDef.this;
        }         
         
        @Override
        public String toString()
        {
            return toString(new StringBuilder()).toString();
        }

        /**
         * Brackets enclose the key and parameters when the sub-argument is optional, and "..."
         * follows outside them when repeats are allowed. An optional repeatable 'p' with no
         * parameters prints "[p]...".
         */
        public StringBuilder toString(StringBuilder buf)
        {
            if(!m_bRequired)
            {
                buf.append('[');
            }
            
            buf.append(m_cKey);
            
            for(final ParamDef<?> paramDef : m_aParams)
            {
                buf.append(' ');
                paramDef.toString(buf);
            }
            
            if(!m_bRequired)
            {
                buf.append(']');
            }
            if(m_bAcceptedMultiples)
            {
                buf.append("...");
            }
            return buf;
        }
        
        /**
         * Formats the values for error messages as [0]='a', [1]='b', with indexes matching
         * positions in the array.
         */
        private String build(String[] astrParams)
        {
            final StringBuilder builder = new StringBuilder();
            for(int i = 0; i < astrParams.length; i++)
            {
                final String str = astrParams[i]; 
                if(i > 0)
                {
                    builder.append(", ");
                }
                builder.append('[').append(i).append("]='")
                       .append(str).append('\'');
            }
            
            return builder.toString();
        }
    }
}
