/*
 * Extends the chart library's bar/line touch listener so that a tap highlights the value under the
 * finger and lifting the finger clears it again. The superclass handles every event first, so
 * mTouchMode already reflects its own gesture decision when this class inspects it. On down with
 * no active mode, the touch start point is recorded, and each move compares its travel against
 * that point. A mostly horizontal drag asks the parent not to intercept, so a scrolling container
 * does not take the gesture away from the chart.
 */
package com.lorsatia.app.framework.view;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;

/**
 * Touch listener for line charts that highlights values on touch and keeps
 * horizontal drags from being intercepted by the parent.
 */
public class ChartHighlightTouchListener extends BarLineChartTouchListener {

    private BarLineChartBase<LineData> chart;

    private PointF lastTouchPoint = new PointF();

    public ChartHighlightTouchListener(BarLineChartBase<LineData> chart, Matrix touchMatrix) {
        super(chart, touchMatrix, 1);
        this.chart = chart;
    }

    private void saveTouchStart(MotionEvent event) {
        lastTouchPoint.set(event.getX(), event.getY());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = super.onTouch(v, event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                // NONE means the superclass has not started a drag or zoom, so the touch is
                // treated as a highlight tap and consumed here.
                if (mTouchMode == NONE) {
                    mChart.highlightValue(mChart.getHighlightByTouchPoint(event.getX(), event.getY()), true);
                    saveTouchStart(event);
                    return true;
                } else {
                    saveTouchStart(event);
                }

                break;
            case MotionEvent.ACTION_MOVE:

                if (mTouchMode == NONE) {
                    // Horizontal wins when x travel exceeds y travel; for a start at (10,10) and a
                    // move to (30,15), 20 > 5, so the parent is blocked from intercepting.
                    if (Math.abs(event.getX() - lastTouchPoint.x) > Math.abs(event.getY() - lastTouchPoint.y)) {
                        chart.requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                }

                chart.requestDisallowInterceptTouchEvent(false);

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // The parent must be released on both up and cancel, or it would stay unable to
                // intercept later gestures.
                chart.requestDisallowInterceptTouchEvent(false);
                if (mTouchMode == NONE) {
                    mLastHighlighted = null;
                    chart.highlightValue(null, true);
                    return true;
                }
        }

        return result;
    }
}
