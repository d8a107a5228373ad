/*
 * One sales record for a date and country, holding typed unit and revenue figures. Points can be
 * merged with add to build monthly totals and read back as downloads, updates or revenue. Revenue
 * combines the product and IAP amounts in a fresh SalesUnit and adds the ad value.
 */
package com.lorsatia.app.application.analytics.model;

import com.google.gson.annotations.SerializedName;

import java.security.InvalidParameterException;

import org.joda.time.LocalDate;

public class SalesDataPoint extends BaseSalesDataPoint implements Comparable<SalesDataPoint> {

    public TypedSalesUnit units;
    public TypedSalesUnit revenue;
    @SerializedName("product_id")
    public String productId;

    @Override
    public int compareTo(SalesDataPoint anotherSalesData) {
        // The comparison is reversed, so sorting puts the newest dates first.
        return anotherSalesData.date.compareTo(date);
    }

    /**
     * Copy constructor
     */
    SalesDataPoint(SalesDataPoint other) {
        // Makes new unit objects through the TypedSalesUnit copy constructor and a new LocalDate;
        // aggregateByMonth uses this to start each month's bucket.
        revenue = new TypedSalesUnit(other.revenue);
        units = new TypedSalesUnit(other.units);

        productId = other.productId;
        date = new LocalDate(other.date);
        country = other.country;

    }

    SalesDataPoint(LocalDate date) {
        // Filler points get country "US" and empty units and revenue.
        country = "US";
        this.date = date;
        revenue = new TypedSalesUnit();
        units = new TypedSalesUnit();
    }

    /**
     * Add the values of the provided data to the current data
     */
    public void add(SalesDataPoint other) {
        // Null parts of other are skipped, but this point's own units and revenue must be
        // non-null, as both constructors make them.
        if (other.units != null) {
            if (other.units.product != null) {
                units.product.add(other.units.product);
            }
            if (other.units.iap != null) {
                units.iap.add(other.units.iap);
            }
        }

        if (other.revenue != null) {
            if (other.revenue.product != null) {
                revenue.product.add(other.revenue.product);
            }
            if (other.revenue.iap != null) {
                revenue.iap.add(other.revenue.iap);
            }
        }
    }

    /**
     * @param isRevenue true = revenue / false = downloads
     */
    public double getCurrentValueByType(boolean isRevenue) {
        return getCurrentValueByType(isRevenue ? SalesDataType.SALES_DATA_REVENUE : SalesDataType.SALES_DATA_DOWNLOAD);
    }

    /**
     * Return current value based on value type
     */
    public double getCurrentValueByType(SalesDataType type) {
        switch (type) {
            case SALES_DATA_DOWNLOAD:
                return units.product.getAmount();
            case SALES_DATA_UPDATE:
                return units.product.updates;
            case SALES_DATA_REVENUE:
                // For example product 2.5, IAP 1.0 and ad 0.5 give a revenue of 4.0.
                SalesUnit rev = new SalesUnit();

                rev.add(revenue.product);
                rev.add(revenue.iap);

                return rev.getAmount() + revenue.ad;
            default:
                throw new InvalidParameterException();
        }
    }

    Number getValueByType(SalesDataType type) {
        switch (type) {
            case SALES_DATA_DOWNLOAD:
                // Downloads and updates are cast to int for chart maps, while revenue is returned
                // unrounded.
                return (int) units.product.getAmount();
            case SALES_DATA_UPDATE:
                return (int) units.product.updates;
            case SALES_DATA_REVENUE:
                SalesUnit rev = new SalesUnit();

                rev.add(revenue.product);
                rev.add(revenue.iap);

                return rev.getAmount() + revenue.ad;
            default:
                throw new InvalidParameterException();
        }
    }
}
