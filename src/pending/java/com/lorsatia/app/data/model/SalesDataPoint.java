/*
 * Holds one product's sales for a country as unit and revenue figures, each split into product and
 * in-app parts, with ad revenue on the revenue side. Getters turn missing parts into 0,
 * getValueByType maps its three type codes and hands other codes to the base class, and add merges
 * another point into this one. For a country change, find the matching point with
 * getPreSalesDataPointOfSameCountry, check isCountryChangeAvailable, then read
 * getCountryChangeByType.
 */
package com.lorsatia.app.data.model;

import com.lorsatia.app.data.Json2ObjectHelper;

import java.util.Date;
import java.util.List;

public class SalesDataPoint extends BaseSalesDataPoint{
    private TypedSalesData units;
    private TypedSalesData revenue;
    private String product_id;

    //Values below this threshold make the country change unavailable
    private static final double CHANGE_THRESHOLD = 0.01;

    public static final int SALES_DATA_POINT_DOWNLOADS = 10;
    public static final int SALES_DATA_POINT_UPDATE = 11;
    public static final int SALES_DATA_POINT_AD_REVENUE = 12;

    public SalesDataPoint() {
    }

    public SalesDataPoint(Date startDate, String countryCode) {
        super(startDate, countryCode);
    }

    /**
     * Linear search returning the first point whose country equals this one, or null when none
     * matches.
     */
    public SalesDataPoint getPreSalesDataPointOfSameCountry(List<SalesDataPoint> preSalesDataPoints) {
        SalesDataPoint preSalesDataPoint = null;
        for (SalesDataPoint sdp : preSalesDataPoints) {
            if (sdp.getCountry().equals(getCountry())) {
                preSalesDataPoint = sdp;
                break;
            }
        }
        return preSalesDataPoint;
    }

    /**
     * Relative change from the earlier point: revenue 150 against 100 gives (150 - 100) / 100 =
     * 0.5. A zero earlier value divides by zero, which is why isCountryChangeAvailable should be
     * checked first.
     */
    public double getCountryChangeByType(boolean isRevenue, SalesDataPoint countryPreSalesDataPoint) {
        double retVal;
        if (countryPreSalesDataPoint == null) {
            retVal = 0;
        } else {
            if (isRevenue)
                retVal = (getRevenue() - countryPreSalesDataPoint.getRevenue()) / countryPreSalesDataPoint.getRevenue();
            else
                retVal = (getProductDownloads() - countryPreSalesDataPoint.getProductDownloads()) / countryPreSalesDataPoint.getProductDownloads();
        }
        return retVal;
    }

    public boolean isCountryChangeAvailable(boolean isRevenue, SalesDataPoint countryPreSalesDataPoint) {
        boolean retVal = false;
        if (countryPreSalesDataPoint != null) {
            if (isRevenue) {
                // The earlier value must exceed the threshold, while the current one need only
                // reach it: an earlier 0.01 gives false, a current 0.01 gives true.
                if (countryPreSalesDataPoint.getRevenue() <= CHANGE_THRESHOLD || getRevenue() < CHANGE_THRESHOLD)
                    retVal = false;
                else
                    retVal = true;
            } else {
                if (countryPreSalesDataPoint.getProductDownloads() <= CHANGE_THRESHOLD || getProductDownloads() < CHANGE_THRESHOLD)
                    retVal = false;
                else
                    retVal = true;
            }
        }
        return retVal;
    }

    public String getProductId() {
        return product_id;
    }

    public double getProductDownloads() {
        // Downloads come from the product part of units only; in-app units are not counted.
        return (units == null || units.getProductSalesData() == null) ? 0 : units.getProductSalesData().getDownloads();
    }

    public double getProductUpdates() {
        return (units == null || units.getProductSalesData() == null) ? 0 : units.getProductSalesData().getUpdates();
    }

    public double getAdRevenue() {
        return (revenue == null) ? 0 : revenue.getAdvSales();
    }

    @Override
    public double getRevenue() {
        // Sums product and in-app revenue amounts plus ad revenue, but returns 0 when either part
        // is missing, even if ad revenue is present.
        return (revenue == null || revenue.getProductSalesData() == null || revenue.getIapSalesData() == null) ?
                0 :
                revenue.getProductSalesData().getAmount() + revenue.getIapSalesData().getAmount() + getAdRevenue();
    }

    @Override
    public double getUnits() {
        // The unit total leaves refunds out, unlike getRevenue, which uses amounts that include
        // refunds.
        return (units == null || units.getProductSalesData() == null || units.getIapSalesData() == null) ?
                0 :
                units.getProductSalesData().getAmountWithoutRefund() + units.getIapSalesData().getAmountWithoutRefund();
    }

    @Override
    public double getValueByType(int productDataType) {
        double ret;
        switch (productDataType) {
            case SALES_DATA_POINT_DOWNLOADS:
                ret = getProductDownloads();
                break;
            case SALES_DATA_POINT_UPDATE:
                ret = getProductUpdates();
                break;
            case SALES_DATA_POINT_AD_REVENUE:
                ret = getAdRevenue();
                break;
            default:
                ret = super.getValueByType(productDataType);
        }
        return ret;
    }

    /**
     * Country and product id are taken from the other point only when unset here, and missing
     * TypedSalesData objects are created first so that both adds have a target. The date is not
     * merged; getMonthlyListInRange sets it before adding.
     */
    public void add(SalesDataPoint that) {
        if (that == null)
            return;

        if (this.country == null)
            this.country = that.country;
        if (this.product_id == null)
            this.product_id = that.product_id;

        if (this.units == null)
            this.units = new TypedSalesData();
        if (this.revenue == null)
            this.revenue = new TypedSalesData();

        this.units.add(that.units);
        this.revenue.add(that.revenue);
    }

    public double getCurrentValueByType(boolean isRevenue) {
        return isRevenue ? getRevenue() : getProductDownloads();
    }

    @Override
    public String toString(){
        return Json2ObjectHelper.getGson().a(this);
    }
}
