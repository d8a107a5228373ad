// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled list of entries with its colours and options. Minimum and maximum are computed from
 * the entries each time they are asked for, so entries changed in place (setY) are taken into
 * account.
 */
public abstract class DataSet<E extends Entry> implements IDataSet<E> {
    private final List<E> values;
    private final String label;
    private int color = Color.rgb(140, 234, 255);
    private int highLightColor = Color.rgb(255, 187, 115);
    private boolean highlightEnabled = true;
    private boolean drawValues = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    protected DataSet(List<E> values, String label) {
        this.values = values != null ? values : new ArrayList<E>();
        this.label = label;
    }

    /** The entries themselves (not a copy). */
    public List<E> getValues() {
        return values;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int getEntryCount() {
        return values.size();
    }

    @Override
    public E getEntryForIndex(int index) {
        return values.get(index);
    }

    @Override
    public List<E> getEntriesForXValue(float x) {
        List<E> result = new ArrayList<>();
        float closest = Float.NaN;
        float bestDistance = Float.MAX_VALUE;
        for (E e : values) {
            float d = Math.abs(e.getX() - x);
            if (d < bestDistance) {
                bestDistance = d;
                closest = e.getX();
            }
        }
        if (Float.isNaN(closest)) {
            return result;
        }
        for (E e : values) {
            if (e.getX() == closest) {
                result.add(e);
            }
        }
        return result;
    }

    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (E e : values) min = Math.min(min, e.getX());
        return values.isEmpty() ? 0f : min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (E e : values) max = Math.max(max, e.getX());
        return values.isEmpty() ? 0f : max;
    }

    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (E e : values) min = Math.min(min, e.getY());
        return values.isEmpty() ? 0f : min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (E e : values) max = Math.max(max, e.getY());
        return values.isEmpty() ? 0f : max;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }

    public void setHighLightColor(int color) {
        this.highLightColor = color;
    }

    @Override
    public int getHighLightColor() {
        return highLightColor;
    }

    public void setHighlightEnabled(boolean enabled) {
        this.highlightEnabled = enabled;
    }

    @Override
    public boolean isHighlightEnabled() {
        return highlightEnabled;
    }

    /** Whether each entry's value is written next to it. */
    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    /** The y axis this set is scaled against. */
    public void setAxisDependency(YAxis.AxisDependency dependency) {
        this.axisDependency = dependency;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return axisDependency;
    }
}
