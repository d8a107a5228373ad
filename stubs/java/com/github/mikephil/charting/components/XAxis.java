// Stand-in for MPAndroidChart (com.github.mikephil.charting), written for this project because the
// library is not served here. Only what the app's code calls, overrides or extends.
package com.github.mikephil.charting.components;

/** The horizontal axis; its labels go below the content or just inside its bottom edge. */
public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM, BOTTOM_INSIDE
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }
}
