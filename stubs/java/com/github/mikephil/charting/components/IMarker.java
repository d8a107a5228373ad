// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** Drawn by the chart at each highlighted value (when drawing markers is on). */
public interface IMarker {
    MPPointF getOffset();

    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    /** Called before draw with the entry and highlight about to be drawn. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the value at pixel (posX, posY). */
    void draw(Canvas canvas, float posX, float posY);
}
