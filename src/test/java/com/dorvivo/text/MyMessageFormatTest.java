/*
 * Checks MyMessageFormat's own element types beside the JDK ones, and format registration. It also
 * covers parsing, where a later field can read the fields parsed before it, and that each format's
 * toString reads back as the same format. Conversion of typed fields through FormatConverter is
 * checked at the end.
 */
package com.dorvivo.text;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dorvivo.util.MultilanguageException;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.junit.Test;

public class MyMessageFormatTest {
	@Test
	public void formatsTheLibraryTypesBesideTheJdkOnes() {
		assertEquals("Female b 7", MyMessageFormat.format("{0,map,M:Male,F:Female} {1,list,a,b} {2,number,integer}", "F", "b", 7));
		assertEquals("HW", MyMessageFormat.format("{0,upper}", "HelloWorld"));
		assertEquals("Good", MyMessageFormat.format("{0,mapnum,;0:Bad,1:Good}", 1));
		Calendar calendar = new GregorianCalendar(2020, 0, 1, 1, 0, 5);
		// The time of day is 1 h 0 min 5 s, and 3600 + 5 gives 3605.
		assertEquals("3605", MyMessageFormat.format("{0,ndate,sec}", calendar.getTime()));
		// A doubled quote gives one quote; quoted braces stay literal text, not an element.
		assertEquals("it's {x} 3", MyMessageFormat.format("it''s '{x}' {0}", 3));
	}

	@Test
	public void registeredExternalFormatServesAsAType() {
		// Registration is static, so "twice" stays available to later tests. The third buffer is
		// the element's style, here "-", which gives "ab-ab".
		MyMessageFormat.registerFormat(new ExternalFormat() {
			public String getID() {
				return "twice";
			}

			public Format getFormat(final StringBuffer[] astrExtParams, final Locale locale) {
				final String strStyle = astrExtParams[2].toString();
				return new Format() {
					private static final long serialVersionUID = 1L;

					@Override
					public StringBuffer format(final Object obj, final StringBuffer buf, final FieldPosition pos) {
						return buf.append(obj).append(strStyle).append(obj);
					}

					@Override
					public Object parseObject(final String source, final ParsePosition pos) {
						return null;
					}
				};
			}
		});
		assertEquals("[ab-ab]", MyMessageFormat.format("[{0,twice,-}]", "ab"));
	}

	@Test
	public void ifmapParsesWithTheFieldsReadBeforeIt() throws ParseException {
		// {0} has no format, so it reads up to the next literal "-", giving "B". The ifmap field
		// gets the fields parsed so far, looks up B's text "yy" and returns the key.
		final MyMessageFormat format = new MyMessageFormat("{0}-{1,ifmap,\"{0};A:x,B:yy\"}!");
		assertArrayEquals(new Object[] { "B", "B" }, format.parse("B-yy!"));
		try {
			// MessageFormat.parse(String) throws ParseException here, because "x" is not B's text.
			format.parse("B-x!");
			fail();
		} catch (final ParseException pe) {
			// expected: B's value is yy
		}
	}

	@Test
	public void parsesNumberAndListFields() throws ParseException {
		// An integer number element parses to a Long. The literals "run", "_" and ".txt" must
		// match exactly.
		assertArrayEquals(new Object[] { 12L, "b" },
				new MyMessageFormat("run{0,number,integer}_{1,list,a,b}.txt").parse("run12_b.txt"));
	}

	@Test
	public void definitionsReadBackAsTheSameFormat() {
		final String[] astrDefinitions = { "listnum,\"#,##0;1,2\"", "range,\"#,##0;0~1,000\"", "mapnum,\"#,##0;0:Bad,1:Good\"",
				"mapdate,\"yyyy-MM-dd;2020-01-01:New\"", "numib,#,##0.00" };
		for (final String strDefinition : astrDefinitions) {
			// The toString of each built format, used again as a definition, must give an equal
			// toString.
			final String str = new MyMessageFormat("{0," + strDefinition + "}").getFormats()[0].toString();
			assertEquals(str, new MyMessageFormat("{0," + str + "}").getFormats()[0].toString());
		}
	}

	@Test
	public void convertsTypedArguments() throws Exception {
		assertArrayEquals(new Object[] { "ab", 12 }, FormatConverter.getArgs("{0}-{1,int}", "ab-12"));
		assertArrayEquals(new Object[] { 2.75 }, FormatConverter.getArgs("t={0,double}", "t=2.75"));
		// Trailing text after the last field is ignored, so "abc" does not fail the conversion.
		assertArrayEquals(new Object[] { 12 }, FormatConverter.getArgs("run{0,int}", "run12abc"));
	}

	@Test
	public void convertingAFieldWithNoClosingKeyFails() {
		try {
			FormatConverter.getArgs("size={0,int", "size=4");
			fail();
		} catch (final MultilanguageException me) {
			assertTrue(me.getMessage(), me.getMessage().contains("Missing closing key '}'"));
		}
	}
}
