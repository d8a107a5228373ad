/*
 * Holds the shared state and date arithmetic for the sales view models. applyDateRange turns the
 * query's date type and last sales date into startDate, endDate, periodStart and compareFrom;
 * subclasses then load sales and pass the response to setSalesData. setSalesData keeps the full
 * response, cuts out the displayed period and the comparison range, and switches to monthly points
 * when more than 90 days remain. The getters read these fields and return zero or empty lists
 * while nothing is loaded.
 */
package com.lorsatia.app.application.analytics.viewmodel;

import app.network.ErrorCodeParser;

import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

import retrofit2.adapter.rxjava.HttpException;

public abstract class BaseSalesViewModel<L extends ViewModelListener<SalesData>>
        extends BaseViewModel<SalesData, L>  {

    /**
     * rawSales is the loaded response, rangeSales is the slice from periodStart to endDate used
     * for the totals, and displaySales is what the chart getters read, possibly as monthly points.
     */
    SalesData rawSales;
    SalesData rangeSales;
    SalesData displaySales;
    SalesData compareSales;
    SalesDataQuery dateQuery;
    String startDate;
    String endDate;
    String country;
    String periodStart;
    String compareFrom;
    String currency;

    BaseSalesViewModel() {
        this.currency = PreferencesWrapper.getPreferences().getPreferredCurrencyName();
    }

    public long getTotalDownloads() {
        return rangeSales == null ? 0 : rangeSales.totalDownloads;
    }

    public double getTotalRevenue() {
        return rangeSales == null ? 0.0 : rangeSales.totalRevenue;
    }

    public int getGranularity() {
        return displaySales == null ? 0 : displaySales.getGranularity();
    }

    public double getDownloadChange() {
        // The change is computed on rawSales between compareFrom and endDate, and is 0.0 whenever
        // hasData is false.
        return hasData() ? rawSales.getDownloadChange(LocalDate.parse(compareFrom), LocalDate.parse(endDate)) : 0.0;
    }

    public double getRevenueChange() {
        return hasData() ? rawSales.getRevenueChange(LocalDate.parse(compareFrom), LocalDate.parse(endDate)) : 0.0;
    }

    public List<Date> getDays() {
        return displaySales == null ? new ArrayList<>() : displaySales.getDays();
    }

    public List<Entry> getDownloadEntries() {
        return displaySales == null ? new ArrayList<>() : displaySales.getDownloadEntries();
    }

    public List<Entry> getRevenueEntries() {
        return displaySales == null ? new ArrayList<>() : displaySales.getRevenueEntries();
    }

    private boolean hasData() {
        // Requiring compareFrom here means LocalDate.parse in the change getters never sees null;
        // granularity 2 also gives no change figures.
        return rawSales != null && compareFrom != null && getGranularity() != 2;
    }

    protected void onError(Throwable e) {
        rawSales = null;
        rangeSales = null;
        displaySales = null;
        notifyError(e);
    }

    protected void setSalesData(SalesData salesData) {
        rawSales = salesData;
        rawSales.initProperties();
        if (periodStart != null && endDate != null) {
            rangeSales = rawSales.getSalesDataInRange(LocalDate.parse(periodStart), LocalDate.parse(endDate));
        } else {
            rangeSales = rawSales;
        }
        // Without both a start and an end date, the comparison data is the same as the displayed
        // range.
        if (startDate != null && endDate != null) {
            compareSales = rawSales.getSalesDataInRange(LocalDate.parse(startDate), LocalDate.parse(endDate));
        } else {
            compareSales = rangeSales;
        }
        displaySales = rangeSales;

        // aggregate the data by month.
        if (displaySales.getDays().size() > 90) {
            // Above 90 days the chart gets monthly points, and rawSales is narrowed to the range,
            // so later change figures use only that slice.
            displaySales = rangeSales.aggregateByMonth();
            rawSales = rangeSales;
        }
        notifyData(rangeSales);
    }

    protected void notifyData(SalesData data) {
        notifyDataChanged(data);
    }

    protected void notifyError(Throwable throwable) {
        if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;
            notifyLoadFailed(error.response().code(), ErrorCodeParser.parseErrorCode(error.response().errorBody()));
        } else {
            notifyLoadFailed(0, 0);
        }
    }

    void applyDateRange() {
        int dateType = dateQuery.getDateType();
        switch (dateType) {
            case -1:
                // Type -1 keeps the given dates, but a single-day range D is widened to D-29
                // through D. compareFrom stays at D.
                compareFrom = startDate;
                if (startDate.equals(endDate)) {
                    startDate = FormatUtils.shiftDateString(startDate, -29);
                }
                periodStart = startDate;
                break;
            case 0:
                setRangeDays(30);
                periodStart = FormatUtils.shiftDateString(endDate, -29);
                // For type 0, endDate is the last sales day E, startDate is E-59, periodStart is
                // E-29 and compareFrom is E.
                compareFrom = endDate;
                break;
            case 1:
                // Types 1, 2, 6 and 13 load twice their period and start both the display and the
                // comparison at its second half; for type 1, startDate is E-13 and periodStart is
                // E-6.
                setRangeDays(7);
                periodStart = FormatUtils.shiftDateString(endDate, -6);
                compareFrom = periodStart;
                break;
            case 2:
                setRangeDays(30);
                periodStart = FormatUtils.shiftDateString(endDate, -29);
                compareFrom = periodStart;
                break;
            case 3:
                // Type 3 has no start: only the last sales date is set, and periodStart and
                // compareFrom become null, which also turns off the change figures.
                startDate = null;
                endDate = FormatUtils.formatDate(dateQuery.getLastSalesDate());
                periodStart = startDate;
                compareFrom = startDate;
                break;
            case 6:
                setRangeDays(90);
                periodStart = FormatUtils.shiftDateString(endDate, -89);
                compareFrom = periodStart;
                break;
            case 13:
                setRangeDays(365);
                periodStart = FormatUtils.shiftDateString(endDate, -364);
                compareFrom = periodStart;
                break;
            default:
                break;
        }

        if (!CountryUtils.isCountrySpecific(country)) {
            country = null;
        }
    }


    // the loaded range covers twice the given number of days so the previous period can be compared
    private void setRangeDays(int days) {
        endDate = FormatUtils.formatDate(dateQuery.getLastSalesDate());
        // For 30 days this goes back 59 days, so startDate through endDate spans 60 days
        // inclusive.
        startDate = FormatUtils.formatDate(FormatUtils.addDays(dateQuery.getLastSalesDate(), -(days * 2 - 1)));
    }

}
