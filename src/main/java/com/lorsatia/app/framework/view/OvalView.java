/*
 * View that draws a filled circle in the color given to setColor. No paint exists before the first
 * change of color, and until then onDraw draws nothing.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class OvalView extends View {

    private int color;
    private Paint paint;

    public OvalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OvalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (paint == null) {
            return;
        }
        // The radius is half the width. A 40 by 60 view gets radius 20 centered at (20, 30); if
        // the height is smaller than the width, the circle is clipped.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2, paint);
    }

    public void setColor(int c) {
        if (color != c) {
            color = c;
            if (paint == null) {
                paint = new Paint();
            }
            paint.setColor(color);
            invalidate();
        }
    }
}
