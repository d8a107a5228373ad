/*
 * Orders sales data points from largest to smallest by revenue or by product downloads, chosen
 * once in the constructor. Ties are broken by country.
 */
package com.lorsatia.app.data;

import com.lorsatia.app.data.model.SalesDataPoint;

import java.util.Comparator;

public class CountriesComparator implements Comparator<SalesDataPoint> {
    private boolean isRevenue = false;

    public CountriesComparator(boolean isRevenue) {
        this.isRevenue = isRevenue;
    }

    @Override
    public int compare(SalesDataPoint countryDataA,
                       SalesDataPoint countryDataB) {
        double valueA;
        double valueB;
        if (isRevenue) {
            valueA = countryDataA.getRevenue();
            valueB = countryDataB.getRevenue();
        } else {
            valueA = countryDataA.getProductDownloads();
            valueB = countryDataB.getProductDownloads();
        }
        // The arguments are swapped so larger values sort first. For example, with A=5 and B=9 the
        // result is positive, so B comes before A.
        int isCompare = Double.compare(valueB, valueA);
        if (isCompare == 0) {
            // Equal values fall back to ascending compareTo on the country values.
            isCompare = countryDataA.getCountry().compareTo(
                    countryDataB.getCountry());
        }
        return isCompare;
    }
}
