/*
 * Builds a file tree inside and beside a base folder, then walks it with a PathMapper whose
 * pattern captures the directory name and an integer. It records the fields and file name of each
 * file processed.
 */
package com.dorvivo.text;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PathMapperTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void processesEachMatchingFileOnceWithItsFields() throws Exception {
		final File root = folder.getRoot();
		final File base = new File(root, "base");
		touch(base, "a/data1.txt");
		touch(base, "a/data2.txt");
		// data10 sorts after data2 in the expected list, so the order follows the numbers and not
		// the text.
		touch(base, "a/data10.txt");
		touch(base, "a/data4.txt.bak");
		touch(base, "a/notes.txt");
		touch(base, "b/data3.txt");
		touch(base, "data9.txt");
		// The file outside the base, notes.txt and the .bak file must not be processed.
		touch(root, "outside/data7.txt");
		final List<String> found = new ArrayList<String>();
		new PathMapper(base) {
			@Override
			protected void initialise() {
			}

			@Override
			protected String getPattern() {
				return "{1}/data{2,number,integer}.txt";
			}

			@Override
			protected boolean nextGroup() {
				// Returning false gives one pass over the tree.
				return false;
			}

			@Override
			protected void process(final Object[] aArgs, final File oFile) {
				found.add(aArgs[1] + ":" + aArgs[2] + ":" + oFile.getName());
			}

			void run() throws Exception {
				execute();
			}
		}.run();
		// The file directly in base comes first, with "base" as {1}.
		assertEquals(Arrays.asList("base:9:data9.txt", "a:1:data1.txt", "a:2:data2.txt", "a:10:data10.txt",
				"b:3:data3.txt"), found);
	}

	/**
	 * Creates the parent folders first, so nested names can be created.
	 */
	private static void touch(final File dir, final String strName) throws IOException {
		final File file = new File(dir, strName);
		file.getParentFile().mkdirs();
		file.createNewFile();
	}
}
