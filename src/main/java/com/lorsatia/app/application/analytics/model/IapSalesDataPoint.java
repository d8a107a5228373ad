/*
 * A dated sales point for one in-app purchase, carrying revenue and units amounts that
 * AnalyticsSalesDataPointAggregator reads.
 */
package com.lorsatia.app.application.analytics.model;

import org.joda.time.LocalDate;

public class IapSalesDataPoint extends BaseSalesDataPoint {
    /**
     * Sets country to "US" and gives revenue and units fresh SalesUnit objects, so neither getter
     * meets a null field.
     */
    IapSalesDataPoint(LocalDate date) {
        this.country = "US";
        this.date = date;
        this.revenue = new SalesUnit();
        this.units = new SalesUnit();
    }


    public SalesUnit revenue;
    public SalesUnit units;

    public String iap;

    public double getDownloads() {
        return units.getAmount();
    }

    public double getRevenue() {
        return revenue.getAmount();
    }

}
