/*
 * Reports JVM heap figures from Runtime, dividing byte counts by a StorageUnit's size so results
 * come out as fractional bytes, KB, MB or GB. The overloads without a unit default to KB. report
 * appends a labelled block of four lines to the caller's buffer. Each figure comes from a separate
 * Runtime call, so numbers in one report may be taken at slightly different moments.
 */
package com.dorvivo.util;

/** This util lass provides some usefule funcitons to gather infrmaiton about the heap memory. */
public class SystemUtil {

  public static final double BYTE = 1.0;
  /**
   * Units are powers of 1024, so MB is 1048576.0 bytes.
   */
  public static final double KB = BYTE * 1024.0;
  public static final double MB = KB * 1024.0;
  public static final double GB = MB * 1024.0;

  enum StorageUnit {
    BYTE(SystemUtil.BYTE),
    KB(SystemUtil.KB),
    MB(SystemUtil.MB),
    GB(SystemUtil.GB);

    private final double mdNumBytes;

    StorageUnit(final double dNumBytes) {
      this.mdNumBytes = dNumBytes;
    }

    public double getNumBytes() {
      return mdNumBytes;
    }
  }

  public static void report(final StringBuilder buf) {
    SystemUtil.report(buf, StorageUnit.KB);
  }

  public static void report(final StringBuilder buf, final StorageUnit units) {

    final Runtime runtime = Runtime.getRuntime();

    buf.append("Heap utilization statistics [");
    buf.append(units.name());
    buf.append("]");
    buf.append('\n');

    buf.append("Used Memory:\t");
    // Used memory is the heap reserved so far minus its free part; with totalMemory at 64 MB and
    // freeMemory at 16 MB, KB units give 49152.0.
    buf.append(String.valueOf((runtime.totalMemory() - runtime.freeMemory()) / units.getNumBytes()));
    buf.append('\n');

    buf.append("Free Memory:\t");
    buf.append(String.valueOf(runtime.freeMemory() / units.getNumBytes()));
    buf.append('\n');

    buf.append("Total Memory:\t");
    buf.append(String.valueOf(runtime.totalMemory() / units.getNumBytes()));
    buf.append('\n');

    buf.append("Max Memory:\t");
    // maxMemory is the most the heap may grow to, so it can exceed total memory.
    buf.append(String.valueOf(runtime.maxMemory() / units.getNumBytes()));
    buf.append('\n');
  }

  /*
   * Return the used Memory value in Kilobytes
   */
  public static double getUsedMemory() {
    return getUsedMemory(StorageUnit.KB);
  }

  public static double getFreeMemory() {
    return getFreeMemory(StorageUnit.KB);
  }

  public static double getMaxAvailableMemory() {
    return getMaxAvailableMemory(StorageUnit.KB);
  }

  public static double getUsedMemory(final StorageUnit units) {
    final Runtime runtime = Runtime.getRuntime();
    return (runtime.totalMemory() - runtime.freeMemory()) / units.getNumBytes();
  }

  public static double getFreeMemory(final StorageUnit units) {
    final Runtime runtime = Runtime.getRuntime();
    return runtime.freeMemory() / units.getNumBytes();
  }

  public static double getMaxAvailableMemory(final StorageUnit units) {
    final Runtime runtime = Runtime.getRuntime();
    return runtime.maxMemory() / units.getNumBytes();
  }
}
