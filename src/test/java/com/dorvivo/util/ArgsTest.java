/*
 * Defines several argument keys and checks how they are read: repeated keys, last-parameter lists,
 * range and count errors, help text, sub-keys, removal of sub-types, and ClassArgs building a
 * class by name.
 */
package com.dorvivo.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvivo.util.model.Model;

import org.junit.Test;

public class ArgsTest
{
	static final ArgDef OUT = new ArgDef ("out", true, true, "Output file",
			ParamDef.stringInstance ("file", true, "the output file"),
			ParamDef.intInstance ("copies", false, "number of copies"));
	static final ArgDef COUNT = new ArgDef ("count", false, false, "How many",
			ParamDef.intInstance ("number", true, false, "from 1 to 9", 1, 9));
	static final ArgDef MODEL = new ArgDef ("model", false, false, "Model to build",
			ParamDef.stringInstance ("class", true, "the model's class"),
			ParamDef.intInstance ("size", false, "the model's size"));
	static final ArgDef IN = new ArgDef ("in", false, false, "Input files",
			ParamDef.stringInstance ("file", true, true, "the input files"));
	/**
	 * A sub-key 'r' with no parameters of its own.
	 */
	static final ArgDef SORT = new ArgDef ("sort", false, false, "Sort order",
			new Object[][] {{'r', false, false, "reverse", new ParamDef<?>[0]}});

	@Test
	public void readsParametersOfRepeatedMultiLetterKeys() throws Exception
	{
		String[] argv = {"-out", "a.txt", "3", "-count", "5", "-out", "b.txt"};
		assertEquals ("a.txt", OUT.get (argv).getArg (0));
		// The third argument picks the parameter: index 1 is the copies value "3".
		assertEquals (3, OUT.getParamValue (argv, 1, 1));
		// get(1, argv) reads the second "-out", which also has no copies value.
		assertEquals ("b.txt", OUT.get (1, argv).getArg (0));
		assertEquals (5, COUNT.getParamValue (argv, 10, 0));
		assertEquals ("b.txt", Args.getValue (OUT, new String[] {"-out", "b.txt"}, "none", 0));
		assertTrue (Args.exists (argv, new ArgDef[] {COUNT}));
		// A lone "-" is taken as a value, not as a key.
		assertEquals ("-", OUT.get (new String[] {"-out", "-"}).getArg (0));
		// getLast returns the final "-out" in argv.
		Args last = Args.getLast (argv, OUT);
		assertEquals ("out", last.getType());
		assertEquals ("b.txt", last.getArg (0));
	}

	@Test
	public void aRequiredLastParameterTakesEveryValue() throws Exception
	{
		// The last required parameter collects every value after the key.
		assertArrayEquals (new String[] {"a.txt", "b.txt", "c.txt"}, IN.get (new String[] {"-in", "a.txt", "b.txt", "c.txt"}).getArgs());
		try
		{
			IN.get (new String[] {"-in"});
			fail();
		}
		catch (MultilanguageException me)
		{
			assertTrue (me.getMessage(), me.getMessage().contains ("<file> is required and missing"));
		}
	}

	@Test
	public void helpNamesEachKeyAndParameter()
	{
		StringBuilder buf = new StringBuilder();
		ArgDef.allHelp (buf);
		for (String str : new String[] {"-out", "file", "copies", "-count", "number"})
		{
			assertTrue (str, buf.indexOf (str) >= 0);
		}
	}

	@Test
	public void rejectedValueThrows()
	{
		try
		{
			// 12 is past the range 1 to 9 given in COUNT's parameter.
			COUNT.get (new String[] {"-count", "12"});
			fail();
		}
		catch (MultilanguageException me)
		{
			// expected: 12 is past 9
		}
		try
		{
			// COUNT takes one value, so the extra "6" is too many.
			COUNT.get (new String[] {"-count", "5", "6"});
			fail();
		}
		catch (MultilanguageException me)
		{
			assertTrue (me.getMessage(), me.getMessage().contains ("Too many parameters"));
		}
	}

	@Test
	public void aSubKeyWithNoParametersMayEndTheArguments()
	{
		// getLastError gives the failure message if verify returns false.
		assertTrue (ArgDef.getLastError(), SORT.verify (new String[] {"r"}));
	}

	@Test
	public void removingASubTypeDropsItsLetterAndValues()
	{
		// Removing sub-type 'x' drops the letter and its values "1" and "2", leaving "a" and "b".
		// ClassArgs does the same, with "Foo" in the first place.
		Args args = new Args ("s", new String[] {"-s", "a", "x", "1", "2", "b"});
		args.getSubType ('x').remove();
		assertArrayEquals (new String[] {"a", "b"}, args.getArgs());

		ClassArgs classArgs = new ClassArgs ("s", new String[] {"Foo", "a", "x", "1", "2", "b"});
		classArgs.getSubType ('x').remove();
		assertArrayEquals (new String[] {"a", "b"}, classArgs.getArgs());

		// an index past the sub-type's values removes nothing
		args = new Args ("s", new String[] {"-s", "x", "1", "y", "2"});
		// The sub-type 'x' has one value, so index 1 matches nothing.
		args.getSubType ('x').remove (1);
		assertArrayEquals (new String[] {"x", "1", "y", "2"}, args.getArgs());
	}

	@Test
	public void classArgsBuildsTheNamedClass() throws Exception
	{
		// "-v" before the key does not stop "-model" from being found. Class "Model" is built in
		// the given package, with "3" left as its arguments.
		String[] argv = {"-v", "-model", "Model", "3"};
		ClassArgs classArgs = new ClassArgs (MODEL, argv);
		Model model = (Model)classArgs.generateInstance ("com.dorvivo.util.model");
		assertEquals ("3", model.m_args.getArgs()[0]);
		Args args = classArgs.args();
		assertTrue (args.isValid());
		assertEquals ("model", args.getType());
		assertEquals (3, args.getValue (0, 0));

		// With no "-model" in the arguments, getInstance gives null.
		assertNull (ClassArgs.getInstance ("model", new String[] {"-v"}, 0));
		try
		{
			// A key with no class name after it throws the message checked below.
			new ClassArgs (MODEL, new String[] {"-k", "-model"});
			fail();
		}
		catch (MultilanguageException me)
		{
			assertEquals ("Argument '-model' is missing or the classname is missing", me.getMessage());
		}
		try
		{
			// An unknown class name throws with a non-empty message.
			ClassArgs.getInstance ("model", new String[] {"-model", "NoSuchModel"}, 0).generateInstance ("com.dorvivo.util.model");
			fail();
		}
		catch (MultilanguageException me)
		{
			assertFalse (me.getMessage().isEmpty());
		}
	}
}
