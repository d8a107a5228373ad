/*
 * Holds the per-date sales points and per-IAP points that Gson fills, and derives totals,
 * date-range slices, period-over-period changes, monthly aggregates and chart or carousel models
 * from them. initProperties first fills date gaps so each list runs without holes, stepping by day
 * or by month as mGranularity says. It then recomputes the three totals. Slicing and monthly
 * aggregation build a new SalesData and call initProperties on it. Range copies find points by day
 * offset from the first point, so they rely on that filled daily sequence. The country methods
 * sort points in descending order and turn them into display rows with formatted values and
 * percentage changes.
 */
package com.lorsatia.app.application.analytics.model;

import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.model.CarouselModel;
import com.lorsatia.app.framework.model.LineChartModel;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.joda.time.Days;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public class SalesData {

    /**
     * Recomputed by initProperties; downloads and updates are double sums cast to long, so any
     * fraction is truncated.
     */
    public long totalDownloads;
    public long totalUpdates;
    public double totalRevenue;

    @SerializedName("sales_list")
    public List<SalesDataPoint> salesList = new ArrayList<>();

    @SerializedName("iap_sales_list")
    public List<IapSalesDataPoint> iapSalesList = new ArrayList<>();

    /**
     * 0 = daily, 2 = monthly
     */
    private int mGranularity = 0;
    public String market;
    public String currency;

    /**
     * Calculate downloads, revenue, or updates from all available data
     */
    private double calculateDataByType(List<SalesDataPoint> dataPoints, BaseSalesDataPoint.SalesDataType type) {
        double result = 0.0;
        // Plain sum over every point, for example downloads 3, 5 and 0 give 8.0; an empty list
        // gives 0.0.
        for (SalesDataPoint dataPoint : dataPoints) {
            result += dataPoint.getCurrentValueByType(type);
        }

        return result;
    }

    /**
     * Copy dates and all metrics for [fromDate, toDate]
     */
    private List<SalesDataPoint> copyDateRange(LocalDate fromDate, LocalDate toDate, List<SalesDataPoint> fromPoints) {
        List<SalesDataPoint> copiedPoints = new ArrayList<>();
        // The result shares point objects with the source for dates inside its span, and holds new
        // empty points for dates outside it.
        copySalesDataPoint(fromDate, toDate, fromPoints, copiedPoints, SalesDataPoint.class);

        return copiedPoints;
    }

    private List<IapSalesDataPoint> copyDateRangeForIap(LocalDate fromDate, LocalDate toDate, List<IapSalesDataPoint> fromPoints) {
        List<IapSalesDataPoint> copiedPoints = new ArrayList<>();
        copySalesDataPoint(fromDate, toDate, fromPoints, copiedPoints, IapSalesDataPoint.class);

        return copiedPoints;
    }

    /**
     * Copy dates and Iap metrics for [fromDate, toDate]
     * similar to copyDateRange but for Iap structure
     */
    private List<IapSalesDataPoint> copyIapDateRange(LocalDate fromDate, LocalDate toDate, List<IapSalesDataPoint> fromPoints) {
        // A TreeMap keyed by IAP name, so the output is ordered by IAP name and then by date
        // within each IAP.
        Map<String, List<IapSalesDataPoint>> groupedFromPoints = new TreeMap<>();
        for (IapSalesDataPoint point : fromPoints) {
            List<IapSalesDataPoint> dataPoints = groupedFromPoints.get(point.iap);
            if (dataPoints == null) {
                dataPoints = new ArrayList<>();
                groupedFromPoints.put(point.iap, dataPoints);
            }
            dataPoints.add(point);
        }

        List<IapSalesDataPoint> preparedData = new ArrayList<>();
        for (String iap : groupedFromPoints.keySet()) {
            List<IapSalesDataPoint> iapSubset = copyDateRangeForIap(fromDate, toDate, groupedFromPoints.get(iap));
            for (IapSalesDataPoint point : iapSubset) {
                // Empty filler points are created without an IAP, so they take the group key to
                // stay attached to their IAP.
                if (point.iap == null) {
                    point.iap = iap;
                }
            }
            preparedData.addAll(iapSubset);
        }
        return preparedData;
    }

    private <T extends BaseSalesDataPoint> void copySalesDataPoint(LocalDate fromDate, LocalDate toDate, List<T> fromPoints, List<T> copiedPoints, Class<T> clazz) {
        if (fromPoints == null || fromPoints.isEmpty()) {
            return;
        }

        // The first and last entries are taken as the span of the data, so the list must be in
        // ascending date order.
        LocalDate firstDate = fromPoints.get(0).date;
        LocalDate lastDate = fromPoints.get(fromPoints.size() - 1).date;

        LocalDate date = new LocalDate(fromDate);
        while (!date.isAfter(toDate)) {
            // Dates before or after the data get empty points, so the result always has one point
            // per day of [fromDate, toDate]; for example Mar 1 to Mar 7 yields 7 points.
            if (date.isBefore(firstDate)) {
                copiedPoints.add(createEmptyPoint(date, clazz));

            } else if (date.isAfter(lastDate)) {
                copiedPoints.add(createEmptyPoint(date, clazz));
            } else {
                // The index is the day offset from firstDate, which is correct only when the list
                // has exactly one point per consecutive day, as fillData builds for daily
                // granularity; for example firstDate Mar 1 and date Mar 4 give index 3.
                int days = Days.daysBetween(firstDate, date).getDays();
                copiedPoints.add(fromPoints.get(days));
            }
            date = date.plusDays(1);
        }
    }

    /**
     * Only SalesDataPoint and IapSalesDataPoint are produced; any other class yields null.
     */
    private <T extends BaseSalesDataPoint> T createEmptyPoint(LocalDate date, Class<T> clazz) {
        if (clazz.equals(SalesDataPoint.class)) {
            return (T) new SalesDataPoint(date);
        }

        if (clazz.equals(IapSalesDataPoint.class)) {
            return (T) new IapSalesDataPoint(date);
        }

        return null;
    }

    /**
     * Make sure that number of items is same as time span.
     */
    private void fillData(List<SalesDataPoint> dataPoints) {
        if (dataPoints == null || dataPoints.isEmpty()) {
            return;
        }

        // The TreeMap sorts points by date and collapses duplicate dates, with the later point in
        // the list winning.
        TreeMap<LocalDate, SalesDataPoint> preparedData = new TreeMap<>();
        for (SalesDataPoint point : dataPoints) {
            preparedData.put(point.date, point);
        }

        // The list is cleared and refilled in place, so a caller holding the same list, such as
        // salesList, sees the filled result.
        dataPoints.clear();
        fixMissingDatePoint(dataPoints, preparedData);
    }

    /**
     * Make sure that each IAP has values for all dates
     */
    private void fillIapData(List<IapSalesDataPoint> iapDataPoints) {
        if (iapDataPoints == null || iapDataPoints.isEmpty()) {
            return;
        }

        // Each IAP is grouped separately, so each one is filled only from its own first date to
        // its own last date.
        Map<String, TreeMap<LocalDate, IapSalesDataPoint>> groupedData = new TreeMap<>(); // a map for iap-> data points
        for (IapSalesDataPoint point : iapDataPoints) {
            TreeMap<LocalDate, IapSalesDataPoint> subDataPoints = groupedData.get(point.iap);
            if (subDataPoints == null) {
                subDataPoints = new TreeMap<>();
                groupedData.put(point.iap, subDataPoints);
            }
            subDataPoints.put(point.date, point);
        }

        iapDataPoints.clear();
        for (String iap : groupedData.keySet()) {
            fixMissingIapDatePoint(iapDataPoints, groupedData.get(iap));
        }
    }

    private void fixMissingDatePoint(List<SalesDataPoint> preparedDataPoints, TreeMap<LocalDate, SalesDataPoint> preparedData) {
        // firstKey and lastKey need a non-empty map, which the callers ensure with their early
        // return on empty input.
        LocalDate firstKey = preparedData.firstKey();
        LocalDate lastKey = preparedData.lastKey();

        // make sure that each date has a point
        LocalDate date = firstKey;
        while (!date.isAfter(lastKey)) {
            if (preparedData.containsKey(date)) {
                preparedDataPoints.add(preparedData.get(date));
            } else {
                preparedDataPoints.add(new SalesDataPoint(date));
            }

            // Steps by one day for granularity 0 and by one month otherwise; for example daily
            // keys Mar 1 and Mar 3 produce Mar 1, an empty Mar 2 and Mar 3.
            if (mGranularity == 0) {
                date = date.plusDays(1);
            } else {
                date = date.plusMonths(1);
            }
        }
    }

    private void fixMissingIapDatePoint(List<IapSalesDataPoint> preparedIapDataPoints, TreeMap<LocalDate, IapSalesDataPoint> preparedIapData) {
        LocalDate firstKey = preparedIapData.firstKey();
        LocalDate lastKey = preparedIapData.lastKey();

        // make sure that each date has a point
        LocalDate date = firstKey;
        while (!date.isAfter(lastKey)) {
            if (preparedIapData.containsKey(date)) {
                preparedIapDataPoints.add(preparedIapData.get(date));
            } else {
                IapSalesDataPoint point = new IapSalesDataPoint(date);
                // The filler takes the IAP of the group's first entry, since every entry in the
                // map belongs to the same IAP.
                point.iap = preparedIapData.firstEntry().getValue().iap;
                preparedIapDataPoints.add(point);
            }

            if (mGranularity == 0) {
                date = date.plusDays(1);
            } else {
                date = date.plusMonths(1);
            }
        }
    }

    /**
     * Calculate percentage change between two sales data points.
     */
    private double getChangeRage(double prevData, double currentData) {
        // Returns a fraction, not a percent: prev 40 and current 50 give 0.25. A prev of 0 gives
        // NaN, so callers can tell that there is no baseline.
        return prevData == 0 ? Double.NaN : (currentData - prevData) / prevData;
    }

    /**
     * Calculate percentage change for specified country compared to the given sales data.
     */
    private double getCountryDownloadChange(String country, SalesData prevSalesData) {

        double prevData = 0f;
        double currentData = 0f;

        // Uses the first point whose country matches. A country missing from a list leaves that
        // side at 0, and missing from the previous data the result becomes NaN.
        for (SalesDataPoint point : salesList) {
            if (point.country.equals(country)) {
                currentData = point.units.product.getAmount();
                break;
            }
        }

        for (SalesDataPoint point : prevSalesData.salesList) {
            if (point.country.equals(country)) {
                prevData = point.units.product.getAmount();
                break;
            }
        }

        return getChangeRage(prevData, currentData);
    }

    /**
     * Calculate percentage change for the revenue of the specified country compared to the given sales data.
     */
    private double getCountryRevenueChange(String country, SalesData prevSalesData) {

        double prevData = 0f;
        double currentData = 0f;

        // Same lookup as the download change, but the value is the revenue sum of product, IAP and
        // ad.
        for (SalesDataPoint point : salesList) {
            if (point.country.equals(country)) {
                currentData = point.getCurrentValueByType(true); // true fetches revenue
                break;
            }
        }

        for (SalesDataPoint point : prevSalesData.salesList) {
            if (point.country.equals(country)) {
                prevData = point.getCurrentValueByType(true);
                break;
            }
        }

        return getChangeRage(prevData, currentData);
    }

    /**
     * Generate entries for 'type' graph
     */
    private List<Entry> getEntriesByType(BaseSalesDataPoint.SalesDataType type) {

        List<Entry> data = new ArrayList<>();
        for (int i = 0; i < salesList.size(); i++) {
            SalesDataPoint point = salesList.get(i);
            // One entry per point in list order: x is the date passed through
            // AppNavigator.toTimestampSeconds, y is the value cast to float.
            data.add(new Entry(AppNavigator.toTimestampSeconds(point.date.toDate()), (float) point.getCurrentValueByType(type)));
        }

        return data;
    }

    private boolean isSameMonth(LocalDate current, LocalDate prev) {
        // Both year and month must match, so Mar 2020 and Mar 2021 count as different months.
        if (current.getYear() == prev.getYear()) {
            if (current.getMonthOfYear() == prev.getMonthOfYear()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generate previous sales data
     */
    private SalesData prevSalesData(LocalDate fromDate, LocalDate toDate) {

        // The names start swapped: prevToDate begins as fromDate and prevFromDate as toDate. For
        // example, from Jan 10 to Jan 16 gives days 6, so prevFromDate is Jan 16 minus 13, which
        // is Jan 3, and prevToDate is Jan 9. Both periods are 7 days long.
        LocalDate prevToDate = new LocalDate(fromDate);
        LocalDate prevFromDate = new LocalDate(toDate);

        int days = Days.daysBetween(prevToDate, prevFromDate).getDays();

        // the previous period has the same length and ends the day before fromDate
        prevFromDate = prevFromDate.minusDays(days * 2 + 1);

        prevToDate = prevToDate.minusDays(1);

        return getSalesDataInRange(prevFromDate, prevToDate);

    }

    /**
     * Aggregate sales data into monthly basis
     */
    public SalesData aggregateByMonth() {
        SalesData data = new SalesData();
        List<SalesDataPoint> monthlyData = new ArrayList<>();

        // Needs a non-empty salesList, since get(0) throws otherwise. The first bucket is moved
        // back to the 1st of the month: 2020-03-17 minus 16 days is 2020-03-01.
        LocalDate date = new LocalDate(salesList.get(0).date);
        LocalDate firstDay = new LocalDate(date.minusDays(date.getDayOfMonth() - 1));

        // the first month starts on its first day
        monthlyData.add(new SalesDataPoint(firstDay));

        for (SalesDataPoint oneDayData : salesList) {
            LocalDate thisDay = oneDayData.date;
            // Compares only with the last bucket, so salesList must be in ascending date order or
            // a month would be split into several buckets.
            if (isSameMonth(thisDay, monthlyData.get(monthlyData.size() - 1).date)) { // in same month

                // same month, merge data
                monthlyData.get(monthlyData.size() - 1).add(oneDayData);
            } else {
                // different month, start new month
                SalesDataPoint newPoint = new SalesDataPoint(oneDayData);
                // A new month's bucket is a copy of that day's point and keeps its date, which for
                // a filled daily list is the 1st of the month.
                monthlyData.add(newPoint);
            }
        }

        // keep at most the last 36 months
        data.salesList = monthlyData.size() > 36
                ? monthlyData.subList(monthlyData.size() - 36,
                                      monthlyData.size()) : monthlyData;

        // Granularity is set before initProperties so that gap filling steps by months. The result
        // carries no IAP points.
        data.mGranularity = 2;
        data.initProperties();

        return data;
    }

    /**
     * Generate carousel models from sales data
     */
    public CarouselModel<Double> createCarouselModel() {
        CarouselModel<Double> model = new CarouselModel<Double>() {
            // Turns a missing key's total into 0 instead of null.
            @Override
            public Number getTotalNumber(String key) {
                Number rawResult = super.getTotalNumber(key);
                return rawResult == null ? 0 : rawResult;
            }
        };

        Map<BaseSalesDataPoint.SalesDataType, SortedMap<LocalDateTime, Double>> dataMap = new HashMap<>();
        for (BaseSalesDataPoint.SalesDataType type : BaseSalesDataPoint.SalesDataType.values()) {
            dataMap.put(type, new TreeMap<>());
        }

        for (SalesDataPoint salesDataPoint : salesList) {
            // Each point is keyed at midnight of its date; a later point with the same date
            // overwrites the earlier one in the TreeMap.
            LocalDateTime dateTime = salesDataPoint.date.toLocalDateTime(LocalTime.MIDNIGHT);
            for (BaseSalesDataPoint.SalesDataType type : BaseSalesDataPoint.SalesDataType.values()) {
                dataMap.get(type).put(dateTime, salesDataPoint.getValueByType(type).doubleValue());
            }
        }

        // generate sub model for each data type
        model.addData("downloads", dataMap.get(BaseSalesDataPoint.SalesDataType.SALES_DATA_DOWNLOAD));
        model.addData("revenue", dataMap.get(BaseSalesDataPoint.SalesDataType.SALES_DATA_REVENUE));
        model.addData("updates", dataMap.get(BaseSalesDataPoint.SalesDataType.SALES_DATA_UPDATE));

        return model;
    }

    /**
     * Generate LineChartModel for the given data type
     */
    public LineChartModel createLineChartModel(BaseSalesDataPoint.SalesDataType dataType, String dataKey, LocalDate fromDate, LocalDate toDate) {

        LineChartModel model = new LineChartModel();
        TreeMap<LocalDateTime, Number> dataMap = new TreeMap<>();

        // Monthly points are dated the 1st, so fromDate is moved back to the 1st of its month. For
        // example 2020-03-15 becomes 2020-03-01, which keeps March's point in range. Both bounds
        // are inclusive.
        if (fromDate != null && mGranularity == 2) {
            fromDate = fromDate.withDayOfMonth(1);
        }
        for (SalesDataPoint point : salesList) {
            if (fromDate != null && point.date.compareTo(fromDate) < 0) {
                continue;
            }

            // toDate is expected to be non-null here
            if (point.date.compareTo(toDate) > 0) {
                continue;
            }

            dataMap.put(point.date.toLocalDateTime(LocalTime.MIDNIGHT), point.getValueByType(dataType));
        }

        // When no point falls in range, no series is added and the model stays empty.
        if (dataMap.size() > 0) {
            model.addData(dataKey, dataMap);
        }

        return model;
    }

    public List<SalesDataPoint> getCountriesDownloads() {
        ArrayList<SalesDataPoint> result = new ArrayList<>(salesList);
        // Sorts by downloads in descending order so the largest country comes first;
        // getCountrySalesDataList relies on this order.
        Collections.sort(result, (p1, p2) -> Double.compare(p2.units.product.getAmount(), p1.units.product.getAmount()));
        return result;
    }

    public List<SalesDataPoint> getCountriesRevenue() {
        ArrayList<SalesDataPoint> result = new ArrayList<>(salesList);
        // Same descending order as the download sort, but by total revenue.
        Collections.sort(result, (p1, p2) -> Double.compare(p2.getCurrentValueByType(BaseSalesDataPoint.SalesDataType.SALES_DATA_REVENUE), p1.getCurrentValueByType(BaseSalesDataPoint.SalesDataType.SALES_DATA_REVENUE)));
        return result;
    }

    /**
     * Update country sales data list.
     */
    public List<CountriesSalesData> getCountrySalesDataList(List<SalesDataPoint> sortedCountries, SalesData prevData, int currentPosition, boolean isRevenue) {

        String symbol = PreferencesWrapper.getPreferences().getPreferredCurrencySymbol();
        List<CountriesSalesData> countriesSalesDataList = new ArrayList<>();

        for (SalesDataPoint point : sortedCountries) {

            double pointCurrent = point.getCurrentValueByType(isRevenue);

            // With a descending list, the first zero ends the loop, and every country after it is
            // left out of the result.
            if (Double.compare(pointCurrent, 0) == 0) {
                break;
            }
            CountriesSalesData data = new CountriesSalesData();

            data.countryCode = point.country;
            data.countryName = MetaDataTranslator.getInstance().getString("all", 0, point.country);
            // Revenue is shown with the preferred currency symbol through formatNumber. Downloads
            // are cast to int and formatted as a long, with no symbol.
            data.salesValueStr = (isRevenue ? symbol : "")
                    + (isRevenue ? FormatUtils.formatNumber(pointCurrent) : FormatUtils.formatLongValue(Math.round((int) pointCurrent)));

            // When currentPosition is 3 or -1, or there is no previous data, both flags are false
            // and changeValue stays 0.
            if (currentPosition == 3
                    || currentPosition == -1 || prevData == null) {
                data.isChangeAvailable = false;
                data.isChangeValid = false;

            } else {
                if (isRevenue) {
                    data.changeValue = getCountryRevenueChange(point.country, prevData) * 100;
                } else {
                    data.changeValue = getCountryDownloadChange(point.country, prevData) * 100;
                }

                // isChangeValid is true even when no change can be shown, for example when prev is
                // 0 and the change is NaN. Shown changes are rounded to whole percents: prev 40
                // and current 50 give 0.25 times 100, which is 25.
                data.isChangeValid = true;
                data.isChangeAvailable = !Double.isInfinite(data.changeValue) && !Double.isNaN(data.changeValue);
                if (data.isChangeAvailable) {
                    data.changeValue = Math.round(data.changeValue);
                }
            }

            countriesSalesDataList.add(data);
        }

        return countriesSalesDataList;
    }

    /**
     * Get days from country data, this is for expandable header
     */
    public List<Date> getDays() {
        List<Date> result = new ArrayList<>();
        for (SalesDataPoint point : salesList) {
            result.add(point.date.toDate());
        }
        return result;
    }

    /**
     * Get downloads changes from current sales data compared to the prev sales data
     */
    public double getDownloadChange(LocalDate fromDate, LocalDate toDate) {
        // Both periods are sliced and filled, and the previous one is the equally long span that
        // ends the day before fromDate.
        SalesData currentData = getSalesDataInRange(fromDate, toDate);
        SalesData prevData = prevSalesData(fromDate, toDate);

        long currentDownloads = currentData.totalDownloads;
        long prevDownloads = prevData.totalDownloads;

        // Fractional change, for example 120 against 100 gives 0.2. A previous total of 0 gives
        // NaN or Infinity from the double division.
        return (currentDownloads - prevDownloads) / (double) prevDownloads;

    }

    public List<Entry> getDownloadEntries() {
        return getEntriesByType(BaseSalesDataPoint.SalesDataType.SALES_DATA_DOWNLOAD);
    }

    public int getGranularity() {
        return mGranularity;
    }

    public float getMinValue(BaseSalesDataPoint.SalesDataType type) {
        List<Entry> entries = getEntriesByType(type);
        // An empty list throws NoSuchElementException.
        Entry entry = Collections.min(entries, (e1, e2) -> Float.compare(e1.getY(), e2.getY()));
        return entry.getY();
    }

    /**
     * Get revenue changes from current sales data compared to the prev sales data
     */
    public double getRevenueChange(LocalDate fromDate, LocalDate toDate) {
        SalesData currentData = getSalesDataInRange(fromDate, toDate);
        SalesData prevData = prevSalesData(fromDate, toDate);

        double currentRevenue = currentData.totalRevenue;
        double prevRevenue = prevData.totalRevenue;

        // Same formula as the download change; a previous revenue of 0 gives NaN or Infinity.
        return (currentRevenue - prevRevenue) / prevRevenue;
    }

    public List<Entry> getRevenueEntries() {
        return getEntriesByType(BaseSalesDataPoint.SalesDataType.SALES_DATA_REVENUE);
    }

    /**
     * Return all sales data between selected period
     */
    public SalesData getSalesDataInRange(LocalDate fromDate, LocalDate toDate) {
        SalesData data = new SalesData();
        // Both lists are rebuilt for the range. initProperties on the new object then fills any
        // gaps and recomputes its totals.
        List<SalesDataPoint> filledData = copyDateRange(fromDate, toDate, salesList);
        List<IapSalesDataPoint> preparedData = copyIapDateRange(fromDate, toDate, iapSalesList);

        data.salesList = filledData;
        data.iapSalesList = preparedData;
        data.initProperties();

        return data;
    }

    public List<Entry> getUpdateEntries() {
        return getEntriesByType(BaseSalesDataPoint.SalesDataType.SALES_DATA_UPDATE);
    }

    /**
     * Get updates changes from current sales data compared to the prev sales data
     */
    public double getUpdatesChange(LocalDate fromDate, LocalDate toDate) {
        SalesData currentData = getSalesDataInRange(fromDate, toDate);
        SalesData prevData = prevSalesData(fromDate, toDate);

        long currentUpdates = currentData.totalUpdates;
        long prevUpdates = prevData.totalUpdates;

        // Same formula as the download change, applied to update counts.
        return (currentUpdates - prevUpdates) / (double) prevUpdates;
    }

    public void initProperties() {
        initProperties(true);
    }

    public void initProperties(boolean needsDataFilling) {
        // Filling runs before the totals are computed; initProperties(false) keeps both lists
        // exactly as they are.
        if (needsDataFilling) {
            // Make sure that the number of ACTUAL data points is same as number of data points required by a timespan
            fillData(salesList);
            fillIapData(iapSalesList);
        }

        // Totals come from salesList only; iapSalesList does not add to them.
        totalDownloads = (long) calculateDataByType(salesList, BaseSalesDataPoint.SalesDataType.SALES_DATA_DOWNLOAD);
        totalUpdates = (long) calculateDataByType(salesList, BaseSalesDataPoint.SalesDataType.SALES_DATA_UPDATE);
        totalRevenue = calculateDataByType(salesList, BaseSalesDataPoint.SalesDataType.SALES_DATA_REVENUE);
    }

    /**
     * One display row per country, built by getCountrySalesDataList. changeValue is in percent and
     * is rounded only when isChangeAvailable is true.
     */
    public static class CountriesSalesData {
        public String countryCode;
        public String countryName;
        public String salesValueStr;
        public double changeValue;
        public boolean isChangeAvailable;
        public boolean isChangeValid;
    }
}
