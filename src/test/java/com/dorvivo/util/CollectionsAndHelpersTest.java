/*
 * Exercises a set of small utility classes, one group of assertions each: a fixed-capacity linked
 * list, an array view, class lookup in a jar, message-key exceptions, a de-duplicating string
 * list, number-aware string order, integer ranges, time strings, quote-aware splitting, image
 * saving and a colour property. The image and colour tests write into the per-test temporary
 * folder. The colour test also reads through the static PropertyDef registry, which other test
 * classes share.
 */
package com.dorvivo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvivo.io.FileHelper;
import com.dorvivo.io.StrNumFilenameComparator;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;

public class CollectionsAndHelpersTest
{
	/**
	 * A fresh folder per test, deleted afterwards, holds the image copy and the colour file.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void ringKeepsOnlyTheLastElements()
	{
		FixSizeLinkedList<String> ring = new FixSizeLinkedList<String> (3);
		// Capacity 3 with four elements added: "a", the oldest, is pushed out, so the head becomes
		// "b".
		ring.addAll (Arrays.asList ("a", "b", "c", "d"));
		assertEquals (Arrays.asList ("b", "c", "d"), new ArrayList<String> (ring));
		assertEquals ("b", ring.removeFromHead());
		assertEquals (2, ring.size());
	}

	@Test
	public void iteratorRemovalVisitsEveryElement()
	{
		// Capacity 5 leaves room for all four, so nothing is dropped and only the iterator removal
		// changes the list.
		FixSizeLinkedList<String> ring = new FixSizeLinkedList<String> (5);
		ring.addAll (Arrays.asList ("a", "b", "c", "d"));
		List<String> visited = new ArrayList<String>();
		for (Iterator<String> iter = ring.iterator(); iter.hasNext();)
		{
			String str = iter.next();
			visited.add (str);
			if (str.equals ("b")) iter.remove();
		}
		// All four are visited, so removing "b" mid-walk must not make the iterator skip "c".
		assertEquals (Arrays.asList ("a", "b", "c", "d"), visited);
		assertEquals (Arrays.asList ("a", "c", "d"), new ArrayList<String> (ring));
		// "b" goes to the tail, behind "d", and removeAll then takes out both it and "c" wherever
		// they stand.
		ring.add ("b");
		ring.removeAll (Arrays.asList ("c", "b"));
		assertEquals (Arrays.asList ("a", "d"), new ArrayList<String> (ring));
	}

	@Test
	public void segmentIsAViewOfItsArray()
	{
		Integer[] ai = {1, 2, 3, 4, 5};
		// Offset 1 and length 3 cover ai[1..3]; the write to ai[2] after construction shows up in
		// toArray, so the segment reads the live array rather than a snapshot.
		ArraySegment<Integer> segment = new ArraySegment<Integer> (ai, 1, 3);
		ai[2] = 30;
		assertEquals (3, segment.length());
		Integer[] aiCopy = segment.toArray();
		assertArrayEquals (new Integer[] {2, 30, 4}, aiCopy);
		assertEquals (0, new ArraySegment<Integer> (new Integer[0]).length());
		// An offset equal to the array length is accepted when the length is 0.
		assertEquals (0, new ArraySegment<Integer> (ai, 5, 0).length());
	}

	@Test
	public void classesAreFoundInAJar() throws Exception
	{
		// Lists the classes in the JUnit jar package that are assignable to TestRule; the
		// interface itself must not be among them.
		List<Class<?>> classes = Arrays.asList (Helper.getClasses ("org.junit.rules", null, TestRule.class));
		// TemporaryFolder gets TestRule through its superclass
		assertTrue (classes.toString(), classes.contains (TemporaryFolder.class));
		assertFalse (classes.contains (TestRule.class));
	}

	@Test
	public void anExceptionWithNoBundleShowsItsKey()
	{
		// With no such bundle the key itself is the message, and toString puts the simple class
		// name and a colon before it.
		assertEquals ("no.such.key", new MultilanguageException ("NoSuchBundle", "no.such.key").getMessage());
		assertEquals ("RuntimeMultilanguageException:no.such.key", new RuntimeMultilanguageException ("NoSuchBundle", "no.such.key").toString());
	}

	@Test
	public void stringListSkipsDuplicates()
	{
		// The second "2" is dropped and the order is kept; toString gives back the leading ";:"
		// followed by the remaining items.
		StringList list = StringList.valueOf (";:1;2;2;3");
		assertEquals (Arrays.asList ("1", "2", "3"), list);
		assertEquals (";:1;2;3", list.toString());
	}

	@Test
	public void numbersInNamesSortByValue()
	{
		List<String> names = new ArrayList<String> (Arrays.asList ("file10", "file2", "a"));
		// Digit runs compare by value, so "file2" (2) sorts before "file10" (10), and plain "a"
		// comes first.
		names.sort (new StrNumComparator());
		assertEquals (Arrays.asList ("a", "file2", "file10"), names);
		assertTrue (new StrNumFilenameComparator().compare (new File ("d/file2.txt"), new File ("d/file10.txt")) < 0);
		// 14-digit runs that differ only in the last digit must still order by value.
		assertTrue (StrNumComparator.compareThem ("run-20240612093000", "run-20240612093001") < 0);
	}

	@Test
	public void rangesIncludeTheirEdges() throws Exception
	{
		// Expected results: "1-5" includes both ends, "(10-20)" excludes 10 and 20 but keeps 11
		// and 19, and "30(" takes 30 and everything above it up to Integer.MAX_VALUE.
		PositiveIntRanges ranges = new PositiveIntRanges ("1-5,(10-20),30(");
		for (int i : new int[] {1, 5, 11, 19, 30, Integer.MAX_VALUE})
		{
			assertTrue (String.valueOf (i), ranges.included (i));
		}
		for (int i : new int[] {0, 6, 10, 20, 29})
		{
			assertFalse (String.valueOf (i), ranges.included (i));
		}
	}

	@Test
	public void timeStringsBothWays()
	{
		// A fractional count of seconds gets milliseconds, so 2.3 gives 0:00:02.300; a whole 3725
		// is 1*3600 + 2*60 + 5, printed as 1:02:05 with no fraction.
		assertEquals ("0:00:02.300", Helper.buildTime (2.3));
		assertEquals ("1:02:05", Helper.buildTime (3725));
		// The reverse direction: 1*3600 + 2*60 + 3 = 3723.
		assertEquals (3723, Helper.getTime ("1:02:03"));
	}

	@Test
	public void splitKeepsQuotedDividers()
	{
		// The comma inside quotes does not split, and the quotes stay on the middle piece.
		assertArrayEquals (new String[] {"a", "\"b,c\"", "d"}, Helper.split ("a,\"b,c\",d", ','));
		assertEquals ("Builder", NameBuilder.getName (new StringBuilder(), "Builder"));
		StringBuilder buf = new StringBuilder();
		SystemUtil.report (buf);
		assertTrue (buf.toString(), buf.toString().startsWith ("Heap utilization statistics [KB]\nUsed Memory:\t"));
	}

	@Test
	public void imageFromTheClassPathIsSaved() throws Exception
	{
		ImageIcon icon = ImageManager.buildImage ("images/close.gif");
		File file = new File (folder.getRoot(), "copies/close.png");
		// Creates the missing "copies" parent folder and is expected to report true.
		assertTrue (FileHelper.createFullFilePath (file, true));
		ImageManager.save (icon, "png", file);
		BufferedImage image = ImageIO.read (file);
		assertEquals (icon.getIconWidth(), image.getWidth());
		// The saved file keeps the icon's width, and its top-left pixel reads back as white.
		assertEquals (Color.WHITE.getRGB(), image.getRGB (0, 0));
	}

	@Test
	public void colourPropertyIsReadFromAFile() throws Exception
	{
		File file = folder.newFile ("colours.properties");
		FileUtils.writeStringToFile (file, "test.colour=magenta\n", StandardCharsets.ISO_8859_1);
		// The definition is registered before set() reads the file, and the lower-case name
		// "magenta" must give the same colour as Color.MAGENTA.
		PropertyDef<MyColor> colour = PropertyDef.getPropertyDef ("test.colour", Color.BLACK);
		PropertyDef.set (new String[0], file.getPath(), null);
		assertEquals (0, colour.getProperty().compareTo (new MyColor (Color.MAGENTA)));
	}
}
