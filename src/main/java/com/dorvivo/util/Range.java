package com.dorvivo.util;

/**Used to represent a numeric range
 */
abstract class Range implements IntRange, Comparable<Range> {
  /**Returns the low value limit
   */
  public abstract int getFrom();

  /**Returns the high value limit
   */
  public abstract int getTo();

  /**Adds the string representation of this range to the StringBuilder passed in and returns it
   */
  public abstract StringBuilder toString (StringBuilder buf);

  /**
   * Both bounds are inclusive: 3..5 includes 3..5 and 4..4, but not 2..5.
   */
  public boolean includes (Range range) {
    if (range.getFrom() >= getFrom() && range.getTo() <= getTo())
      return true;
    return false;
  }

  public int compareTo ( Range o ) {
    // Orders by upper bound, then lower.
    int i = Integer.compare(getTo(), o.getTo());
    if (i==0)
      i = Integer.compare(getFrom(), o.getFrom());
    return i;
  }

  public String toString() {
    return toString(new StringBuilder()).toString();
  }
}
