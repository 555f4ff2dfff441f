package com.dorvivo.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Date;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * A one-line Java Logging formatter<br>
 * The log format may be specified using a property:<br>
 * &nbsp; com.dorvivo.util.OneLineFormatter.format<br>
 * The format follows java.text.MessageFormat.<br>
 * The following names and their associated type are available to the formatter.<br>
 * <br>
 * date &nbsp; 0 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; java.util.Date<br>
 * level &nbsp; 1 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; java.util.logging.Level<br>
 * logger &nbsp; 2 java.lang.String<br>
 * message 3 &nbsp;&nbsp; java.lang.String<br>
 * seqnum &nbsp; 4 &nbsp;&nbsp;&nbsp;&nbsp;&nbsp; long<br>
 * classname 5 &nbsp; java.lang.String<br>
 * function 6 java.lang.String<br>
 * thread 7 int
 * 
 */
public class OneLineFormatter extends SimpleFormatter {
    /**
     * Read once when the class initialises; changing the property afterwards has no effect.
     */
    static private final String FORMAT = PropertyDef.getPropertyDef("com.dorvivo.util.OneLineFormatter.format", "{0,date} {0,time}: {3}").getProperty();
    private final Date m_date = new Date();
    private MessageFormat m_formatter;

    /**
     * Format the given LogRecord into a one-line report
     * 
     * @param record
     *            the record to format
     * @return a formatted record
     */
    @Override
    synchronized public String format(LogRecord record) {
	// An empty format falls back to the record's formatted message alone: no date, no level and no
	// stack trace.
	if (FORMAT.length() == 0)
	    return super.formatMessage(record);

	// Reuse the same Date object, set to this record's time.
	m_date.setTime(record.getMillis());

	StringBuffer sb = new StringBuffer();
	// Order must match the indices listed in the class comment. {3} is the record's formatted
	// message, with its parameters substituted.
	Object aArguments[] = { m_date, record.getLevel(), record.getLoggerName(), formatMessage(record), record.getSequenceNumber(), record.getSourceClassName(), record.getSourceMethodName(), record.getThreadID() };
	if (m_formatter == null)
	    m_formatter = new MessageFormat(FORMAT);
	m_formatter.format(aArguments, sb, null);
	// The record ends its line, and the trace, if any, follows on the lines after it.
	sb.append(System.lineSeparator());
	if (record.getThrown() != null) {
	    // Append the stack trace to the results
	    try {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		record.getThrown().printStackTrace(pw);
		pw.close();
		sb.append(sw.toString());
	    } catch (Exception e) {
		// No matter what, go on with the show!
	    }

	}

	return sb.toString();
    }
}
