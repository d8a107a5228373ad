package com.lorsatia.app.application.analytics.model;

/**
 * Units or revenue of one sales point, split into the product itself, its in-app purchases and,
 * for revenue, ad revenue.
 */
public class TypedSalesUnit {

    public SalesUnit product;
    public SalesUnit iap;
    public double ad;

    TypedSalesUnit() {
        product = new SalesUnit();
        iap = new SalesUnit();
    }

    /**
     * Copy constructor; a missing part of other becomes an empty unit.
     */
    TypedSalesUnit(TypedSalesUnit other) {
        product = other.product != null ? new SalesUnit(other.product) : new SalesUnit();
        iap = other.iap != null ? new SalesUnit(other.iap) : new SalesUnit();
        ad = other.ad;
    }
}
