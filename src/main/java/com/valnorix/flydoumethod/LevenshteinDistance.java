package com.valnorix.flydoumethod;

/*
 * 编辑距离计算相似度
 */
public class LevenshteinDistance {

	/**
	 * Similarity of the two texts from 0 to 100: 100 less the edit distance as a share of the
	 * longer text's length.
	 */
	public float getSimilarity(String str1, String str2) {
		int longer = Math.max(str1.length(), str2.length());
		if (longer == 0) {
			return 100;
		}
		return (1 - (float) distance(str1, str2) / longer) * 100;
	}

	private int distance(String str1, String str2) {
		int[] previous = new int[str2.length() + 1];
		int[] current = new int[str2.length() + 1];
		for (int j = 0; j <= str2.length(); j++) {
			previous[j] = j;
		}
		for (int i = 1; i <= str1.length(); i++) {
			current[0] = i;
			for (int j = 1; j <= str2.length(); j++) {
				int cost = str1.charAt(i - 1) == str2.charAt(j - 1) ? 0 : 1;
				current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
			}
			int[] swap = previous;
			previous = current;
			current = swap;
		}
		return previous[str2.length()];
	}
}
