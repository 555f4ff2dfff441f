/*
 * A LogWriter that writes every message straight to System.out, ignoring its level, and reports
 * itself valid with no output file. close and closeOutputFiles only flush System.out, so standard
 * output stays open.
 */
package com.dorvivo.util;

import java.util.logging.Level;

class SystemOutPrintStream implements LogWriter {

  public boolean isValid() {

    return true;
  }

  public void close() {
    flush();
  }

  public void flush() {
    System.out.flush();
  }

  public void print(String strTxt) {
    System.out.print(strTxt);
  }

  public synchronized void println(String strTxt) {
    System.out.println(strTxt);
  }

  public void changedLogLevel(final Level level) {}

  public final void log(final Level level, final String strTxt) {
    print(strTxt);
  }

  public final void logln(final Level level, final String strTxt) {
    println(strTxt);
  }

  protected boolean exists() {
    return true;
  }

  /** {@inheritDoc} */
  public boolean hasOutputFile() {
    return false;
  }

  /** {@inheritDoc} */
  public synchronized void closeOutputFiles(final boolean bDelete) {
    close();
  }
}
