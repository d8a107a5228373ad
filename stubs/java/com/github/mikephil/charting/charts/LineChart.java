// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import java.text.DecimalFormat;

/** Draws each line data set as a polyline through its entries, in list order. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(Utils.convertDpToPixel(9f));
        DecimalFormat valueFormat = new DecimalFormat("#,##0.#");
        RectF c = mViewPortHandler.getContentRect();

        for (ILineDataSet set : mData.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) continue;
            float[][] points = new float[count][];
            Path line = new Path();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                points[i] = toPixel(e.getX(), e.getY() * mPhaseY, set.getAxisDependency());
                if (i == 0) line.moveTo(points[i][0], points[i][1]);
                else line.lineTo(points[i][0], points[i][1]);
            }

            if (set.isDrawFilledEnabled() && count > 1) {
                Path fill = new Path(line);
                fill.lineTo(points[count - 1][0], c.bottom);
                fill.lineTo(points[0][0], c.bottom);
                fill.close();
                Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                // The fill takes the line's color here. The library fills with the set's own fill
                // color, set with setFillColor and light blue by default; only the alpha of 85
                // matches its default.
                fillPaint.setColor(set.getColor());
                fillPaint.setAlpha(85);
                canvas.drawPath(fill, fillPaint);
            }

            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(Utils.convertDpToPixel(set.getLineWidth()));
            canvas.drawPath(line, linePaint);

            if (set.isDrawCirclesEnabled()) {
                float radius = Utils.convertDpToPixel(set.getCircleRadius());
                Paint circle = new Paint(Paint.ANTI_ALIAS_FLAG);
                circle.setColor(set.getCircleColor());
                Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
                hole.setColor(Color.WHITE);
                for (float[] p : points) {
                    canvas.drawCircle(p[0], p[1], radius, circle);
                    if (set.isDrawCircleHoleEnabled()) {
                        canvas.drawCircle(p[0], p[1], radius / 2f, hole);
                    }
                }
            }

            if (set.isDrawValuesEnabled()) {
                // Values take the line's color and one fixed number pattern here. The library uses
                // the set's value formatter and value text color, black by default.
                valuePaint.setColor(set.getColor());
                for (int i = 0; i < count; i++) {
                    canvas.drawText(valueFormat.format(set.getEntryForIndex(i).getY()),
                            points[i][0], points[i][1] - Utils.convertDpToPixel(5f), valuePaint);
                }
            }
        }
    }

    /** A vertical line through each highlighted entry, plus a horizontal one if the set wants it. */
    @Override
    protected void drawHighlights(Canvas canvas, Highlight[] highlights) {
        RectF c = mViewPortHandler.getContentRect();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(Utils.convertDpToPixel(1f));
        for (Highlight h : highlights) {
            ILineDataSet set = mData.getDataSetByIndex(h.getDataSetIndex());
            Entry e = mData.getEntryForHighlight(h);
            if (set == null || e == null || !set.isHighlightEnabled()) continue;
            float[] p = toPixel(e.getX(), e.getY() * mPhaseY, set.getAxisDependency());
            paint.setColor(set.getHighLightColor());
            canvas.drawLine(p[0], c.top, p[0], c.bottom, paint);
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(c.left, p[1], c.right, p[1], paint);
            }
        }
    }
}
