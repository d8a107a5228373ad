/*
 * Base for sales data points, holding a country string and a Joda LocalDate, plus the kinds of
 * sales data.
 */
package com.lorsatia.app.application.analytics.model;

import org.joda.time.LocalDate;

public class BaseSalesDataPoint {
    public String country;
    public LocalDate date;

    public enum SalesDataType {
        SALES_DATA_DOWNLOAD, SALES_DATA_UPDATE, SALES_DATA_REVENUE
    }
}
