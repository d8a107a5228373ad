// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.BarLineChartTouchListener;
import com.github.mikephil.charting.utils.Utils;

/**
 * A chart on x/y axes: one x axis, a left and a right y axis (each data set is scaled against
 * the one it depends on), a grid, and zoom/pan through the touch matrix. Draws axes, grid and
 * labels; subclasses draw the data.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    private boolean mScaleXEnabled;
    private boolean mScaleYEnabled;
    private boolean mDoubleTapToZoomEnabled;
    private boolean mDrawGridBackground;
    private Paint mGridBackgroundPaint;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mScaleXEnabled = true;
        mScaleYEnabled = true;
        mDoubleTapToZoomEnabled = true;
        mDrawGridBackground = true;
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mChartTouchListener = new BarLineChartTouchListener(this, mViewPortHandler.getMatrixTouch(), 3f);
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Pinch zoom on both axes on or off. */
    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        mScaleYEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return mScaleXEnabled;
    }

    public boolean isScaleYEnabled() {
        return mScaleYEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
        invalidate();
    }

    /** Undoes all zooming and panning. */
    public void fitScreen() {
        mViewPortHandler.getMatrixTouch().reset();
        invalidate();
    }

    /**
     * The highlight for a touch at pixel (x, y): the entry whose x is closest to the touched x,
     * and among data sets with an entry there, the one drawn closest to the touched y. Data sets
     * with highlighting off are skipped. Null when there is no data.
     */
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getEntryCount() == 0) {
            return null;
        }
        prepare();
        float xValue = pixelToXValue(x);
        Entry best = null;
        int bestSet = -1;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            if (!set.isHighlightEnabled()) continue;
            for (Entry e : set.getEntriesForXValue(xValue)) {
                float dx = Math.abs(e.getX() - xValue);
                float dy = Math.abs(toPixel(e.getX(), e.getY(), set.getAxisDependency())[1] - y);
                if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                    best = e;
                    bestSet = i;
                    bestDx = dx;
                    bestDy = dy;
                }
            }
        }
        return best == null ? null : new Highlight(best.getX(), best.getY(), bestSet);
    }

    /** Extra x range shown before the first and after the last entry (x units). */
    protected float getXRangePadding() {
        return 0f;
    }

    /** Draws the data sets, clipped to the content area. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the current highlights, clipped to the content area. */
    protected abstract void drawHighlights(Canvas canvas, Highlight[] highlights);

    /**
     * Pixel position of the value (x, y) scaled against one y axis, after zoom and pan. Only
     * valid after prepare().
     */
    protected float[] toPixel(float x, float y, YAxis.AxisDependency axisDependency) {
        YAxis axis = axisDependency == YAxis.AxisDependency.RIGHT ? mAxisRight : mAxisLeft;
        RectF c = mViewPortHandler.getContentRect();
        float fx = (x - mXAxis.getAxisMinimum()) / mXAxis.getAxisRange();
        float fy = (y - axis.getAxisMinimum()) / axis.getAxisRange();
        if (axis.isInverted()) fy = 1f - fy;
        float[] p = {c.left + fx * c.width(), c.bottom - fy * c.height()};
        mViewPortHandler.getMatrixTouch().mapPoints(p);
        return p;
    }

    private float pixelToXValue(float px) {
        Matrix inverse = new Matrix();
        mViewPortHandler.getMatrixTouch().invert(inverse);
        float[] p = {px, 0f};
        inverse.mapPoints(p);
        RectF c = mViewPortHandler.getContentRect();
        return mXAxis.getAxisMinimum() + (p[0] - c.left) / c.width() * mXAxis.getAxisRange();
    }

    /** Computes the axis ranges and labels and the content area for the current data and size. */
    protected void prepare() {
        float pad = getXRangePadding();
        mXAxis.calculate(mData.getXMin() - pad, mData.getXMax() + pad);
        calculateYAxis(mAxisLeft);
        calculateYAxis(mAxisRight);

        Paint label = labelPaint(mXAxis);
        float textHeight = label.getTextSize();
        float margin = Utils.convertDpToPixel(5f);
        float left = margin + outsideLabelWidth(mAxisLeft);
        float right = getWidth() - margin - outsideLabelWidth(mAxisRight);
        float top = margin + textHeight / 2f;
        float bottom = getHeight() - margin - getLegendHeight();
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()
                && mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
            bottom -= textHeight + margin;
        }
        mViewPortHandler.setContentRect(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
        mViewPortHandler.limitTransformation();
    }

    private void calculateYAxis(YAxis axis) {
        float min = mData.getYMin(axis.getAxisDependency());
        float max = mData.getYMax(axis.getAxisDependency());
        if (Float.isNaN(min)) {
            // No data set depends on this axis: it shows the range of all data.
            min = mData.getYMin();
            max = mData.getYMax();
        }
        axis.calculate(min, max);
    }

    private float outsideLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        Paint p = labelPaint(axis);
        float width = 0f;
        for (float v : axis.getLabelValues()) {
            String text = axis.getValueFormatter().getFormattedValue(v, axis);
            if (text != null) width = Math.max(width, p.measureText(text));
        }
        return width + Utils.convertDpToPixel(5f);
    }

    private Paint labelPaint(AxisBase axis) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(axis.getTextColor());
        // Axis labels are always 10dp here. The library's axes also start at 10dp, but their label
        // size can be changed with setTextSize.
        p.setTextSize(Utils.convertDpToPixel(10f));
        if (axis.getTypeface() != null) p.setTypeface(axis.getTypeface());
        return p;
    }

    private Paint gridPaint(AxisBase axis) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.STROKE);
        // Grid lines are always this light gray and 1dp wide here, whatever the axis. In the
        // library each axis has its own grid color and grid line width, gray and 1dp by default.
        p.setColor(Color.rgb(200, 200, 200));
        p.setStrokeWidth(Utils.convertDpToPixel(1f));
        p.setPathEffect(axis.getGridDashPathEffect());
        return p;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        RectF c = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            canvas.drawRect(c, mGridBackgroundPaint);
        }
        drawXAxis(canvas, c);
        drawYAxis(canvas, c, mAxisLeft);
        drawYAxis(canvas, c, mAxisRight);

        int save = canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        if (mIndicesToHighlight != null) {
            drawHighlights(canvas, mIndicesToHighlight);
        }
        canvas.restoreToCount(save);
    }

    private void drawXAxis(Canvas canvas, RectF c) {
        if (!mXAxis.isEnabled()) return;
        Paint grid = gridPaint(mXAxis);
        Paint label = labelPaint(mXAxis);
        label.setTextAlign(Paint.Align.CENTER);
        float margin = Utils.convertDpToPixel(4f);
        for (float v : mXAxis.getLabelValues()) {
            float px = toPixel(v, 0f, YAxis.AxisDependency.LEFT)[0];
            if (Float.isNaN(px) || px < c.left - 1f || px > c.right + 1f) continue;
            if (mXAxis.isDrawGridLinesEnabled()) {
                canvas.drawLine(px, c.top, px, c.bottom, grid);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                String text = mXAxis.getValueFormatter().getFormattedValue(v, mXAxis);
                if (text == null) continue;
                float half = label.measureText(text) / 2f;
                // The first and last x labels are always pulled inside the view here. The library
                // does that only after setAvoidFirstLastClipping(true) on the x axis.
                float x = Math.max(half, Math.min(getWidth() - half, px));
                float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                        ? c.bottom + margin + label.getTextSize() : c.bottom - margin;
                canvas.drawText(text, x, y, label);
            }
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            Paint line = new Paint();
            // The axis line is always gray here. The library's axis line is gray by default but
            // can be changed per axis with setAxisLineColor.
            line.setColor(Color.GRAY);
            line.setStrokeWidth(Utils.convertDpToPixel(mXAxis.getAxisLineWidth()));
            canvas.drawLine(c.left, c.bottom, c.right, c.bottom, line);
        }
    }

    private void drawYAxis(Canvas canvas, RectF c, YAxis axis) {
        if (!axis.isEnabled()) return;
        boolean right = axis.getAxisDependency() == YAxis.AxisDependency.RIGHT;
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        Paint grid = gridPaint(axis);
        Paint label = labelPaint(axis);
        label.setTextAlign(right == inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float margin = Utils.convertDpToPixel(5f);
        float edge = right ? c.right : c.left;
        float x = inside ? (right ? edge - margin : edge + margin) : (right ? edge + margin : edge - margin);
        for (float v : axis.getLabelValues()) {
            float py = toPixel(0f, v, axis.getAxisDependency())[1];
            if (Float.isNaN(py) || py < c.top - 1f || py > c.bottom + 1f) continue;
            if (axis.isDrawGridLinesEnabled()) {
                canvas.drawLine(c.left, py, c.right, py, grid);
            }
            if (axis.isDrawLabelsEnabled()) {
                String text = axis.getValueFormatter().getFormattedValue(v, axis);
                if (text != null) {
                    canvas.drawText(text, x, py + label.getTextSize() / 3f, label);
                }
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            Paint line = new Paint();
            line.setColor(Color.GRAY);
            line.setStrokeWidth(Utils.convertDpToPixel(axis.getAxisLineWidth()));
            canvas.drawLine(edge, c.top, edge, c.bottom, line);
        }
    }

    @Override
    protected float[] getMarkerPosition(Entry entry, Highlight highlight) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(highlight.getDataSetIndex());
        return toPixel(entry.getX(), entry.getY() * mPhaseY, set.getAxisDependency());
    }
}
