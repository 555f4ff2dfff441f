/*
 * Passes each log call on to a list of LogWriters in order, so one log can reach several outputs
 * at once. Null writers are dropped at construction, and the list shrinks when a file writer is
 * closed by its file or output files are deleted. Most output and close methods lock on this
 * object, so one call reaches every writer before another thread's call starts.
 */
package com.dorvivo.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * A log writer that passes everything on to several other log writers.
 * 
 */
class OutMultiPrintStream implements LogWriter {
    private final List<LogWriter> maStreams;

    OutMultiPrintStream(LogWriter... aPWs) {
	maStreams = new ArrayList<>(aPWs.length);
	for (LogWriter pw : aPWs) {
	    if (pw != null)
		maStreams.add(pw);
	}
    }

    LogWriter get(int iIndex) {
	return maStreams.get(iIndex);
    }

    int getNumLogWriters() {
	return maStreams.size();
    }

    /**
     * Valid as soon as any writer is; an empty list is never valid.
     */
    @Override
    public boolean isValid() {
	for (LogWriter pw : maStreams) {
	    if (pw.isValid())
		return true;
	}
	return false;
    }

    @Override
    protected void finalize() {
	close();
    }

    @Override
    public void close() {
	synchronized (this) {
	    for (LogWriter pw : maStreams)
		pw.close();
	}
    }

    /**
     * Only FilePrintStream writers are checked; the first for which is(file) holds is removed and
     * closed, and the loop stops there so it never goes on over a list it has just changed.
     */
    public synchronized void close(File file) {
	for (LogWriter pw : maStreams) {
	    if (!(pw instanceof FilePrintStream))
		continue;
	    FilePrintStream fps = (FilePrintStream) pw;
	    if (fps.is(file)) {
		synchronized (this) {
		    if (maStreams.remove(pw))
			pw.close();
		}
		break;
	    }
	}
    }

    @Override
    public void flush() {
	synchronized (this) {
	    for (LogWriter pw : maStreams)
		pw.flush();
	}
    }

    @Override
    public synchronized void print(String strTxt) {
	for (LogWriter pw : maStreams)
	    pw.print(strTxt);
    }

    @Override
    public synchronized void println(String strTxt) {
	for (LogWriter pw : maStreams)
	    pw.println(strTxt);
    }

    @Override
    public synchronized void log(Level level, String strTxt) {
	for (LogWriter pw : maStreams)
	    pw.log(level, strTxt);
    }

    @Override
    public synchronized void logln(Level level, String strTxt) {
	for (LogWriter pw : maStreams)
	    pw.logln(level, strTxt);
    }

    @Override
    public void changedLogLevel(Level level) {
	for (LogWriter pw : maStreams)
	    pw.changedLogLevel(level);
    }

    @Override
    public boolean hasOutputFile() {
	for (LogWriter pw : maStreams) {
	    if (pw.hasOutputFile())
		return true;
	}
	return false;
    }

    @Override
    synchronized public void closeOutputFiles(boolean bDelete) {
	if (bDelete) {
	    // Removing at i shifts later writers down one place, so i is stepped back to look at the
	    // writer that moved into slot i.
	    for (int i = 0; i < maStreams.size(); i++) {
		LogWriter pw = maStreams.get(i);
		if (pw.hasOutputFile()) {
		    pw.closeOutputFiles(bDelete);
		    maStreams.remove(i);
		    i--;
		}
	    }
	    // When every writer had an output file, a SystemOutPrintStream is added so later log calls
	    // still have a writer to reach.
	    if (maStreams.size() == 0)
		maStreams.add(new SystemOutPrintStream());
	} else
	    close();
    }
}
