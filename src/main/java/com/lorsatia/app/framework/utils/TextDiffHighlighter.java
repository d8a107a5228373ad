/*
 * Marks what changed between two strings for display. A character diff is computed, then the old
 * string gets red spans over deleted runs and the new string gets green spans over inserted runs.
 * highlightDifferences must run before the getters, which return null until then. The field named
 * newText holds the old string and oldText holds the new one, and the getters cross over to match,
 * so getNewText returns the new string.
 */
package com.lorsatia.app.framework.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.lorsatia.app.R;

import java.util.LinkedList;

public class TextDiffHighlighter {
    private Context context;
    private SpannableString newText;
    private SpannableString oldText;

    public TextDiffHighlighter(Context context) {
        this.context = context;
    }

    public void highlightDifferences(String oldText,String newText){
        DiffMatchPatch dmp = new DiffMatchPatch();
        LinkedList<DiffMatchPatch.DiffSegment> diff= dmp.computeDiff(oldText, newText);
        dmp.cleanup(diff);

        this.newText=new SpannableString(oldText);
        this.oldText=new SpannableString(newText);

        // oldPos walks the old string through equal and deleted runs, and newPos walks the new
        // string through equal and inserted runs, so each span starts at the right offset in its
        // own string.
        int oldPos = 0;
        int newPos = 0;
        for (DiffMatchPatch.DiffSegment segment : diff) {
            switch (segment.operation){
                case EQUAL:
                    oldPos += segment.text.length();
                    newPos += segment.text.length();
                    break;
                case DELETE:
                    ForegroundColorSpan redForegroundSpan = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.news_feed_diff_color_red));
                    this.newText.setSpan(redForegroundSpan, oldPos, oldPos+segment.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    oldPos += segment.text.length();
                    break;
                case INSERT:
                    ForegroundColorSpan greenForegroundSpan = new ForegroundColorSpan(ContextCompat.getColor(context,R.color.news_feed_diff_color_green));
                    this.oldText.setSpan(greenForegroundSpan, newPos, newPos+segment.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    newPos += segment.text.length();
                    break;
            }
        }
    }

    public SpannableString getNewText() {
        return oldText;
    }

    public SpannableString getOldText() {
        return newText;
    }
}
