/*
 * Holds a change percentage as the server's text and turns it into a fraction on request.
 */
package com.lorsatia.app.application.intelligence.model;

public class IntChangeableItem {

    private static final String NOT_AVAILABLE = "n/a";
    private static final String INFINITY = "infinity";

    private String mChangePercent;

    public IntChangeableItem(String changePercent) {
        mChangePercent = changePercent;
    }

    public double getChangePercent() {
        if (mChangePercent == null) {
            return Double.NaN;
        }

        switch (mChangePercent) {
            case NOT_AVAILABLE:
                return Double.NaN;
            case INFINITY:
                return Double.POSITIVE_INFINITY;
        }

        try {
            // The percentage becomes a fraction: "12.5" gives 0.125. "n/a", null or non-numeric
            // text gives NaN, and "infinity" gives positive infinity.
            return Double.parseDouble(mChangePercent) / 100;
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }
}
