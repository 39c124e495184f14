/*
 * Finds where a byte pattern first starts in a byte array in linear time. computeFailureTable
 * records, for each pattern prefix, the longest proper prefix that is also its suffix, and indexOf
 * falls back through it on a mismatch instead of rescanning data.
 */
package com.beldazo.chatheads.contacts;

/**
 * Knuth-Morris-Pratt search for byte arrays. Finds the first occurrence of the pattern.
 */
public class ByteSearch {
    public static int indexOf(byte[] data, byte[] pattern) {
        int[] failure = computeFailureTable(pattern);

        int j = 0;
        if (data.length == 0) return -1;

        for (int i = 0; i < data.length; i++) {
            while (j > 0 && pattern[j] != data[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == data[i]) {
                j++;
            }
            // j counts matched pattern bytes, so a match ending at i starts at i - length + 1: for
            // a 4-byte pattern completing at i=4 the result is 1.
            if (j == pattern.length) {
                return i - pattern.length + 1;
            }
        }
        return -1;
    }

    /**
     * Computes the failure table for a pattern
     */
    private static int[] computeFailureTable(byte[] pattern)
    {
        int[] failure = new int[pattern.length];

        int j = 0;
        // For the pattern ABAB the table becomes 0,0,1,2: index 2 matches A and index 3 extends
        // that to AB.
        for (int i = 1; i < pattern.length; i++) {
            while (j>0 && pattern[j] != pattern[i]) {
                j = failure[j - 1];
            }
            if (pattern[j] == pattern[i]) {
                j++;
            }
            failure[i] = j;
        }

        return failure;
    }

}
