package com.dorvivo.text;

import com.dorvivo.io.StrNumFilenameComparator;
import com.dorvivo.util.InvalidParametersException;
import com.dorvivo.util.MultilanguageException;
import com.dorvivo.util.Verbose;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Arrays;

/** Generic class which provides a more readable equivalency to the directory
 * recursive capabilities of File class.
 * Each level of the directory structure below the base directory is matched
 * against one field of a '/' separated pattern, and every file which satisfies
 * the whole pattern is handed to process() together with the parsed fields.
 */
public abstract class PathMapper {
    /** Filenames with multiple number fields are sorted and processed based on
     * their number value instead of their alphabetical value.
     */
    private static final StrNumFilenameComparator COMPARATOR = new StrNumFilenameComparator();

    /** The base directory from which to start processing */
    private final File m_BaseDir;

    /** List of the pattern fields */
    private String[] m_astrPatternFields;

    /** The actual pattern fields index */
    private int m_iPatternIndex;

    /** Construct an object which parses directory structure under
     * the static directory specified
     * 
     * @param strBaseDir
     *            base directory from which to start processing
     */
    protected PathMapper(final String strBaseDir) throws IOException {
        String strBaseDir2 = strBaseDir;

        // A null or empty base directory means the current working directory.
        if (strBaseDir2 == null || strBaseDir2.length() == 0) {
            strBaseDir2 = ".";
        }

        m_BaseDir = new File(strBaseDir2);

        if (!m_BaseDir.exists()) {
            throw new IOException("It doesn't exist '" + strBaseDir2 + "'");
        } else if (!m_BaseDir.isDirectory()) {
            throw new IOException("It is not a director; '" + strBaseDir2 + "'");
        }
    }

    /** Re-uses the base directory from another PathMapper object
     * 
     * @param oPathMapper
     *            PathMapper whose base directory is used
     */
    protected PathMapper(final PathMapper oPathMapper) {
        // Copies only the base directory; the pattern state of the other mapper is not shared.
        m_BaseDir = oPathMapper.getBaseDir();
    }

    /** Construct an object which parses directory structure under
     * the static directory specified
     * 
     * @param oBaseDir
     *            base directory from which to start processing
     */
    protected PathMapper(final File oBaseDir) throws IOException {
        m_BaseDir = oBaseDir;

        if (!m_BaseDir.exists()) {
            throw new IOException("It doesn't exist '"
                                  + oBaseDir.getAbsolutePath() + "'");
        } else if (!m_BaseDir.isDirectory()) {
            throw new IOException("It is not a director; '"
                                  + oBaseDir.getAbsolutePath() + "'");
        }
    }

    /** Invoked during the execute process before the first set is parsed */
    protected abstract void initialise();

    /** Get the next pattern set of patterns.
     * A pattern is a series of file masks which are used for the directory
     * processing.
     * &quot;%s/%s/&#123;0,choice,0#process x:0 1#process y&#125;ParA.xls&#47;ParB&#39;&#39;&#39;&#39;&#39;est&#39;&#39;&#39;&#39;&#39;/%d.%s&quot;
     * Has five patterns, and the resulting array would contain.
     * 1 = &quot;%s/&quot;
     * 2 = &quot;%s/&quot;
     * 3 = &quot;&#123;0, choice, 0#process x:0 1#process y&#125;ParA.xls/&quot;
     * 4 = &quot;ParB&#39;&#39;&#39;&#39;&#39;est&#39;&#39;&#39;&#39;&#39;/&quot;
     * 5 = &quot;%d.%s&quot;
     * 
     * @return Next pattern
     */
    protected abstract String getPattern();

    /** Determine if the next pattern exists
     * 
     * @return true if more patterns exist, otherwise no more
     */
    protected abstract boolean nextGroup();

    /** Process the file which satisfies the pattern given
     * 
     * @param aArgs
     *            List of arguments which were parsed from the filename.
     * @param oFile
     *            The file which corresponds to the given pattern.
     * @throws MultilanguageException
     */
    protected abstract void process(Object[] aArgs, File oFile)
            throws MultilanguageException;

    /** Returns the base directory for the file path mapping */
    public File getBaseDir() {
        return m_BaseDir;
    }

    /** Traverses the patterns and processes all the files accordingly
     * If multiple patterns exists it traverses all possible combinations of the
     * patterns.  Patterns that were used in previous patterns are the values
     * used for it.
     */
    protected synchronized void execute() throws IOException, ParseException,
            InvalidParametersException, MultilanguageException {
        // Argument 0 is always the absolute base path, so patterns can refer to it as {0}.
        Object[] aoArgs = new Object[] { m_BaseDir.getAbsolutePath() };

        initialise();
        do {
            // Each '/' separated field matches one directory level; a pattern without '/' gives a
            // single field matched against files in the base directory itself.
            m_astrPatternFields = this.getPattern().split("/");

            // Every field but the last gets its '/' back, marking it as a directory field; for
            // "%s/%s/%d.%s" the fields become "%s/", "%s/" and "%d.%s".
            for (int i = m_astrPatternFields.length - 2; i >= 0; i--) {
                m_astrPatternFields[i] += "/";
            }

            // A leading field starting with "{0" is taken as already satisfied by argument 0, the
            // base directory path, so matching starts at the second field.
            if (m_astrPatternFields[0].indexOf("{0") == 0) {
                m_iPatternIndex = 1;
            } else {
                m_iPatternIndex = 0;
            }

            execute(m_BaseDir, aoArgs);
        } while (nextGroup());

        // Cleared so the field list is not kept once the run ends; the recursive execute() must
        // only be called from within this loop.
        m_astrPatternFields = null;
    }

