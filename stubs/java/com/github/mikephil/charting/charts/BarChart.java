// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

/** Draws each bar entry as a rectangle from 0 to its y, BarData.getBarWidth() wide. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean mDrawValueAboveBar;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mDrawValueAboveBar = true;
    }

    /** Where a bar's value text goes (when the set draws values): above the bar, or inside its top. */
    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** Half a bar on each side, so the first and last bars show whole. */
    @Override
    protected float getXRangePadding() {
        return mData.getBarWidth() / 2f;
    }

    private RectF barRect(BarDataSet set, Entry e) {
        float half = mData.getBarWidth() / 2f;
        float[] a = toPixel(e.getX() - half, 0f, set.getAxisDependency());
        float[] b = toPixel(e.getX() + half, e.getY() * mPhaseY, set.getAxisDependency());
        RectF r = new RectF(a[0], a[1], b[0], b[1]);
        r.sort();
        return r;
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint bar = new Paint();
        Paint value = new Paint(Paint.ANTI_ALIAS_FLAG);
        value.setTextAlign(Paint.Align.CENTER);
        value.setTextSize(Utils.convertDpToPixel(9f));
        DecimalFormat format = new DecimalFormat("#,##0.#");
        float gap = Utils.convertDpToPixel(4f);
        for (BarDataSet set : mData.getDataSets()) {
            bar.setColor(set.getColor());
            for (BarEntry e : set.getValues()) {
                RectF r = barRect(set, e);
                canvas.drawRect(r, bar);
                if (set.isDrawValuesEnabled()) {
                    value.setColor(mDrawValueAboveBar ? set.getColor() : 0xFFFFFFFF);
                    float y = mDrawValueAboveBar ? r.top - gap : r.top + gap + value.getTextSize();
                    canvas.drawText(format.format(e.getY()), r.centerX(), y, value);
                }
            }
        }
    }

    /** A highlighted bar is painted over in its set's highlight colour, half transparent. */
    @Override
    protected void drawHighlights(Canvas canvas, Highlight[] highlights) {
        Paint paint = new Paint();
        for (Highlight h : highlights) {
            BarDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(h);
            if (set == null || e == null || !set.isHighlightEnabled()) continue;
            paint.setColor(set.getHighLightColor());
            paint.setAlpha(120);
            canvas.drawRect(barRect(set, e), paint);
        }
    }
}
