/*
 * Holds up to three history responses (downloads, revenue and per-device usage), which callers set
 * through the setters, and turns them on demand into carousel models and line chart models for an
 * app or publisher view. The carousel builders start an IntCarouselModel with a supported metric
 * list and feed it only the responses that are present. The chart builders switch on the selected
 * metric key and delegate to one private builder per source. A chart builder returns an empty
 * LineChartModel when its response is missing or the key is not handled, so callers can build
 * before data arrives. Every call returns a new object; nothing is cached between calls.
 */
package com.lorsatia.app.application.intelligence.model;

import com.lorsatia.app.framework.model.CarouselModel;
import com.lorsatia.app.framework.model.DateValuePair;
import com.lorsatia.app.framework.model.LineChartModel;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDateTime;

/**
 * Model that manages the different int history data.
 */
public class IntHistoryModel {

    /**
     * These stay null until set, and each builder below checks for null before reading them.
     */
    private IntHistoryResponse mDownloadHistoryResponse;
    private IntHistoryResponse mRevenueHistoryResponse;
    private UsageAppHistoryResponse mUsageHistoryResponse;

    private LineChartModel createDownloadChartModel() {
        return createHistoryChartModel(mDownloadHistoryResponse, IntMetrics.METRIC_DOWNLOADS);
    }

    /**
     * Maps each history item to a date/value point, stores the series under the key type, and
     * copies the response granularity onto the model; for example, a response with three items
     * yields one series of three points keyed by type.
     */
    private LineChartModel createHistoryChartModel(IntHistoryResponse response, String type) {
        if (response == null) {
            return new LineChartModel();
        }
        LineChartModel model = new LineChartModel();
        List<DateValuePair> list = new ArrayList<>();
        for (IntHistoryItem item : response.list) {
            // The point constructor takes a float, so the estimate is passed as a float and later
            // returned as a boxed Float.
            list.add(new NumberDateValuePair(item.localDateTime, item.estimate));
        }
        model.setGranularity(response.granularity);
        model.addData(type, list);
        return model;
    }

    private LineChartModel createRevenueChartModel() {
        return createHistoryChartModel(mRevenueHistoryResponse, IntMetrics.METRIC_REVENUE);
    }

    /**
     * Same shape as createHistoryChartModel, but it reads the slice of the usage response for
     * deviceCode and pulls each point's value out of the item by metric key, so one usage response
     * serves all four usage metrics.
     */
    private LineChartModel createUsageHistoryChartModel(String metric, String deviceCode) {
        if (mUsageHistoryResponse == null) {
            return new LineChartModel();
        }
        LineChartModel model = new LineChartModel();
        List<DateValuePair> list = new ArrayList<>();
        UsageAppHistoryResponse.UsageAppHistoryDataByDevice deviceData = mUsageHistoryResponse.getDataByDevice(deviceCode);
        for (int i = 0, len = deviceData.getItemList().size(); i < len; ++i) {
            UsageAppHistoryItem item = deviceData.getItemList().get(i);
            // getNumberForKey has to yield a number for every metric routed here, since floatValue
            // is called on it directly.
            list.add(new NumberDateValuePair(item.localDateTime, item.getNumberForKey(metric).floatValue()));
        }
        model.setGranularity(mUsageHistoryResponse.granularity);
        model.addData(metric, list);
        return model;
    }

    /**
     * The carousel is initialised with every key in SUPPORTED_APP_METRICS whether or not data
     * exists; only responses already set are added, and usage data is first narrowed to
     * deviceCode.
     */
    public CarouselModel<Double> createAppCarouselModel(String deviceCode) {
        IntCarouselModel model = new IntCarouselModel();
        model.init(IntMetrics.SUPPORTED_APP_METRICS);
        if (mDownloadHistoryResponse != null) {
            model.addDownloadData(mDownloadHistoryResponse);
        }
        if (mRevenueHistoryResponse != null) {
            model.addRevenueHistoryData(mRevenueHistoryResponse);
        }
        if (mUsageHistoryResponse != null) {
            model.addUsageHistoryData(mUsageHistoryResponse.getDataByDevice(deviceCode));
        }
        return model;
    }

