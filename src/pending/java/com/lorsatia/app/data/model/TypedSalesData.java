/*
 * Accumulates sales split into product, in-app purchase and ad totals. add() merges another
 * instance's three parts into this one, passes the first two to SalesData.add, and ignores a null
 * argument.
 */
package com.lorsatia.app.data.model;

public class TypedSalesData {
    private SalesData product;
    private SalesData iap;
    private double ad;

    public TypedSalesData() {
        product = new SalesData();
        iap = new SalesData();
        ad = 0;
    }

    public SalesData getProductSalesData() {
        return product;
    }

    public SalesData getIapSalesData() {
        return iap;
    }

    public double getAdvSales() {
        return ad;
    }

    public void add(TypedSalesData other) {
        if (other == null) return;
        this.product.add(other.getProductSalesData());
        this.iap.add(other.getIapSalesData());
        this.ad += other.ad;
    }
}
