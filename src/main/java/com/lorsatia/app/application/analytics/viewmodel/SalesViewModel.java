/*
 * Base for the sales view models: holds the query, country, currency and date strings, and turns a
 * loaded SalesData into the lists and totals that callers read. applyDateType maps the query's
 * date type to previousStartDate, the start of the whole fetched span; rangeStartDate, the start
 * of the charted range; startDate, the start of the selected period; and endDate. onDataLoaded
 * cuts the response to the range and comparison spans, switches to monthly points past 90 days and
 * publishes the range data. Every getter returns an empty list or zero while no data is loaded.
 */
package com.lorsatia.app.application.analytics.viewmodel;

import app.charts.BaseView;
import app.charts.ObservableLoader;

import app.network.ErrorCodeParser;

import com.lorsatia.app.application.analytics.model.SalesData;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.CountryUtils;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.github.mikephil.charting.data.Entry;

import retrofit2.HttpException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.LocalDate;

public abstract class SalesViewModel<L extends BaseView<SalesData>> extends ObservableLoader<SalesData, L> {
    String country;
    String currency;
    /**
     * The chart getters read displayedSalesData, which may be aggregated by month. rangeSalesData
     * is the response cut to the charted range. salesData is the full response, or the range data
     * once aggregation happens.
     */
    SalesData displayedSalesData;
    SalesData rangeSalesData;
    SalesData salesData;
    SalesDataQuery requestParam;
    SalesData compareSalesData;
    /**
     * Start of the charted range; null means no range cut.
     */
    String rangeStartDate;
    String endDate;
    String startDate;
    String previousStartDate;

    SalesViewModel() {
        // The preferred currency is read once here, so later preference changes do not reach an
        // existing model.
        currency = PreferencesWrapper.getPreferences().getPreferredCurrencyName();
    }

    private boolean hasSalesData() {
        // Change figures need loaded data, a selected start date and a granularity other than 2;
        // otherwise they read 0.
        return salesData != null && startDate != null && getGranularity() != 2;
    }

    // The loaded range covers the selected period plus the one before it
    private void updateDateRange(int dateCount) {
        // Example: with dateCount 7 and last sales day L, endDate is L and previousStartDate is L
        // minus 13 days, which is 14 days in all.
        endDate = FormatUtils.formatDate(requestParam.getLastSalesDate());
        previousStartDate = FormatUtils.formatDate(FormatUtils.addDays(requestParam.getLastSalesDate(), -(dateCount * 2 - 1)));
    }

    public List<Entry> getRevenueEntries() {
        return displayedSalesData == null ? new ArrayList<>() : displayedSalesData.getRevenueEntries();
    }

    public long getTotalDownloads() {
        return rangeSalesData == null ? 0 : periodSalesData().totalDownloads;
    }

    public double getTotalRevenue() {
        return rangeSalesData == null ? 0 : periodSalesData().totalRevenue;
    }

    public long getTotalUpdates() {
        return rangeSalesData == null ? 0 : periodSalesData().totalUpdates;
    }

    // The totals are those of the selected period (startDate to endDate), which can be shorter
    // than the charted range: "Last Day" charts 30 days.
    private SalesData periodSalesData() {
        // Example for date type 0: the range is the last 30 days, but startDate equals endDate, so
        // the totals cover only the last day.
        return startDate == null || startDate.equals(rangeStartDate) ? rangeSalesData
                : salesData.getSalesDataInRange(LocalDate.parse(startDate), LocalDate.parse(endDate));
    }

    public List<Entry> getUpdateEntries() {
        return displayedSalesData == null ? new ArrayList<>() : displayedSalesData.getUpdateEntries();
    }

    public double getUpdateChange() {
        return hasSalesData() ? salesData.getUpdatesChange(LocalDate.parse(startDate), LocalDate.parse(endDate)) : 0;
    }

    protected void onError(Throwable e) {
        displayedSalesData = null;
        rangeSalesData = null;
        salesData = null;
        handleError(e);
    }

