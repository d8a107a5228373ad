package com.lorsatia.app.application.alert.model.newsfeed;

import android.content.Context;

import com.lorsatia.app.application.alert.model.alerts.AlertDetailData;
import com.lorsatia.app.framework.utils.LogHelper;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class RankChangeEvent extends DetailDataChangeEvent {

    public RankChangeEvent(String market,NewsFeedObject feedObject) {
        super(market,feedObject);
    }

    /**
     * Rank change alerts is special
     * We draw (largest rank + 5) - rank, so that better ranks appear higher in the line graph.
     */
    @Override
    public LineData getLineData(Context context) {
        List<AlertDetailData> data = getDetailData();
        if (data.isEmpty()) return null;

        List<ILineDataSet> dataSets = new ArrayList<>();
        List<Entry> entries = new ArrayList<>();
        List<AlertDetailData> lastData = data.subList(data.size() > DEFAULT_MAX_DATA_POINT ? data.size() - DEFAULT_MAX_DATA_POINT : 0, data.size());
        // Inverse the rank value, because a smaller rank is a better one.
        int minimalRank = 0;
        // The bound changes only when a rank is larger than the padded bound: ranks 3, 10, 12 give
        // 8, then 15, then stay at 15. It always ends at least as large as every rank.
        for (AlertDetailData rankData : lastData) {
            if (rankData.value > minimalRank) {
                minimalRank = (int) rankData.value + 5;
            }
        }
        // Always equals lastData.size(), because the sublist holds at most 7 points.
        int size = lastData.size() < DEFAULT_MAX_DATA_POINT ? lastData.size() : DEFAULT_MAX_DATA_POINT;
        // only show maximum 7 entries
        for (int i = 0; i < size; i++) {
            AlertDetailData alertDetailData = lastData.get(i);
            // Don't show 0 value entry, just skip it.
            if (alertDetailData.value == 0 && entries.size() > 0) {
                // it is end of line dataset. Create a new points dataLine
                dataSets.add(setupLineDataSet(context, entries));
                entries = new ArrayList<>();
            } else if (alertDetailData.value != 0) {
                // Better ranks plot higher: with bound 15, rank 3 plots at 12 and rank 12 plots at
                // 3.
                Entry entry = new Entry(i, (float) (minimalRank - alertDetailData.value));
                entries.add(entry);
            }
        }

        if (entries.size() > 0) dataSets.add(setupLineDataSet(context, entries));

        LineData lineData = new LineData(dataSets);
        return lineData;
    }

    /**
     * This is special for rank drops 1 -> 50
     */
    @Override
    public double getValueChange() {
        try {
            double oldNumber = Double.parseDouble(this.oldValue);
            double newNumber = Double.parseDouble(this.newValue);
            // Positive when the rank number falls: old 50, new 1 gives 49; old 1, new 50 gives
            // -49. Unparsable text is logged and gives NaN.
            return oldNumber - newNumber;
        } catch (NumberFormatException number) {
            LogHelper.logError(number);
            return Double.NaN;
        }
    }

    /**
     * This is special for rank drops 1 -> 50, so the sign is inverted
     */
    @Override
    public double getValueChangePercentage() {
        try {
            double oldNumber = Double.parseDouble(this.oldValue);
            double newNumber = Double.parseDouble(this.newValue);
            // A fraction of the old rank: old 50, new 10 gives 0.8.
            if (oldNumber == 0) return Double.NaN;
            return (oldNumber - newNumber) / oldNumber;
        } catch (NumberFormatException number) {
            LogHelper.logError(number);
            return Double.NaN;
        }
    }
}
