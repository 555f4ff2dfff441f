/*
 * Orders files by handing their absolute paths to StrNumComparator, so relative and absolute forms
 * of the same file compare alike; one comparator instance serves every comparison.
 */
package com.dorvivo.io;

import com.dorvivo.util.StrNumComparator;

import java.io.File;
import java.util.Comparator;

public class StrNumFilenameComparator implements Comparator<File>
{
	private final StrNumComparator m_Comparator;  

	public StrNumFilenameComparator()
	{
		m_Comparator = new StrNumComparator();
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(File file1, File file2)
	{
		return m_Comparator.compare(file1.getAbsolutePath(),  file2.getAbsolutePath());
	}
}
