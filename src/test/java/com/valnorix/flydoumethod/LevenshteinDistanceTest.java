/*
 * Checks getSimilarity, which is 100 less the edit distance as a percentage of the longer length,
 * on equal, edited and wholly different texts.
 */
package com.valnorix.flydoumethod;

import static org.junit.Assert.*;

import org.junit.Test;

public class LevenshteinDistanceTest {
	private final LevenshteinDistance distance = new LevenshteinDistance();

	@Test
	public void similarityFallsWithEachEdit() {
		assertEquals(100, distance.getSimilarity("Nice to meet you.", "Nice to meet you."), 0.001);
		assertEquals(80, distance.getSimilarity("abcde", "abXde"), 0.001); // one change in five
		assertEquals(60, distance.getSimilarity("abcde", "abc"), 0.001); // two deletions
		assertEquals(0, distance.getSimilarity("abc", "xyz"), 0.001);
		// Three insertions over a longer length of 3 give 0.
		assertEquals(0, distance.getSimilarity("", "xyz"), 0.001);
	}
}
