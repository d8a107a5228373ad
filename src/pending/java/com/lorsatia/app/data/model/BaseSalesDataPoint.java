/*
 * Base class for sales points that carry a date and a country and expose units and revenue. Points
 * compare by date, so collections of them sort chronologically.
 */
package com.lorsatia.app.data.model;

import java.util.Date;

public abstract class BaseSalesDataPoint implements Comparable<BaseSalesDataPoint> {
    /**
     * These are the type codes for getValueByType. That switch tests the literals 0 and 1, so any
     * other code, this custom one included, yields 0.0.
     */
    public static final int SALES_DATA_POINT_CUSTOM_TYPE = 10;
    public static final int SALES_DATA_POINT_REVENUE = 1;
    public static final int SALES_DATA_POINT_UNITS = 0;
    protected String country;
    protected Date date;

    public abstract double getRevenue();

    public abstract double getUnits();

    public BaseSalesDataPoint(Date date, String country) {
        this.date = date;
        this.country = country;
    }

    public BaseSalesDataPoint() {
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Units are code 0 and revenue is code 1; every other code returns 0.0 without calling either
     * getter.
     */
    public double getValueByType(int salesDataType) {
        switch (salesDataType) {
            case 0:
                return getUnits();
            case 1:
                return getRevenue();
            default:
                return 0.0d;
        }
    }

    @Override
    public int compareTo(BaseSalesDataPoint other) {
        // Orders by date alone, so points with equal dates compare as 0 whatever their country;
        // both dates must be non-null or a NullPointerException follows.
        return this.date.compareTo(other.date);
    }
}
