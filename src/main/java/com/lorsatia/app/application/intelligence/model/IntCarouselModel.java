/*
 * Turns history responses into date-ordered series for a carousel of charts, storing each series
 * through addData under a fixed metric key. Download and revenue histories become one series each.
 * A usage history becomes four series that share the same dates.
 */
package com.lorsatia.app.application.intelligence.model;

import com.lorsatia.app.framework.model.CarouselModel;

import java.util.TreeMap;

import org.joda.time.LocalDateTime;

public class IntCarouselModel extends CarouselModel<Double> {

    private void addHistoryData(IntHistoryResponse intHistoryResponse, String key) {
        // The TreeMap keeps points sorted by date; when two items share a date, only the later one
        // is kept.
        TreeMap<LocalDateTime, Double> dataForOneTag = new TreeMap<>();

        // A null response or list still adds an empty series under the key.
        if (intHistoryResponse != null && intHistoryResponse.list != null) {
            for (IntHistoryItem intHistoryItem : intHistoryResponse.list) {
                // Estimates are long counts widened to double, the value type of this model.
                dataForOneTag.put(intHistoryItem.localDateTime, (double) intHistoryItem.estimate);
            }
        }

        addData(key, dataForOneTag);
    }

    public void addDownloadData(IntHistoryResponse intHistoryResponse) {
        addHistoryData(intHistoryResponse, "est_downloads");
    }

    public void addRevenueHistoryData(IntHistoryResponse intHistoryResponse) {
        addHistoryData(intHistoryResponse, "est_revenue");
    }

    public void addUsageHistoryData(UsageAppHistoryResponse.UsageAppHistoryDataByDevice response) {

        TreeMap<LocalDateTime, Double> installPenetration = new TreeMap<>();
        TreeMap<LocalDateTime, Double> usersPenetration = new TreeMap<>();
        TreeMap<LocalDateTime, Double> activeUsers = new TreeMap<>();
        TreeMap<LocalDateTime, Double> openRate = new TreeMap<>();

        // One pass fills all four series, so each item adds the same date to every one of them.
        for (UsageAppHistoryItem usageAppHistoryItem : response.getItemList()) {
            installPenetration.put(usageAppHistoryItem.localDateTime, (double) usageAppHistoryItem.installPenetration);
            usersPenetration.put(usageAppHistoryItem.localDateTime, (double) usageAppHistoryItem.usagePenetration);
            activeUsers.put(usageAppHistoryItem.localDateTime, (double) usageAppHistoryItem.activeUsers);
            openRate.put(usageAppHistoryItem.localDateTime, (double) usageAppHistoryItem.openRate);
        }

        addData("est_install_penetration", installPenetration);
        addData("est_usage_penetration", usersPenetration);
        addData("est_average_active_users", activeUsers);
        addData("est_open_rate", openRate);
    }
}
