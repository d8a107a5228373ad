// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * The chart's content area (inside the axis labels) and the touch matrix that zooms and pans it.
 * The matrix maps unzoomed pixel positions to shown ones.
 */
public class ViewPortHandler {
    private final Matrix matrixTouch = new Matrix();
    private final RectF contentRect = new RectF();
    private final float[] values = new float[9];

    public Matrix getMatrixTouch() {
        return matrixTouch;
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, right, bottom);
    }

    /** True when the matrix shows less than the whole content (scale above 1). */
    public boolean isZoomed() {
        matrixTouch.getValues(values);
        return values[Matrix.MSCALE_X] > 1f || values[Matrix.MSCALE_Y] > 1f;
    }

    /** Keeps the zoom at 1 or more and the zoomed content covering the whole content area. */
    public void limitTransformation() {
        matrixTouch.getValues(values);
        float sx = Math.max(1f, values[Matrix.MSCALE_X]);
        float sy = Math.max(1f, values[Matrix.MSCALE_Y]);
        float tx = clamp(values[Matrix.MTRANS_X], contentRect.right - sx * contentRect.right,
                contentRect.left - sx * contentRect.left);
        float ty = clamp(values[Matrix.MTRANS_Y], contentRect.bottom - sy * contentRect.bottom,
                contentRect.top - sy * contentRect.top);
        matrixTouch.setValues(new float[] {sx, 0, tx, 0, sy, ty, 0, 0, 1});
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(max, v));
    }
}
