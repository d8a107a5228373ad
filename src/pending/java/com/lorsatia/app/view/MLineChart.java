/*
 * Line chart built on MPAndroidChart's LineChart that applies the app's axis styling, swaps in its
 * own touch listener, and draws highlighted points as a filled dot with a ring. init() styles the
 * axes after the base chart has been set up, and drawMarkers() replaces the base marker drawing on
 * each draw. The chart also holds a map of integers to dates for callers. dispatchMove() forwards
 * a moving or not-moving signal to a MoveListener, which suspends a VerticalScrollView's event
 * handling and disables a SwipeRefreshLayout while the chart is being moved, then restores both
 * when the move ends.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.lorsatia.app.R;
import com.lorsatia.app.chart.MLineChartTouchListener;
import com.lorsatia.app.util.FontUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.Highlight;

import java.util.Date;
import java.util.Map;

public class MLineChart extends LineChart {

    /**
     * Kept for callers through getDatesMap and setDatesMap; nothing in this class reads it.
     */
    private Map<Integer, Date> datesMap;
    /**
     * Null until setOnMoveListener is called; dispatchMove does nothing while it is null.
     */
    private MoveListener moveListener;

    /**
     * Unlike the three-argument constructor, this one and the two-argument one do not call init()
     * themselves.
     */
    public MLineChart(Context context) {
        super(context, null);
    }

    public MLineChart(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public MLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Only this constructor calls init() directly, after the base constructor has run.
        init();
    }

    @Override
    protected void init() {
        // Runs first so that the touch listener and axis settings below are applied after the base
        // setup and are not overwritten by it.
        super.init();
        // use the app's own touch listener
        mChartTouchListener = new MLineChartTouchListener(this, mViewPortHandler.getMatrixTouch());

        Typeface typeface = FontUtils.loadTypeface("fonts/ProximaNova-Regular.otf");

        // X-axis
        XAxis xAxis = this.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM_INSIDE);
        xAxis.setDrawLabels(true);
        xAxis.setAxisLineWidth(1f);
        // Dashes 2 long with gaps of 20 and no phase offset; the right axis uses the same pattern
        // so both grids match.
        xAxis.enableGridDashedLine(2f, 20f, 0);
        xAxis.setDrawAxisLine(false);
        xAxis.setTypeface(typeface);
        xAxis.setTextColor(getResources().getColor(R.color.data_text_color_inactive));
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setSpaceBetweenLabels(15);

        // Y-axis (right)
        YAxis yAxis = this.getAxisRight();
        yAxis.enableGridDashedLine(2f, 20f, 0);
        yAxis.setDrawAxisLine(false);
        yAxis.setLabelCount(6);
        yAxis.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        yAxis.setTypeface(typeface);
        yAxis.setTextColor(getResources().getColor(R.color.data_text_color_inactive));

        // Y-axis (left)
        YAxis leftYAxis = this.getAxisLeft();
        // Only the right axis shows values, with its labels inside the chart; the left axis is
        // hidden entirely.
        leftYAxis.setEnabled(false);

        setGridBackgroundColor(Color.TRANSPARENT);
        setDrawingCacheBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void drawMarkers(Canvas canvas) {
        // only if markers are enabled and there are values to highlight
        if (mDrawMarkerViews && valuesToHighlight()) {
            // One paint is reused for every highlight; its color and style are reset before each
            // circle is drawn.
            Paint circlePaints = new Paint();
            circlePaints.setAntiAlias(true);
            for (Highlight highlight : mIndicesToHightlight) {

                int xIndex = highlight.getXIndex();
                int dataSetIndex = highlight.getDataSetIndex();

                // make sure only valid highlights are considered
                if (xIndex <= mDeltaX && xIndex <= mDeltaX * mAnimator.getPhaseX()) {

                    Entry e = mData.getEntryForHighlight(highlight);

                    // Ignores highlights whose entry is missing or belongs to a different x index
                    // than the one highlighted.
                    if (e == null || e.getXIndex() != highlight.getXIndex()) {
                        continue;
                    }

                    float[] pos = getMarkerPosition(e, dataSetIndex);

                    // check bounds
                    if (!mViewPortHandler.isInBounds(pos[0], pos[1])) {
                        continue;
                    }

                    // The dot takes the data set's circle color at this index: the inner radius is
                    // drawn filled, then the outer radius as an outline in the same color, giving
                    // a dot inside a ring.
                    int lineColor = mData.getDataSetByIndex(dataSetIndex).getCircleColor(xIndex);
                    circlePaints.setColor(lineColor);
                    circlePaints.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(pos[0], pos[1], getResources().getDimensionPixelSize(R.dimen.chart_highlight_dot_inner), circlePaints);
                    circlePaints.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(pos[0], pos[1], getResources().getDimensionPixelSize(R.dimen.chart_highlight_dot_outer), circlePaints);
                }
            }
        }
    }

    public Map<Integer, Date> getDatesMap() {
        return datesMap;
    }

    public void setDatesMap(Map<Integer, Date> datesMap) {
        this.datesMap = datesMap;
    }

    public void setOnMoveListener(MoveListener listener) {
        this.moveListener = listener;
    }

    /**
     * Called with true when a move starts and false when it ends; the listener applies the
     * matching state.
     */
    public void dispatchMove(boolean moving) {
        if (moveListener != null) {
            moveListener.setMoving(moving);
        }
    }

    public static class MoveListener {

        private VerticalScrollView scrollView;
        private SwipeRefreshLayout refreshLayout;

        public MoveListener(VerticalScrollView scrollView, SwipeRefreshLayout refreshLayout) {
            this.scrollView = scrollView;
            this.refreshLayout = refreshLayout;
        }

        /**
         * true makes the scroll view ignore events and disables pull-to-refresh, and false undoes
         * both; either view may be null and is then skipped.
         */
        public void setMoving(boolean moving) {
            if (scrollView != null) {
                scrollView.setIgnoreEvent(moving);
            }
            if (refreshLayout != null) {
                refreshLayout.setEnabled(!moving);
            }
        }
    }
}
