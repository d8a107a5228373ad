/*
 * Accumulates sales unit counts, sums them field by field through add, and reduces them to one net
 * figure with getAmount.
 */
package com.lorsatia.app.application.analytics.model;

public class SalesUnit {

    private double promotions = 0;
    public double downloads = 0;
    private double refunds = 0;
    public double updates = 0;
    public double sales = 0;

    public void add(SalesUnit that) {
        this.promotions += that.promotions;
        this.downloads += that.downloads;
        this.refunds += that.refunds;
        this.updates += that.updates;
        this.sales += that.sales;
    }

    /**
     * For example, downloads 10, sales 5 and refunds -2 give 13; promotions and updates never
     * enter the amount.
     */
    public double getAmount() {
        // refunds are subtracted whatever their sign
        return downloads + sales - Math.abs(refunds);
    }

    /**
     * Both constructors are package-private, so only code in this package can create instances,
     * either as a copy or zeroed.
     */
    SalesUnit(SalesUnit source) {
        this.promotions = source.promotions;
        this.downloads = source.downloads;
        this.refunds = source.refunds;
        this.updates = source.updates;
        this.sales = source.sales;
    }

    SalesUnit() {
        this.promotions = 0;
        this.downloads = 0;
        this.refunds = 0;
        this.updates = 0;
        this.sales = 0;
    }
}
