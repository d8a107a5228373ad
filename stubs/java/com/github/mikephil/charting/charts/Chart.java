// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * A chart view: holds its data, x axis, legend, highlights, marker and selection listener, and
 * draws the no-data text when it has nothing to show. Subclasses draw the data.
 *
 * <p>State is set up in init(), which the constructors call and subclasses override (calling
 * super.init() first); so no field here has an initializer that init() would be overwritten by.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    /** Which paint setPaint replaces: the one for the info (no-data) text. */
    public static final int PAINT_INFO = 7;

    protected T mData;
    protected XAxis mXAxis;
    protected Legend mLegend;
    protected ViewPortHandler mViewPortHandler;
    /** Handles the chart's touches (onTouchEvent) while touch is enabled. */
    protected View.OnTouchListener mChartTouchListener;
    protected Highlight[] mIndicesToHighlight;
    protected IMarker mMarker;
    protected boolean mDrawMarkers;
    protected String mDescription;
    protected Paint mInfoPaint;
    /** Animation progress of the y values, 0..1; 1 when not animating. */
    protected float mPhaseY;
    private String mNoDataText;
    private boolean mTouchEnabled;
    private OnChartValueSelectedListener mSelectionListener;
    private ValueAnimator mAnimator;

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected void init() {
        setWillNotDraw(false);
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mNoDataText = "No chart data available.";
        mDescription = "";
        mDrawMarkers = true;
        mTouchEnabled = true;
        mPhaseY = 1f;
    }

    /** Shows this data (null shows the no-data text) and drops any highlight. */
    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    /** Removes the data, so the no-data text shows. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
        invalidate();
    }

    /** Replaces one of the chart's paints; only PAINT_INFO (the no-data text paint) is known. */
    public void setPaint(Paint paint, int which) {
        if (which == PAINT_INFO && paint != null) {
            mInfoPaint = paint;
            invalidate();
        }
    }

    /** A short text drawn at the bottom right of the chart; null or empty draws none. */
    public void setDescription(String description) {
        mDescription = description;
        invalidate();
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    /** Drawn at each highlighted value when drawing markers is on. */
    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** Off: touches are not handled (they pass to the views below). */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    /** Highlights one value, or none for null, without telling the listener. */
    public void highlightValue(Highlight highlight) {
        highlightValue(highlight, false);
    }

    /**
     * Highlights one value, or none for null. With callListener the listener gets
     * onValueSelected with the highlighted entry, or onNothingSelected when there is none (also
     * when the highlight points at no entry).
     */
    public void highlightValue(Highlight highlight, boolean callListener) {
        Entry entry = null;
        if (highlight != null && mData != null) {
            entry = mData.getEntryForHighlight(highlight);
        }
        if (entry == null) {
            highlight = null;
            mIndicesToHighlight = null;
        } else {
            mIndicesToHighlight = new Highlight[] {highlight};
        }
        invalidate();
        if (callListener && mSelectionListener != null) {
            if (highlight == null) {
                mSelectionListener.onNothingSelected();
            } else {
                mSelectionListener.onValueSelected(entry, highlight);
            }
        }
    }

    /**
     * Highlights the entry of data set dataSetIndex closest to x and tells the listener (as
     * highlightValue(h, true)). An unknown set clears the highlight.
     */
    public void highlightValue(float x, int dataSetIndex) {
        Highlight h = null;
        if (mData != null && mData.getDataSetByIndex(dataSetIndex) != null) {
            java.util.List<? extends Entry> entries =
                    mData.getDataSetByIndex(dataSetIndex).getEntriesForXValue(x);
            if (!entries.isEmpty()) {
                h = new Highlight(entries.get(0).getX(), entries.get(0).getY(), dataSetIndex);
            }
        }
        highlightValue(h, true);
    }

    /** Replaces the highlights with these (null or empty clears them), without the listener. */
    public void highlightValues(Highlight[] highlights) {
        mIndicesToHighlight = highlights == null || highlights.length == 0 ? null : highlights;
        invalidate();
    }

    /** Grows the drawn y values from 0 to their value over durationMillis. */
    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(durationMillis);
        mAnimator.setInterpolator(easing::getInterpolation);
        mAnimator.addUpdateListener(a -> {
            mPhaseY = (Float) a.getAnimatedValue();
            invalidate();
        });
        mPhaseY = 0f;
        mAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mChartTouchListener == null) {
            return false;
        }
        return mChartTouchListener.onTouch(this, event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The chart has no child views.
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() <= 0) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            }
            return;
        }
        drawChart(canvas);
        if (mDrawMarkers && mMarker != null && mIndicesToHighlight != null) {
            drawMarkers(canvas);
        }
        drawLegend(canvas);
        if (!TextUtils.isEmpty(mDescription)) {
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.GRAY);
            p.setTextSize(Utils.convertDpToPixel(8f));
            p.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - Utils.convertDpToPixel(4f),
                    getHeight() - Utils.convertDpToPixel(4f), p);
        }
    }

    /** Draws axes, data and highlights (there is data to draw). */
    protected abstract void drawChart(Canvas canvas);

    /** Pixel position of a highlighted entry. */
    protected abstract float[] getMarkerPosition(Entry entry, Highlight highlight);

    /** Height the legend takes at the bottom of the view (0 when not drawn). */
    protected float getLegendHeight() {
        return mLegend.isEnabled() && mData != null ? Utils.convertDpToPixel(16f) : 0f;
    }

    /** Lets the marker refresh and draw itself at each highlighted entry. */
    protected void drawMarkers(Canvas canvas) {
        for (Highlight h : mIndicesToHighlight) {
            Entry e = mData.getEntryForHighlight(h);
            if (e == null) continue;
            float[] pos = getMarkerPosition(e, h);
            mMarker.refreshContent(e, h);
            mMarker.draw(canvas, pos[0], pos[1]);
        }
    }

    private void drawLegend(Canvas canvas) {
        if (getLegendHeight() <= 0f) return;
        float size = Utils.convertDpToPixel(8f);
        float gap = Utils.convertDpToPixel(6f);
        float x = Utils.convertDpToPixel(4f);
        float y = getHeight() - getLegendHeight() / 2f;
        Paint box = new Paint();
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(Utils.convertDpToPixel(10f));
        text.setColor(mXAxis.getTextColor());
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            if (TextUtils.isEmpty(set.getLabel())) continue;
            box.setColor(set.getColor());
            canvas.drawRect(x, y - size / 2f, x + size, y + size / 2f, box);
            x += size + gap / 2f;
            canvas.drawText(set.getLabel(), x, y + text.getTextSize() / 3f, text);
            x += text.measureText(set.getLabel()) + gap;
        }
    }
}
