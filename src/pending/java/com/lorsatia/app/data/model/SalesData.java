/*
 * Accumulates five sales buckets, all starting at zero, and sums them with or without refunds. add
 * folds another instance in field by field, so totals can be built up over many records.
 */
package com.lorsatia.app.data.model;

public class SalesData
{
    private double promotions;
    private double downloads;
    private double refunds;
    private double updates;
    private double sales;

    public SalesData()
    {
        promotions = 0d;
        downloads = 0d;
        refunds = 0d;
        updates = 0d;
        sales = 0d;
    }

    /**
     * @return the promotions
     */
    public double getPromotions()
    {
        return promotions;
    }

    /**
     * @return the downloads
     */
    public double getDownloads()
    {
        return downloads;
    }

    /**
     * @return the refunds
     */
    public double getRefunds()
    {
        return refunds;
    }

    /**
     * @return the updates
     */
    public double getUpdates()
    {
        return updates;
    }

    /**
     * @return the sales
     */
    public double getSales()
    {
        return sales;
    }

    /**
     * @return full sales number
     */
    public double getAmount()
    {
        // Refunds are added like the other buckets: downloads 5, sales 3 and refunds 2 give 10
        // here and 8 from getAmountWithoutRefund.
        return promotions + downloads + updates + sales + refunds;
    }

    /**
     * @return full sales without refunds
     */
    public double getAmountWithoutRefund()
    {
        return promotions + downloads + updates + sales;
    }

    /**
     * A null argument throws, since its fields are read directly.
     */
    public void add(SalesData salesData)
    {
        promotions += salesData.promotions;
        downloads += salesData.downloads;
        refunds += salesData.refunds;
        updates += salesData.updates;
        sales += salesData.sales;
    }
}
