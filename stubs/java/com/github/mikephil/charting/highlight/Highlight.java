// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.highlight;

/** A selected value: its x and y and the index of the data set it belongs to. */
public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Highlight)) return false;
        Highlight h = (Highlight) o;
        return h.x == x && h.y == y && h.dataSetIndex == dataSetIndex;
    }

    @Override
    public int hashCode() {
        return (Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31 + dataSetIndex;
    }
}
