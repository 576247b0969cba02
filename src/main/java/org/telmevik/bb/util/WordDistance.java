package org.telmevik.bb.util;

public class WordDistance {

	/**
	 * Return the edit distance between the two words: the least number of
	 * characters to insert, delete or replace to turn one into the other.
	 */
	public static int getDistance(String a, String b) {
		// Two rows of the table suffice, swapped every round. For example, "kitten" to "sitting"
		// gives 3.
		int[] previous = new int[b.length() + 1];
		int[] current = new int[b.length() + 1];
		for (int j = 0; j <= b.length(); j++)
			previous[j] = j;
		for (int i = 1; i <= a.length(); i++) {
			current[0] = i;
			for (int j = 1; j <= b.length(); j++) {
				int replace = previous[j - 1] + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1);
				current[j] = Math.min(replace, Math.min(previous[j], current[j - 1]) + 1);
			}
			int[] swap = previous;
			previous = current;
			current = swap;
		}
		// After the last swap the finished row is in previous. An empty a gives b.length().
		return previous[b.length()];
	}
}
