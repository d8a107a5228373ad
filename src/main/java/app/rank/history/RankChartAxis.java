package app.rank.history;

import app.charts.LineChartDataProvider;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public class RankChartAxis extends LineChartDataProvider {

    public RankChartAxis(Context context) {
        super(context);
    }

    @Override
    protected String formatValue(float value) {
        // The cast truncates toward zero, so a tick at 4.7 is shown as "4".
        return String.valueOf((int) value);
    }

    @Override
    public IAxisValueFormatter createYAxisFormatter() {
        return new RankAxisValueFormatter();
    }

    @Override
    protected void styleDataSet(LineDataSet set) {
        super.styleDataSet(set);

        // Convert real rank values to Y-axis positions
        for (Entry entry : set.getValues()) {
            // Entries are changed in place, so each data set must pass through here only once; a
            // second pass would convert positions again.
            entry.setY(toRankValue(entry.getY()));
        }
    }

    /**
     * Converts a real rank value to its position on the Y-axis.
     * The ranks 1500, 300, 50, 10, 3 and 1 sit on the positions 1 to 6. Rank 2 and the other ranks
     * strictly between two of these labels (from 3 to 1500) are placed linearly between their positions.
     *
     * @param value the rank value
     * @return the Y-axis position, or Float.MAX_VALUE for any other value
     */
    private float toRankValue(float value) {
        // The switch uses the truncated value, so a fractional rank such as 3.5 lands on the label
        // for 3 (position 5).
        int v = (int) value;
        float converted = Float.MAX_VALUE;

        // Rank values that sit exactly on an axis label.
        switch (v) {
            case 1500:
                converted = 1.f;
                break;
            case 300:
                converted = 2.f;
                break;
            case 50:
                converted = 3.f;
                break;
            case 10:
                converted = 4.f;
                break;
            case 3:
                converted = 5.f;
                break;
            case 1:
                converted = 6.f;
                break;
            default:
                break;
        }

        // Float.MAX_VALUE marks "no exact label"; anything below it is a final position.
        if (converted < Float.MAX_VALUE) {
            return converted;
        }
        
        // Convert rank values which not in above values to a presentation value.
        if (value == 2) {
            // Rank 2 sits halfway between ranks 1 and 3: 6 - (2 - 1) / 2 = 5.5.
            converted = (float) (6.d - (value - 1) / 2);
        } else if (value > 3 && value < 10) {
            // Example: rank 5 gives 5 - 2 / 7, about 4.71.
            converted = (float) (5.d - (value - 3) / 7);
        } else if (value > 10 && value < 50) {
            converted = (float) (4.d - (value - 10) / 40);
        } else if (value > 50 && value < 300) {
            // Example: rank 100 gives 3 - 50 / 250 = 2.8.
            converted = (float)  (3.d - (value - 50) / 250);
        } else if (value > 300 && value < 1500) {
            converted = (float) (2.d - (value - 300) / 1200);
        }

        // Ranks below 1 or above 1500 still hold Float.MAX_VALUE here.
        return converted;
    }
}
