/*
 * Maps a Y-axis position back to a rank label: positions up to 1 read 1500, then each unit step
 * reads 300, 50, 10, 3 and 1, and anything above 6 gets a null label.
 */
package app.rank.history;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class RankAxisValueFormatter implements IAxisValueFormatter {
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        String labels = null;

        // For example, position 2.5 falls in (2, 3] and reads 50.
        if (value <= 1.0f) {
            labels = "1500";
        } else if (value > 1.0f && value <= 2.0f) {
            labels = "300";
        } else if (value > 2.0f && value <= 3.0f) {
            labels = "50";
        } else if (value > 3.0f && value <= 4.0f) {
            labels = "10";
        } else if (value > 4.0f && value <= 5.0f) {
            labels = "3";
        } else if (value > 5.0f && value <= 6.0f) {
            labels = "1";
        }

        return labels;
    }
}