    /**
     * Create chart model to provide line chart for Apps
     *
     * @param selectedItem Selected carousel item
     * @return Chart model for item selected
     */
    public LineChartModel createAppChartModel(String selectedItem, String iapDeviceCode) {
        // Switching on a String throws NullPointerException when selectedItem is null. Downloads
        // and revenue ignore iapDeviceCode, while the four usage metrics pass it on to pick the
        // device slice. Any other key, METRIC_INSTALL_BASE for example, falls through to an empty
        // chart.
        switch (selectedItem) {
            case IntMetrics.METRIC_DOWNLOADS:
                return createDownloadChartModel();
            case IntMetrics.METRIC_REVENUE:
                return createRevenueChartModel();
            case IntMetrics.METRIC_INSTALL_PENETRATION:
            case IntMetrics.METRIC_INSTALL_OPEN_RATE:
            case IntMetrics.METRIC_USAGE_PENETRATION:
            case IntMetrics.METRIC_ACTIVE_USERS:
                return createUsageHistoryChartModel(selectedItem, iapDeviceCode);
        }
        return new LineChartModel();
    }

    /**
     * Publisher carousels get only downloads and revenue; usage data is never added here even when
     * it is set.
     */
    public CarouselModel<Double> createPublisherCarouselModel() {
        IntCarouselModel model = new IntCarouselModel();
        model.init(IntMetrics.SUPPORTED_PUBLISHER_METRICS);
        if (mDownloadHistoryResponse != null) {
            model.addDownloadData(mDownloadHistoryResponse);
        }
        if (mRevenueHistoryResponse != null) {
            model.addRevenueHistoryData(mRevenueHistoryResponse);
        }
        return model;
    }

    /**
     * Create chart model to provide line chart for Publishers
     *
     * @param selectedItem Selected carousel item
     * @return Chart model for item selected
     */
    public LineChartModel createPublisherChartModel(String selectedItem) {
        // Only the two store metrics are charted here, and any other key yields an empty chart.
        switch (selectedItem) {
            case IntMetrics.METRIC_DOWNLOADS:
                return createDownloadChartModel();
            case IntMetrics.METRIC_REVENUE:
                return createRevenueChartModel();
        }
        return new LineChartModel();
    }


    public IntHistoryResponse getDownloadHistoryResponse() {
        return mDownloadHistoryResponse;
    }

    public IntHistoryResponse getRevenueHistoryResponse() {
        return mRevenueHistoryResponse;
    }

    public UsageAppHistoryResponse getUsageHistoryResponse() {
        return mUsageHistoryResponse;
    }

    public void setDownloadHistoryResponse(IntHistoryResponse downloadHistoryResponse) {
        mDownloadHistoryResponse = downloadHistoryResponse;
    }

    public void setRevenueHistoryResponse(IntHistoryResponse revenueHistoryResponse) {
        mRevenueHistoryResponse = revenueHistoryResponse;
    }

    public void setUsageHistoryResponse(UsageAppHistoryResponse historyResponse) {
        mUsageHistoryResponse = historyResponse;
    }

    /**
     * Minimal DateValuePair that feeds the chart models; it keeps the time and value it was built
     * with and has no setters.
     */
    private static class NumberDateValuePair implements DateValuePair {

        private LocalDateTime mDateTime;
        private Number mValue;

        NumberDateValuePair(LocalDateTime dateTime, float value) {
            mDateTime = dateTime;
            mValue = value;
        }

        @Override
        public LocalDateTime getDate() {
            return mDateTime;
        }

        @Override
        public Number getValue() {
            return mValue;
        }
    }
}
