/*
 * Drives the static PropertyDef registry end to end. Definitions are registered with a default,
 * set() loads a properties file chosen by "-prop" or by a default name, and setParameter or save()
 * write values back to that file. Lists and maps split their text into entries. Asking again for a
 * name returns the same definition, with a logged warning only when the default differs. The
 * registry and the loaded file are shared across tests, so each test uses its own property names
 * and reloads the file it needs.
 */
package com.dorvivo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyDefTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsChangesSavesAndReloadsAFile() throws Exception
	{
		File file = folder.newFile ("app.properties");
		// Files are written in ISO-8859-1, the charset of java.util.Properties files.
		FileUtils.writeStringToFile (file, "test.port=8080\ntest.name=zz\ntest.level=99\n"
				+ "test.list=p;q\ntest.map=x:a,b;y:c\ntest.pairs=k:v1,v2\n", StandardCharsets.ISO_8859_1);
		PropertyDef<Integer> port = PropertyDef.getPropertyDef ("test.port", 80);
		// The interval check 1..10 rejects the file's 99, so the default 5 is expected.
		PropertyDef<Integer> level = PropertyDef.getPropertyDef ("test.level", 5, new VerifyIntervalIntPropertyValue (1, 10), null);
		ListStringsPropertyDef list = ListStringsPropertyDef.getPropertyDef ("test.list", "a;b", ";");
		PropertyMapStringstoString map = PropertyMapStringstoString.getPropertyDef ("test.map", "t:u");
		PropertyMapStrings2StringPair pairs = PropertyMapStrings2StringPair.getPropertyDef ("test.pairs", "d:e");

		// "-prop" with a path takes precedence over the default name "missing.properties", which
		// does not exist.
		PropertyDef.set (new String[] {"-prop", file.getPath()}, "missing.properties", null, true);
		assertEquals (Integer.valueOf (8080), port.getProperty());
		assertEquals (Integer.valueOf (5), level.getProperty());
		assertArrayEquals (new String[] {"p", "q"}, list.getValues());
		// The map looks up by value: "b" is in the list of key "x", so "x" comes back.
		assertEquals ("x", map.getValue ("b"));
		// Index 1 of the values of "k" is "v2", counting from 0.
		assertEquals ("v2", pairs.getValue ("k", 1));
		assertSame (map, PropertyMapStringstoString.getPropertyDef ("test.map", "t:u"));
		assertSame (pairs, PropertyMapStrings2StringPair.getPropertyDef ("test.pairs", "d:e"));

		// The new value is written to the loaded file at once, and other entries such as test.name
		// are kept.
		port.setParameter (9090);
		String strSaved = FileUtils.readFileToString (file, StandardCharsets.ISO_8859_1);
		assertTrue (strSaved, strSaved.contains ("test.port=9090"));
		assertTrue (strSaved, strSaved.contains ("test.name=zz"));
		// Reloading shows the saved port; getProperty(String) gives the raw text of a name that
		// has no definition in this test.
		PropertyDef.set (new String[0], file.getPath(), null, true);
		assertEquals (Integer.valueOf (9090), port.getProperty());
		assertEquals ("zz", PropertyDef.getProperty ("test.name"));
	}

	@Test
	public void coloursAndTheCommentComeBackAsSaved() throws Exception
	{
		// In the working folder: the next set() makes the file that changes were saved into
		File file = new File ("colours.properties");
		// Deleting first means the run starts with no such file, so the later set() can only read
		// what save() wrote.
		file.delete();
		PropertyDef.set (new String[] {"-prop", file.getPath()}, "missing.properties", null, true);
		// One colour in each written form: hex, name, and comma-separated red, green, blue.
		String[] astrColours = {"#2a7fff", "Magenta", "12,34,56"};
		for (int i = 0; i < astrColours.length; i++)
		{
			PropertyDef.getPropertyDef ("test.colour" + i, Color.BLACK).setParameter (MyColor.valueOf (astrColours[i]));
		}
		PropertyDef.save ("orchard check save");
		PropertyDef.set (new String[0], file.getPath(), null, true);
		for (int i = 0; i < astrColours.length; i++)
		{
			assertEquals (MyColor.valueOf (astrColours[i]), PropertyDef.getPropertyDef ("test.colour" + i).getProperty());
		}
		// The save comment is not read back as a property, so "orchard" stays unset.
		assertNull (PropertyDef.getProperty ("orchard"));
	}

	@Test
	public void listsAndMapsFollowSetParameter() throws Exception
	{
		ListStringsPropertyDef list = ListStringsPropertyDef.getPropertyDef ("test.nuts", "oak|elm", "|");
		// setParameter reparses the text with the list's own "|" separator.
		list.setParameter ("walnut|hazel");
		assertArrayEquals (new String[] {"walnut", "hazel"}, list.getValues());
		PropertyMapStringstoString map = PropertyMapStringstoString.getPropertyDef ("test.trees", "t:u");
		// "hazel" is one of the values of key "nut", so the reverse lookup gives "nut".
		map.setParameter ("nut:walnut,hazel");
		assertEquals ("nut", map.getValue ("hazel"));
		PropertyMapStrings2StringPair pairs = PropertyMapStrings2StringPair.getPropertyDef ("test.fruit", "d:e");
		pairs.setParameter ("apple:red,green");
		assertEquals ("green", pairs.getValue ("apple", 1));
	}

	@Test
	public void askingAgainForAMapWarnsOnlyOfAnotherDefault() throws Exception
	{
		final List<String> warnings = new ArrayList<String>();
		Handler handler = new Handler()
		{
			@Override
			public void publish (LogRecord record)
			{
				warnings.add (record.getMessage());
			}

			@Override
			public void flush()
			{
			}

			@Override
			public void close()
			{
			}
		};
		// These are registered before the handler is attached, so creating them adds no message.
		PropertyMapStringstoString.getPropertyDef ("test.roots", "t:u");
		PropertyMapStrings2StringPair.getPropertyDef ("test.seeds", "d:e");
		Logger.getLogger ("com.dorvivo.util").addHandler (handler);
		try
		{
			PropertyMapStringstoString.getPropertyDef ("test.roots", "t:u");
			PropertyMapStrings2StringPair.getPropertyDef ("test.seeds", "d:e");
			// The same name with the same default gives no warning.
			assertEquals (0, warnings.size());
			PropertyMapStringstoString.getPropertyDef ("test.roots", "v:w");
			PropertyMapStrings2StringPair.getPropertyDef ("test.seeds", "v:w");
			// A different default makes each map type log exactly one warning.
			assertEquals (warnings.toString(), 2, warnings.size());
		}
		finally
		{
			// Detaching the handler keeps later tests from adding to this list.
			Logger.getLogger ("com.dorvivo.util").removeHandler (handler);
		}
		ListStringsPropertyDef.getPropertyDef ("test.leaves", "a|b", "|");
		try
		{
			// A name already held by a list cannot be reused by either map type, so a
			// DuplicatePropertyDefException is expected.
			PropertyMapStringstoString.getPropertyDef ("test.leaves", "a:b");
			fail();
		}
		catch (DuplicatePropertyDefException dpde)
		{
			// expected: the name holds a list
		}
		try
		{
			PropertyMapStrings2StringPair.getPropertyDef ("test.leaves", "a:b");
			fail();
		}
		catch (DuplicatePropertyDefException dpde)
		{
			// expected: the name holds a list
		}
	}

	@Test
	public void oddTextIsSavedAndABadNumberGivesTheDefault() throws Exception
	{
		// In the working folder, as changes are saved into it
		File file = new File ("odd.properties");
		FileUtils.writeStringToFile (file, "test.odd.count=many\n", StandardCharsets.ISO_8859_1);
		PropertyDef<Integer> count = PropertyDef.getPropertyDef ("test.odd.count", 3);
		PropertyDef<String> text = PropertyDef.getPropertyDef ("test.odd.text", "plain");
		PropertyDef.set (new String[0], file.getPath(), null, true);
		// "many" is not a number, so the default 3 is used.
		assertEquals (Integer.valueOf (3), count.getProperty());
		// Carriage return and characters beyond ISO-8859-1 must survive the save and the reload.
		text.setParameter ("a\rb \u00e9\u20ac");
		PropertyDef.set (new String[0], file.getPath(), null, true);
		assertEquals ("a\rb \u00e9\u20ac", text.getProperty());
	}

	@Test
	public void bareFileKeyUsesTheGivenName() throws Exception
	{
		File file = folder.newFile ("given.properties");
		FileUtils.writeStringToFile (file, "test.given=yes\n", StandardCharsets.ISO_8859_1);
		// "-prop" with no path after it falls back to the default file name given as the second
		// argument.
		PropertyDef.set (new String[] {"-prop"}, file.getPath(), null);
		assertEquals ("yes", PropertyDef.getProperty ("test.given"));
	}

	@Test
	public void descriptionComesFromTheBundle()
	{
		// The description text comes from a resource bundle, and getTheParameter with the property
		// name gives the same text as the value's toString.
		assertEquals ("Port of the server connection", SavedConfiguration.SERVER_PORT.getDescription());
		assertEquals (SavedConfiguration.SERVER_PORT.getProperty().toString(),
				SavedConfiguration.getTheParameter ("com.dorvivo.socket.port"));
	}
}
