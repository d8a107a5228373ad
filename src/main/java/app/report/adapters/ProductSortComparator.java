/*
 * Orders report products by their summary for one period. sortKey 0 sorts by downloads and 1 by
 * revenue, both highest first, and 2 sorts by name A to Z; any other key treats all pairs as
 * equal. Products with no summary for the period sort before all others.
 */
package app.report.adapters;

import com.lorsatia.app.application.analytics.model.SalesReport;

import java.util.Comparator;

public class ProductSortComparator
        implements Comparator<SalesReport.ReportProduct> {

    private int sortKey;
    private int period;
    
    public ProductSortComparator(int sortKey, int period) {
        this.sortKey = sortKey;
        this.period = period;
    }
    
    @Override
    public int compare(SalesReport.ReportProduct lhs, SalesReport.ReportProduct rhs) {
        SalesReport.SalesSummary productLhs = lhs.summary.getSummaryByDateType(period);
        SalesReport.SalesSummary productRhs = rhs.summary.getSummaryByDateType(period);
        
        // These null checks run before the switch, so even a name sort puts products with no
        // summary first.
        if (productLhs == null) return productRhs == null ? 0 : -1;
        else if (productRhs == null) return 1;
        
        switch (this.sortKey) {
            // downloads, descending
            case 0:
                if (productRhs.downloads < productLhs.downloads) return -1;
                else if (productRhs.downloads > productLhs.downloads) return 1;
                else return 0;
            // revenue, descending
            case 1:
                return Double.compare(productRhs.revenue, productLhs.revenue);
            // name, ascending
            case 2:
                return lhs.productName.compareTo(rhs.productName);
        }
        
        // Unknown sort keys end here, leaving the order of equal elements unchanged by the sort.
        return 0;
    }

}
