package com.lorsatia.app.data.model;

/**
 * Sales point for one in-app purchase: units exclude refunds and revenue is the full amount. Both
 * throw if their SalesData is null.
 */
public class IapSalesDataPoint extends BaseSalesDataPoint {
    private String iap;
    private SalesData revenue;
    private SalesData units;

    public String getIapName() {
        return this.iap;
    }

    @Override
    public double getUnits() {
        return this.units.getAmountWithoutRefund();
    }

    @Override
    public double getRevenue() {
        return this.revenue.getAmount();
    }
}
