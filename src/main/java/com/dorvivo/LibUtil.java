package com.dorvivo;

/** The <code>LibUtil</code> class reports the version and date of the
 *  library. */
class LibUtil {
    /** Returns version of library to produce at release.
     *
     *  @return String representing the library's version. */
    public static String getVersion() { return "0.02"; }

    /** Returns the date at which the current version of the library is to be
     *  used.
     *
     *  @return String representing the library's date. */
    public static String getDate() { return "2012/04/19"; }
}
