package com.lorsatia.app.framework.utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A small text diff. The texts are cut into words and the runs of whitespace between them, the
 * longest common sequence of those pieces is kept as EQUAL, and the rest becomes DELETE (only in
 * the old text) and INSERT (only in the new text). Joining the EQUAL and DELETE texts gives the old
 * text back; joining EQUAL and INSERT gives the new one.
 */
public class DiffMatchPatch {

    public enum Operation {
        DELETE, INSERT, EQUAL
    }

    public static class DiffSegment {
        public Operation operation;
        public String text;

        public DiffSegment(Operation operation, String text) {
            this.operation = operation;
            this.text = text;
        }
    }

    public LinkedList<DiffSegment> computeDiff(String oldText, String newText) {
        List<String> a = tokenize(oldText);
        List<String> b = tokenize(newText);
        // lcs[i][j]: length of the longest common sequence of a[i..] and b[j..].
        int[][] lcs = new int[a.size() + 1][b.size() + 1];
        for (int i = a.size() - 1; i >= 0; i--) {
            for (int j = b.size() - 1; j >= 0; j--) {
                lcs[i][j] = a.get(i).equals(b.get(j)) ? lcs[i + 1][j + 1] + 1 : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        LinkedList<DiffSegment> diff = new LinkedList<>();
        int i = 0;
        int j = 0;
        while (i < a.size() || j < b.size()) {
            if (i < a.size() && j < b.size() && a.get(i).equals(b.get(j))) {
                diff.add(new DiffSegment(Operation.EQUAL, a.get(i++)));
                j++;
            } else if (j < b.size() && (i == a.size() || lcs[i][j + 1] >= lcs[i + 1][j])) {
                diff.add(new DiffSegment(Operation.INSERT, b.get(j++)));
            } else {
                diff.add(new DiffSegment(Operation.DELETE, a.get(i++)));
            }
        }
        return diff;
    }

    /**
     * Merges neighbouring segments of the same operation into one.
     */
    public void cleanup(LinkedList<DiffSegment> diff) {
        List<DiffSegment> merged = new ArrayList<>();
        for (DiffSegment segment : diff) {
            DiffSegment last = merged.isEmpty() ? null : merged.get(merged.size() - 1);
            if (last != null && last.operation == segment.operation) {
                last.text += segment.text;
            } else {
                merged.add(segment);
            }
        }
        diff.clear();
        diff.addAll(merged);
    }

    private static List<String> tokenize(String text) {
        List<String> tokens = new ArrayList<>();
        if (text == null) {
            return tokens;
        }
        int start = 0;
        for (int k = 1; k <= text.length(); k++) {
            if (k == text.length()
                    || Character.isWhitespace(text.charAt(k)) != Character.isWhitespace(text.charAt(k - 1))) {
                tokens.add(text.substring(start, k));
                start = k;
            }
        }
        return tokens;
    }
}
