/*
 * A marker that draws the highlighted point as a filled dot of 4 dp radius inside a 6 dp ring,
 * both in the color given at construction. It shows nothing that depends on the entry, so
 * refreshContent is empty. Both offset methods return the same fixed (-10, -10) point.
 */
package com.lorsatia.app.framework.view.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

class CircleMarker implements IMarker {
    private MPPointF offset = new MPPointF(-10, -10);
    private int color;

    public CircleMarker(int color) {
        this.color = color;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {

    }

    @Override
    public MPPointF getOffset() {
        return offset;
    }

    @Override
    public MPPointF getOffsetForDrawingAtPoint(float posX, float posY) {
        return offset;
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        // The canvas state is saved and then restored to this count, so nothing done while drawing
        // the marker carries over to later drawing.
        final int saveId = canvas.save();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(posX, posY, Utils.convertDpToPixel(4), paint);
        // The same paint is reused for the ring. Its stroke width is never set, so the ring takes
        // the Paint default.
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(posX, posY, Utils.convertDpToPixel(6), paint);
        canvas.restoreToCount(saveId);
    }
}
