/*
 * Parses a comma-separated list of integer values and ranges into a deduplicated, sorted list of
 * Range objects that can then be queried for membership. The constructor splits the text, builds
 * either a PositiveIntRange or an IntValue for each group, and keeps only groups that no earlier
 * group already covers. The query methods scan that list in order, and toString writes it back out
 * with commas between groups.
 */
package com.dorvivo.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

public class PositiveIntRanges implements IntRange {
	static final char GRPS_DIVIDER = ',';
	static final char RANGE_DIVIDER = '-';

	private static final Logger LOG = Logger.getLogger("com.dorvivo.phd.chart");

	/**
	 * Valid ranges not Included
	 */
	private List<Range> m_ranges;

	public PositiveIntRanges(String strRanges) throws MultilanguageException {
		String[] astrRanges = Helper.split(strRanges, GRPS_DIVIDER);
		m_ranges = new ArrayList<>();

		for (String strRange : astrRanges) {
			// Empty groups, such as the one between two adjacent commas, are skipped with a
			// warning instead of failing the parse.
			if (strRange.length() <= 0) {
				LOG.warning("Ignoring empty range");
				continue;
			}

			int iOffser = strRange.indexOf(RANGE_DIVIDER);
			Range range;

			if (iOffser == -1) {
				// A leading ')' leaves the lower end open, so ")9" covers MIN_VALUE through 9,
				// while a trailing '(' leaves the upper end open.
				if (strRange.charAt(0) == ')') {
					String str = strRange.substring(1);
					range = new PositiveIntRange(Integer.MIN_VALUE, Integer.parseInt(str));
				} else if (strRange.length() > 1 && strRange.charAt(strRange.length() - 1) == '(') {
					String str = strRange.substring(0, strRange.length() - 1);
					range = new PositiveIntRange(Integer.parseInt(str), Integer.MAX_VALUE);
				} else {
					int iValue = Integer.parseInt(strRange);
					range = new IntValue(iValue);
				}
			} else {
				int iFrom, iTo;
				String str = strRange.substring(0, iOffser);

				// A '(' or ')' beside a bound makes it exclusive, so "(3-7)" gives iFrom 4 and iTo
				// 6, and the result is PositiveIntRange(4,6).
				if (str.charAt(0) == '(') {
					iFrom = Integer.parseInt(str.substring(1)) + 1;
				} else {
					iFrom = Integer.parseInt(str);
				}

				str = strRange.substring(iOffser + 1);

				if (str.charAt(str.length() - 1) == ')') {
					iTo = Integer.parseInt(str.substring(0, str.length() - 1)) - 1;
				} else {
					iTo = Integer.parseInt(str);
				}

				// Equal bounds, as in "5-5" or "(4-6)", become an IntValue because
				// PositiveIntRange rejects from >= to.
				if (iFrom == iTo) {
					range = new IntValue(iFrom);
				} else {
					range = new PositiveIntRange(iFrom, iTo);
				}
			}

			// A group already covered by a kept range is dropped; otherwise every kept range it
			// covers is removed before it is added, and j-- re-checks the index that the removal
			// shifted.
			if (!included(range)) {
				for (int j = 0; j < m_ranges.size(); j++) {
					if (range.includes(m_ranges.get(j))) {
						LOG.info(new StringBuilder("Removed '").append(m_ranges.get(j)).append("' because it is included in '").append(range).append("'").toString());
						m_ranges.remove(j);
						j--;
					}
				}

				m_ranges.add(range);
			} else {
				LOG.info(new StringBuilder("Range '").append(range).append("' already included").toString());
			}
		}

		// Sorting uses Range's own ordering, so inclusionIndex positions refer to the sorted list.
		Collections.sort(m_ranges);
	}

	@Override
	public boolean included(int iValue) {
		if (inclusionIndex(iValue) != -1) return true;

		return false;
	}

	public boolean included(Range range) {
		for (Range r : m_ranges) {
			if (r.includes(range)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public String toString() {
		return toString(new StringBuilder()).toString();
	}

	public StringBuilder toString(StringBuilder buf) {
		boolean bFirst = true;

		for (Range range : m_ranges) {
			if (bFirst) {
				bFirst = false;
			} else {
				buf.append(GRPS_DIVIDER);
			}

			range.toString(buf);
		}

		return buf;
	}

	class PositiveIntRange extends Range {
		private final int m_iFrom;
		private final int m_iTo;

		PositiveIntRange(int iFrom,
						 int iTo) throws MultilanguageException {
			// Requires iFrom < iTo; a single value must go through IntValue instead.
			if (iFrom >= iTo) throw new MultilanguageException(new StringBuilder("Invalid range: [").append(iFrom).append(", ").append(iTo).append("]").toString());

			m_iFrom = iFrom;
			m_iTo = iTo;
		}

		@Override
		public boolean included(int iValue) {
			if ((iValue >= m_iFrom) && (iValue <= m_iTo)) return true;

			return false;
		}

		@Override
		public int getFrom() {
			return m_iFrom;
		}

		@Override
		public int getTo() {
			return m_iTo;
		}

		@Override
		public StringBuilder toString(StringBuilder buf) {
			buf.append('[');
			buf.append(m_iFrom);
			buf.append(',');
			buf.append(m_iTo);
			buf.append(']');
			return buf;
		}
	}

	class IntValue extends Range {
		private final int m_iValue;

		IntValue(int iValue) {
			m_iValue = iValue;
		}

		@Override
		public boolean included(int iValue) {
			if (iValue == m_iValue) return true;

			return false;
		}

		@Override
		public int getFrom() {
			return m_iValue;
		}

		@Override
		public int getTo() {
			return m_iValue;
		}

		@Override
		public StringBuilder toString(StringBuilder buf) {
			buf.append(m_iValue);
			return buf;
		}
	}

	final int getNumRanges() {
		return m_ranges.size();
	}

	/**
	 * Returns the index of the first range containing the value, or -1 if none does.
	 */
	final int inclusionIndex(int iValue) {
		// The list is scanned in order and the first hit wins, so with overlapping groups the
		// lowest index is returned.
		for (int i = 0; i < m_ranges.size(); i++) {
			Range range = m_ranges.get(i);

			if (range.included(iValue)) return i;
		}

		return -1;
	}
}
