/*
 * Checks LrcParser.parserLine on time tags spread over one line, on back-to-back tags that share
 * their text, and on input without time tags.
 */
package com.valnorix.flydoumethod;

import static org.junit.Assert.*;

import com.valnorix.flydoudata.LrcBeans;

import org.junit.Test;

import java.util.ArrayList;

public class LrcParserTest {

	@Test
	public void tagsAreFoundAnywhereAndTimedInMilliseconds() {
		// As Jsoup's body text gives it: the lines joined by spaces, metadata first.
		ArrayList<LrcBeans> lines = LrcParser.parserLine("[ti:A new friend] [ar:Anna] [00:00.50]Hello, Anna. "
				+ "[00:02.5]Nice to meet you. [01:04.125]Bye.");
		assertEquals(3, lines.size());
		// For [00:00.50] the fraction 50 is padded to 500, giving 500 ms.
		assertEquals(500, lines.get(0).lTime);
		assertEquals("Hello, Anna.", lines.get(0).strContent);
		// The single digit 5 is also padded to 500, giving 2500.
		assertEquals(2500, lines.get(1).lTime);
		// 1 min 4 s is 64000, plus 125.
		assertEquals(64125, lines.get(2).lTime);
		assertEquals("Bye.", lines.get(2).strContent);
	}

	@Test
	public void repeatedTagsShareTheirTextInTimeOrder() {
		ArrayList<LrcBeans> lines = LrcParser.parserLine("[00:01.00]One\n[00:03.00][00:09.00]Chorus\n[00:05.00]Two");
		// The two tags before Chorus give two lines, which sort to 1000, 3000, 5000 and 9000.
		assertEquals(4, lines.size());
		assertEquals("One", lines.get(0).strContent);
		assertEquals("Chorus", lines.get(1).strContent);
		assertEquals("Two", lines.get(2).strContent);
		assertEquals(9000, lines.get(3).lTime);
		assertEquals("Chorus", lines.get(3).strContent);
	}

	@Test
	public void textWithoutTimesHasNoLines() {
		assertTrue(LrcParser.parserLine("").isEmpty());
		assertTrue(LrcParser.parserLine(null).isEmpty());
		// [ti:Title] is not a time tag, so the words after it belong to no line.
		assertTrue(LrcParser.parserLine("[ti:Title] plain words").isEmpty());
	}
}
