/*
 * Counting skips past each match, so "aa" in "aaaa" counts 2, and an empty part counts 0.
 */
package com.beldazo.chatheads.contacts;

public class StringCounter {
    /**
     * Counts the non-overlapping occurrences of part in text, e.g. "[name]" in a sentence.
     */
    public static int countOccurrences(String text, String part) {
        int count = 0;
        for (int i = text.indexOf(part); i != -1 && part.length() > 0; i = text.indexOf(part, i + part.length())) {
            count++;
        }
        return count;
    }
}
