package com.dorvivo.util;

import java.math.BigInteger;
import java.util.Comparator;

/**
 * This class is used to do the natrual order sorting of the files. For instance an ls would a.txt,
 * a1.txt, a10.txt, a2.txt, a3.txt, a35.txt, a4.txt, a41.txt, a5.txt This accurrs because the normal
 * string comparitor does character comparies to order the list. The method of sorting we needed
 * ordered a1, a2, a3, a14, a20, b1, b2. No comparitor is need if all numbers are 0 padded.
 */
public class StrNumComparator implements Comparator<String> {

  /**
   * Delegates to compareThem so the comparison is also usable without creating an instance.
   */
  public int compare(final String str1, final String str2) {

    return compareThem(str1, str2);
  }

  /**
   * Do the compare operation.
   *
   * @param str1 the first of two strings to compare
   * @param str2 the second of two strings to compare
   * @return int tri-value comparison.
   */
  public static int compareThem(final String str1, final String str2) {

    // Runs of digits are compared by numeric value and other characters by char code. For example,
    // "a2" against "a10" is negative.
    final char[] acLetters1 = str1.toCharArray();
    final char[] acLetters2 = str2.toCharArray();

    int iIndex2 = 0;
    for (int iIndex1 = 0;
        iIndex1 < acLetters1.length && iIndex2 < acLetters2.length;
        iIndex1++, iIndex2++) {

      if (Character.isDigit(acLetters1[iIndex1]) && Character.isDigit(acLetters2[iIndex2])) {

        int iTo1 = iIndex1 + 1;
        int iTo2 = iIndex2 + 1;

        while (iTo1 < acLetters1.length && Character.isDigit(acLetters1[iTo1])) {
          iTo1++;
        }

        // Runs of any length are read whole; Character.isDigit also accepts non-ASCII digits.
        BigInteger num = new BigInteger(str1.substring(iIndex1, iTo1));

        while (iTo2 < acLetters2.length && Character.isDigit(acLetters2[iTo2])) {
          iTo2++;
        }

        // Compared by value; "07" and "7" compare as equal here.
        int iNum = num.compareTo(new BigInteger(str2.substring(iIndex2, iTo2)));

        if (iNum != 0) {
          return iNum;
        }

        // The loop increment moves both indexes past the digit runs, which may have different
        // lengths.
        iIndex1 = iTo1 - 1;
        iIndex2 = iTo2 - 1;
      } else if (acLetters1[iIndex1] != acLetters2[iIndex2]) {
        return acLetters1[iIndex1] - acLetters2[iIndex2];
      }
    }

    // Equal up to the shorter string, so the shorter string sorts first. Strings that differ only
    // in leading zeros can end up compared by length.
    return str1.length() - str2.length();
  }
}