    /** Traverses the patterns */
    protected void execute(final File oDir, final Object[] aoPrevArgs)
            throws IOException, ParseException, MultilanguageException {
        File[] aFs = null;
        boolean bFullFile = false;

        if (oDir == null || !oDir.isDirectory()) {
            return;
        } else if (m_iPatternIndex >= m_astrPatternFields.length) {
            return;
        }

        aFs = oDir.listFiles();
        // A directory that cannot be listed is skipped
        if (aFs == null) {
            return;
        }

        // Consumes the current field and advances the index; it is decremented again at the end so
        // sibling directories start from the same field.
        boolean bDir = (m_astrPatternFields[m_iPatternIndex++]
            .charAt(m_astrPatternFields[m_iPatternIndex - 1].length() - 1) == '/');

        if (!bDir) {
            // A non-directory field with no '.' after its first character is matched against
            // directories; with an extension it is matched against regular files only.
            bFullFile = m_astrPatternFields[m_iPatternIndex - 1]
                    .lastIndexOf('.') <= 0;
        } else {
            bFullFile = true;
        }

        // At the first level the base directory itself is added so a pattern's first field can
        // also match it.
        if (m_iPatternIndex == 1) {
            File[] aFs2 = aFs;

            aFs = new File[aFs.length + 1];
            aFs[0] = oDir;
            System.arraycopy(aFs2, 0, aFs, 1, aFs2.length);
        }

        // Sorted so numbered names are handled in numeric rather than alphabetical order, e.g. 2
        // before 10.
        Arrays.sort(aFs, COMPARATOR);

        for (File oFile : aFs) {
            Object[] aoArgs;

            try {
                // Skips entries of the wrong kind, directories when files are expected and the
                // reverse.
                if (bFullFile != oFile.isDirectory()) {
                    continue;
                }

                String strFilename = oFile.getName();

                if (bDir) {
                    // Directory names get a trailing '/' so they line up with the field text,
                    // which ends in '/'.
                    strFilename += "/";
                }

                aoArgs = getArgs(m_astrPatternFields[m_iPatternIndex - 1], strFilename);
            } catch (ParseException excp) {
                // Names which do not match the pattern are skipped
                continue;
            }

            if (aoArgs != null) {
                // A longer result inherits the values already parsed at higher levels in any slot
                // this level left empty.
                if (aoArgs.length > aoPrevArgs.length) {
                    for (int j = 0; j < aoPrevArgs.length; j++) {
                        if (aoArgs[j] == null) {
                            aoArgs[j] = aoPrevArgs[j];
                        }
                    }
                } else {
                    // Otherwise the new values are written into the caller's array, which is then
                    // shared by later siblings and deeper levels.
                    for (int j = 0; j < aoArgs.length; j++) {
                        if (aoArgs[j] != null) {
                            aoPrevArgs[j] = aoArgs[j];
                        }
                    }

                    aoArgs = aoPrevArgs;
                }

                // Only the last field reaches process(); a match at an earlier level only leads to
                // recursion into that directory.
                if (m_iPatternIndex == m_astrPatternFields.length) {
                    Verbose.debug("Processing file {0}",
                                  oFile.getAbsolutePath());
                    process(aoArgs, oFile);
                } else if (oFile.isDirectory()) {
                    execute(oFile, aoArgs);
                }
            }
        }
        // Restores the index consumed above so the caller's next entry is matched against the same
        // field.
        m_iPatternIndex--;
    }

    /** Given an the file or directory and the pattern in which to use to
     * parse it, resolve all the fields
     * 
     * @param strPattern
     *            Data pattern in which to use to parse strData
     * @param strData
     *            File or directory to be parsed
     */
    private static Object[] getArgs(final String strPattern, final String strData)
            throws ParseException {
        // A new formatter is built on every call, once per candidate entry.
        MyMessageFormat oFmt = new MyMessageFormat(strPattern);
        // A name that does not fit the pattern throws ParseException, which the caller treats as a
        // skip.
        ParsePosition pos = new ParsePosition(0);
        Object[] aoArgs = oFmt.parse(strData, pos);
        if (aoArgs == null || pos.getIndex() < strData.length()) {
            throw new ParseException(strData, pos.getIndex());
        }
        Verbose.debug("getArgs(\"{0}\", \"{1}\")", strPattern, strData);
        return aoArgs;
    }
}
