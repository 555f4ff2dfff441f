package com.dorvivo.gui;

import com.dorvivo.util.LogWriter;
import com.dorvivo.util.PropertyDef;
import com.dorvivo.util.Verbose;

import java.awt.Color;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.PlainDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * An implementation of LogWriter that uses a JTextPane.
 */
public class LogView
    implements LogWriter
{
    /** The system line separator */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    
    /** The maximum log document size */
    private static final int LOG_DOCUMENT_SIZE_LIMIT =
        PropertyDef.getPropertyDef
         ("com.dorvivo.gui.log_doc_size_limit", Integer.valueOf(Integer.MAX_VALUE)).getProperty().intValue();
    
    /** The tab size in the log */
    private static final int DEFAULT_TAB_SIZE =
        PropertyDef.getPropertyDef
         ("com.dorvivo.gui.log_tab_zie", Integer.valueOf(4)).getProperty().intValue();
    
    /** Log text buffer default size  */
    private final int DEFAULT_BUFFER_SIZE =
        PropertyDef.getPropertyDef
         ("com.dorvivo.util_log_buffer_size", Integer.valueOf(1024)).getProperty().intValue();

    /** Default log Font */
    private final String DEFAULT_FONT = "SansSerif";

    /** Log Font size */
    private final int DEFAULT_FONT_SIZE = 11;

    /** Log line colours used when no level is given */
    private final ColourMap mLogColours =
        new ColourMap
        (PropertyDef.getPropertyDef("com.dorvivo.util.color_logs", Color.BLACK).getProperty(),
         DEFAULT_FONT, DEFAULT_FONT_SIZE, Level.ALL);

    /** Log line colours used when the level matches none of the level colours */
    private final ColourMap mRestColours =
        new ColourMap
        (PropertyDef.getPropertyDef("com.dorvivo.util.color_rest", Color.BLACK).getProperty(),
         DEFAULT_FONT, DEFAULT_FONT_SIZE, Level.ALL);
        

    /** Log line colours based on the message level, from the highest level down */
    private final ColourMap[] maColours =
    {
        new ColourMap
        (PropertyDef.getPropertyDef("com.dorvivo.util.color_off", Color.BLACK).getProperty(),
         DEFAULT_FONT, DEFAULT_FONT_SIZE, Level.OFF),
        new ColourMap
        (PropertyDef.getPropertyDef("com.dorvivo.util.color_errors", Color.RED).getProperty(),
         DEFAULT_FONT, DEFAULT_FONT_SIZE, Level.SEVERE),
        new ColourMap
        (PropertyDef.getPropertyDef("com.dorvivo.util.color_warnings", new Color(205, 150, 0)).getProperty(),
         DEFAULT_FONT, DEFAULT_FONT_SIZE, Level.WARNING),
        new ColourMap
        (PropertyDef.getPropertyDef("com.dorvivo.util.color_info", Color.BLACK).getProperty(),
         DEFAULT_FONT, DEFAULT_FONT_SIZE, Level.INFO),
        new ColourMap
        (PropertyDef.getPropertyDef("com.dorvivo.util.color_configs", Color.DARK_GRAY).getProperty(),
         DEFAULT_FONT, DEFAULT_FONT_SIZE, Level.CONFIG),
        new ColourMap
        (PropertyDef.getPropertyDef("com.dorvivo.util.color_fines", Color.GRAY).getProperty(),
         DEFAULT_FONT, DEFAULT_FONT_SIZE, Level.FINE),
        new ColourMap
        (PropertyDef.getPropertyDef("com.dorvivo.util.color_finers", Color.LIGHT_GRAY).getProperty(),
         DEFAULT_FONT, DEFAULT_FONT_SIZE, Level.FINER),
        new ColourMap
        (PropertyDef.getPropertyDef("com.dorvivo.util.color_finests", Color.LIGHT_GRAY).getProperty(),
         DEFAULT_FONT, DEFAULT_FONT_SIZE, Level.FINEST)
    };


    /** Auto scroll policy: auto scrolled to the bottom, or no auto scroll */
    private boolean mAutoScrollBottom =
        PropertyDef.getPropertyDef
         ("com.dorvivo.util.autoscroll_bottom_logs", Boolean.valueOf(true)).getProperty().booleanValue();

    /** The JTextPane's scroll pane */
    private JScrollPane mView;
    
    /** The JTextPane */
    private JTextPane mTxtView;

    /** The JTextPane's document */
    private AbstractDocument mDoc;
    
    /** The colour attibute map to use */
    private ColourMap mCM;

    /** This object holds all log messages in case the user wants to changes the log level of display messages from the GUI */
    private StringBuilder mBuffer;

    /** The level of messages that should be shown in this LogView */ 
    private Level mShowLevel;

    /** Construct an instance of this log */
    public LogView()
    {
        mTxtView = new JTextPane();
        mTxtView.setEditable(false);
        mView = new JScrollPane(mTxtView);
        // mBuffer keeps every logged character so the view can be rebuilt when the shown level
        // changes; the text pane only holds what passes the filter.
        mBuffer = new StringBuilder(DEFAULT_BUFFER_SIZE);
        final StyledDocument styledDoc = mTxtView.getStyledDocument();
        // The tab size and all later inserts go through AbstractDocument, so the process exits if
        // the pane uses another document type.
        if (styledDoc instanceof AbstractDocument) { //Setup styles
            mDoc = (AbstractDocument)styledDoc;
            mDoc.putProperty(PlainDocument.tabSizeAttribute, Integer.valueOf(DEFAULT_TAB_SIZE));
        } else {
            System.err.println("Text pane's document is not an AbstractDocument!");
            System.exit(-1);
        }
        // mCM starts at the colours for the current global verbosity and is updated through
        // changedLogLevel.
        mCM = get(Verbose.getLevel());
        mShowLevel = Level.ALL;
    }
    
    /**
     * Set the text area to only show lines that are logged as at or above the given level.
     *
     * @param level The level above which the log lines will be shown in the component
     * <p>
     * This is NOT verified to be thread safe!
     */
    public void setShownLevel(Level level)
    {
        if (level == null) {
            return;
        }
        mShowLevel = level;
        Level prevLevel = null;
        // Locking mTxtView keeps writers from appending between clearing the pane and replaying
        // the buffer.
        synchronized(mTxtView) {
            mTxtView.setText(""); //clear what is shown in the GUI (keep mBuffer)
            // Lines are split on "\n" or "\r\n", so no line keeps a trailing "\r".
            final String[] astrLines = mBuffer.toString().split("\\r?\\n");
            for (final String line : astrLines) {
                // A record line is expected to start with its level name followed by ": ", e.g.
                // "WARNING: disk low" gives "WARNING".
                final String[] astrFields = line.split(": "); //get log level field
                Level l = getLevlen(astrFields[0]); //parse log level
                if (l == null) { //This line is not the first line of a record
                    // Empty lines, indented stack frames and "Caused by" lines continue the
                    // previous record and take on its level.
                    if (astrFields[0].length() == 0 //this line was originally empty
                        || astrFields[0].charAt(0) == '\t' //or originated from an exception
                        || astrFields[0].charAt(0) == ' '
                        || astrFields[0].indexOf("Caused by") == 0) { 
                        // Continuation lines before any record line have no level to inherit and
                        // are dropped.
                        l = prevLevel;
                        if (l == null) {
                            continue; //no previous level was reported => there is nothing to show
                        }
                    } else {
                        // Lines that are neither records nor continuations get OFF, the highest
                        // level, so they show under every filter.
                        l = Level.OFF; //print everything in this case
                    }
                }
                prevLevel = l;
                if (l.intValue() >= mShowLevel.intValue()) {
                    final ColourMap map = get(l);
                    map.appendToDocument(line);
                    map.appendToDocument(LINE_SEPARATOR);
                }
            }
        }
    }

    /**
     * Get, if possible, the log level corresponding to the given string.
     *
     * @param strLevel The string to parse into a log level
     * @return The parsed log level or null if the string is not a log level
     */
    protected static Level getLevlen(String strLevel)
    {
        try {
            // Level.parse takes level names and integer strings alike, so a line starting with a
            // number followed by ": " is treated as a record.
            return Level.parse(strLevel);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Set the caret update policy of the displayed text according to the auto scroll setting.
     */
    public void setAutoScrollBottom()
    {
        // The caret policy is read from the flag only here; changing the flag through
        // setAutoScroll has no effect on the caret until this is called again.
        final DefaultCaret caret = (DefaultCaret)mTxtView.getCaret();
        if (mAutoScrollBottom) {
            caret.setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        } else {
            caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
        }
    }

    /**
     * Set the auto scroll behavior: no auto scroll, or auto scroll to bottom
     *
     * @param autoScrollBottom If true then set auto scroll to bottom, otherwise set no auto scroll
     */
    public void setAutoScroll(boolean autoScrollBottom)
    {
        mAutoScrollBottom = autoScrollBottom;
    } 

    /**
     * Is this writer valid.
     *
     * @return always true
     */
    @Override
    public boolean isValid()
    {
        return true;
    }

    /**
     * Get this view's UI component.
     *
     * @return The UI component of this object
     */
    public JComponent getView()
    {
        return mView;
    }
    
    /**
     * Clear this log
     */
    public void clear()
    {
        synchronized(mTxtView) {
            // A fresh buffer is created rather than cleared, and the lock keeps writers from
            // appending halfway through.
            mBuffer = new StringBuilder(DEFAULT_BUFFER_SIZE);
            mTxtView.setText("");
        }
    }

    /**
     * Send text to this writer.
     *
     * @param strTxt The text to send to the writer
     */
    @Override
    public void print(String strTxt)
    {
        // Null is written as the text "null", as in println.
        if (strTxt == null) {
            strTxt = "null";
        }
        mCM.print(strTxt);
    }

    /**
     * Send text to this writer.
     *
     * @param strTxt The text to send to the writer
     */
    @Override
    public void println(String strTxt)
    {
        if (strTxt == null) {
            strTxt = "null";
        }
        mCM.println(strTxt);
    }

    /**
     * Return the color constants for the given level.
     *
     * @param level The level the the message to log 
     * @return The color constants to use to log this record
     */
    private ColourMap get(Level level)
    {
        if (level == null) {
            return mLogColours;
        }
        // maColours is ordered from the highest level down and the first map at or below the level
        // wins, e.g. a level of 850 falls to INFO (800). The order must be kept.
        for (final ColourMap cm : maColours) {
            if (cm.isThis(level)) {
                return cm;
            }
        }
        // Only reached when the level is below FINEST, such as ALL.
        return mRestColours;
    }


    /**
     * Log string attributes for a given level
     */
    class ColourMap
        extends SimpleAttributeSet
    {
        /** Serial UID */
        private static final long serialVersionUID = 1L;
        
        /** The level of this map */
        private final Level mLevel;
        
        /**
         * Create the string attributes for a given level.
         *
         * @param foreground The foreground colour to log text
         * @param strFont The name of the font to use to log text
         * @param iFontSize The size of text font to use
         * @param level The logging level that will cause the given text to be logged with the given parameters
         */
        ColourMap(Color foreground, String strFont, int iFontSize, Level level)
        {
            StyleConstants.setFontFamily(this, strFont);
            StyleConstants.setFontSize(this, iFontSize);
            StyleConstants.setForeground(this, foreground);
            mLevel = level;
        }
        
        /**
         * Is the given level at or above this object's level.
         *
         * @param level The level to compare
         * @return true If the given level is at or above the level of this map
         */
        public boolean isThis(Level level)
        {
            // Uses ">=", so each map matches its own level and everything above it; the order of
            // maColours gives the precise match.
            if (level.intValue() >= mLevel.intValue()) {
                return true;
            }
            return false;
        }

        /**
         * Send a log line to this map.
         *
         * @param strTxt The text to send to the writer
         */
        public void print(String strTxt)
        {
            synchronized(mTxtView) {
                // When the limit would be passed, the whole history is discarded, not just the
                // oldest part; the pane itself is left as it is.
                if (mBuffer.length() + strTxt.length() > LOG_DOCUMENT_SIZE_LIMIT) {
                    mBuffer.setLength(0); //clear the writing buffer
                }
                mBuffer.append(strTxt);
                // The buffer keeps the text no matter the filter, so lines hidden now can show
                // later when the level is lowered.
                if (mLevel.intValue() >= mShowLevel.intValue()) {
                    appendToDocument(strTxt);
                }
            }
        }
        
        /**
         * Send a log line to this map.
         *
         * @param strTxt The text to send to the writer
         */
        public void println(String strTxt)
        {
            synchronized(mTxtView) {
                // Same rule as print: the size check does not count the line separator appended
                // after the text.
                if (mBuffer.length() + strTxt.length() > LOG_DOCUMENT_SIZE_LIMIT) {
                    mBuffer.setLength(0); //clear the writing buffer
                }
                mBuffer.append(strTxt);
                mBuffer.append(LINE_SEPARATOR);
                if (mLevel.intValue() >= mShowLevel.intValue()) {
                    appendToDocument(strTxt);
                    appendToDocument(LINE_SEPARATOR); 
                }
            }
        }
        
        @Override
        public String toString()
        {
            return mLevel.toString();
        }
        
        /**
         * Append text to the displayed document with the attributes of this map
         */
        protected void appendToDocument(String strTxt)
        {
            try {
                // Always appends at the end of the document, in this map's font and colour.
                mDoc.insertString(mDoc.getLength(), strTxt, this);
                if (mAutoScrollBottom) {
                    // Moving the caret to the end makes the scroll pane follow new text; without
                    // it the view stays where the user left it.
                    mTxtView.setCaretPosition(mTxtView.getDocument().getLength());
                }
            } catch (BadLocationException ble) {
                System.out.println("Failed to append text \"" + strTxt + "\"; " + ble);
            }
        }
    }
    
    @Override
    public void log(Level level, String strTxt)
    {
        get(level).print(strTxt);
    }

    @Override
    public void logln(Level level, String strTxt)
    {
        get(level).println(strTxt);
    }
   
    @Override
    public void changedLogLevel(Level level)
    {
        // Only the colour map used for print and println is switched; log and logln still pick a
        // map for each record's own level.
        mCM = get(level);
    }

    @Override
    public void close()
    {
        //NA
    }
    
    @Override
    public void  flush()
    {
        //NA
    }

    @Override
    public void closeOutputFiles(boolean bDelete)
    {
        // Nothing is written to files, so the delete flag is irrelevant and this only calls close.
        close();
    }

    @Override
    public boolean hasOutputFile()
    {
        return false;
    }
}
