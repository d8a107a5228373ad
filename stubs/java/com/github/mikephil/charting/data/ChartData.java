// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart, with their combined bounds. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {
    private final List<T> dataSets;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<T>();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    public void addDataSet(T dataSet) {
        if (dataSet != null) {
            dataSets.add(dataSet);
        }
    }

    /** Number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    /** Smallest y over all non-empty data sets; 0 when there are none. */
    public float getYMin() {
        return bound(null, true, true);
    }

    public float getYMax() {
        return bound(null, true, false);
    }

    public float getXMin() {
        return bound(null, false, true);
    }

    public float getXMax() {
        return bound(null, false, false);
    }

    /** Y bound of the sets that depend on one axis; NaN when no non-empty set does. */
    public float getYMin(YAxis.AxisDependency axis) {
        return bound(axis, true, true);
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return bound(axis, true, false);
    }

    private float bound(YAxis.AxisDependency axis, boolean y, boolean min) {
        float result = Float.NaN;
        for (T set : dataSets) {
            if (set.getEntryCount() == 0 || (axis != null && set.getAxisDependency() != axis)) {
                continue;
            }
            float v = y ? (min ? set.getYMin() : set.getYMax()) : (min ? set.getXMin() : set.getXMax());
            result = Float.isNaN(result) ? v : (min ? Math.min(result, v) : Math.max(result, v));
        }
        return axis == null && Float.isNaN(result) ? 0f : result;
    }

    /**
     * The entry a highlight points at: in its data set, at its x, preferring the one with its y.
     * Null when the set or the x has no entry.
     */
    public Entry getEntryForHighlight(Highlight h) {
        T set = getDataSetByIndex(h.getDataSetIndex());
        if (set == null) {
            return null;
        }
        List<? extends Entry> entries = set.getEntriesForXValue(h.getX());
        for (Entry e : entries) {
            if (e.getY() == h.getY()) {
                return e;
            }
        }
        return entries.isEmpty() ? null : entries.get(0);
    }
}