    protected void onDataLoaded(SalesData salesData) {
        this.salesData = salesData;
        // Unlike the subclasses' overrides, initProperties is called here without an argument.
        this.salesData.initProperties();

        // Example for date type 1: rangeStartDate is endDate minus 6 days, so the range holds 7
        // days, while the comparison slice from previousStartDate holds 14.
        if (rangeStartDate != null && endDate != null) {
            rangeSalesData = this.salesData.getSalesDataInRange(LocalDate.parse(rangeStartDate), LocalDate.parse(endDate));
        } else {
            rangeSalesData = this.salesData;
        }

        if (previousStartDate != null && endDate != null) {
            compareSalesData = this.salesData.getSalesDataInRange(LocalDate.parse(previousStartDate), LocalDate.parse(endDate));
        } else {
            compareSalesData = rangeSalesData;
        }

        displayedSalesData = rangeSalesData;
        // Past 90 days the chart uses monthly points and salesData is narrowed to the range, so
        // the change figures use the range as well.
        if (displayedSalesData.getDays().size() > 90) {
            displayedSalesData = rangeSalesData.aggregateByMonth();
            this.salesData = rangeSalesData;
        }

        publishSalesData(rangeSalesData);
    }

    protected void handleError(Throwable ex) {
        if (ex instanceof HttpException) {
            HttpException error = (HttpException) ex;
            // An HTTP failure passes its status code and the code parsed from the error body; any
            // other failure passes 0 and 0.
            notifyLoadingState(error.response().code(),
                    ErrorCodeParser.parseErrorCode(error.response().errorBody()));
        } else {
            notifyLoadingState(0, 0);
        }
    }

    protected void publishSalesData(SalesData salesData) {
        notifyLoadedData(salesData);
    }

    void applyDateType() {
        int dateId = requestParam.getDateType();

        // Date types not listed below leave the dates as they were.
        switch (dateId) {
            case -1:
                // custom range; a single-day range is widened by 29 days
                startDate = previousStartDate;
                if (startDate.equals(endDate)) {
                    previousStartDate = FormatUtils.shiftDateString(previousStartDate, -29);
                }
                rangeStartDate = previousStartDate;
                break;
            case 0:
                updateDateRange(30);
                rangeStartDate = FormatUtils.shiftDateString(endDate, -29);
                startDate = endDate;
                break;
            case 1:
                updateDateRange(7);
                rangeStartDate = FormatUtils.shiftDateString(endDate, -6);
                startDate = rangeStartDate;
                break;
            case 2:
                updateDateRange(30);
                rangeStartDate = FormatUtils.shiftDateString(endDate, -29);
                startDate = rangeStartDate;
                break;
            case 3:
                // There are no start dates at all, so onDataLoaded applies no range cut and uses
                // the whole response.
                previousStartDate = null;
                endDate = FormatUtils.formatDate(requestParam.getLastSalesDate());
                rangeStartDate = previousStartDate;
                startDate = rangeStartDate;
                break;
            case 6:
                updateDateRange(90);
                rangeStartDate = FormatUtils.shiftDateString(endDate, -89);
                startDate = rangeStartDate;
                break;
            case 13:
                updateDateRange(365);
                rangeStartDate = FormatUtils.shiftDateString(endDate, -364);
                startDate = rangeStartDate;
                break;
        }

        // A country that is not country-specific is cleared to null.
        if (!CountryUtils.isCountrySpecific(country)) country = null;
    }

    public List<Date> getDays() {
        return displayedSalesData == null ? new ArrayList<>() : displayedSalesData.getDays();
    }

    public double getDownloadChange() {
        return hasSalesData() ? salesData.getDownloadChange(LocalDate.parse(startDate), LocalDate.parse(endDate)) : 0;
    }

    public List<Entry> getDownloadEntries() {
        return displayedSalesData == null ? new ArrayList<>() : displayedSalesData.getDownloadEntries();
    }

    public int getGranularity() {
        return displayedSalesData == null ? 0 : displayedSalesData.getGranularity();
    }

    public double getRevenueChange() {
        return hasSalesData() ? salesData.getRevenueChange(LocalDate.parse(startDate), LocalDate.parse(endDate)) : 0;
    }
}
