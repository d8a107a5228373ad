/*
 * Turns a list of dated sales points and a list of in-app purchase points into a date-keyed series
 * used for building charts. The constructor groups purchase points by name, keys sales points by
 * date in a TreeMap, pads long gaps with filler points, and then records every date newest first.
 * Chart series come from PeriodSeriesBuilder, which reads the map together with that key list. The
 * totals sum every point in the map, fillers included.
 */
package com.lorsatia.app.data.model;

import com.lorsatia.app.util.PeriodSeriesBuilder;
import com.lorsatia.app.util.DateFormats;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.NoSuchElementException;
import java.util.TreeMap;

public class DateSalesSeries {
    private static final int MAX_MONTHS_FOR_ALL_TIME = 36;
    private TreeMap<Date, SalesDataPoint> mDateToSalesMap;
    private Map<String, List<IapSalesDataPoint>> mIapNameToSalesMap;
    private List<IapSalesDataPoint> mIapSalesPoints;
    private List<Date> mInOrderKeyList;

    public DateSalesSeries(List<SalesDataPoint> salesDataList, List<IapSalesDataPoint> iapSalesPoints) {
        init(salesDataList, iapSalesPoints);
    }

    /**
     * Fills gaps in a date-sorted map with filler points. The step is the span in days, as
     * DateFormats.daysBetween reports it, divided by 30 with integer division; a span under 30
     * days gives 0, and nothing is added. For example, with a step of 3 and two neighbours ten
     * days apart, walking back from the later date adds fillers 3 and 6 days before it. The loop
     * stops once the next candidate is no more than 3 days after the earlier date.
     */
    public static void addZeroPoints(TreeMap<Date, SalesDataPoint> dateToSales) {
        try {
            NavigableSet<Date> reversedKeySet = dateToSales.descendingKeySet();
            // An empty map makes first() throw NoSuchElementException; the catch below turns that
            // into doing nothing.
            Date latestDate = reversedKeySet.first();
            Date oldestDate = reversedKeySet.last();
            List<SalesDataPoint> pointsToAdd = new ArrayList();
            int intervalBetweenDates = DateFormats.daysBetween(oldestDate, latestDate) / 30;
            if (intervalBetweenDates >= 1) {
                // Fillers copy the country of the oldest entry, because firstEntry returns the
                // lowest key.
                SalesDataPoint samplePoint = (SalesDataPoint) dateToSales.firstEntry().getValue();
                Date lastDate = null;
                for (Date date : dateToSales.descendingKeySet()) {
                    if (lastDate != null && DateFormats.daysBetween(date, lastDate) > intervalBetweenDates) {
                        Date newDate = DateFormats.addDays(lastDate, -intervalBetweenDates);
                        while (newDate.getTime() > DateFormats.addDays(date, intervalBetweenDates).getTime()) {
                            // Fillers are built with the no-argument constructor and get only a
                            // date and a country.
                            SalesDataPoint newPoint = new SalesDataPoint();
                            newPoint.setDate(newDate);
                            newPoint.setCountry(samplePoint.getCountry());
                            pointsToAdd.add(newPoint);
                            newDate = DateFormats.addDays(newDate, -intervalBetweenDates);
                        }
                    }
                    lastDate = date;
                }
                // Fillers are inserted only after the walk, because putting keys into the map
                // while iterating its key set would break the iteration.
                for (SalesDataPoint point : pointsToAdd) {
                    dateToSales.put(point.getDate(), point);
                }
            }
        } catch (NoSuchElementException e) {
        }
    }

    private void init(List<SalesDataPoint> salesDataList, List<IapSalesDataPoint> iapSalesDataList) {
        initDataStructures();
        // With a null purchase list, mIapSalesPoints stays the empty list from initDataStructures;
        // otherwise the caller's list itself is kept.
        if (iapSalesDataList != null) {
            for (IapSalesDataPoint item : iapSalesDataList) {
                List<IapSalesDataPoint> iapList = this.mIapNameToSalesMap.get(item.getIapName());
                if (iapList == null) {
                    iapList = new ArrayList();
                    this.mIapNameToSalesMap.put(item.getIapName(), iapList);
                }
                iapList.add(item);
            }
            this.mIapSalesPoints = iapSalesDataList;
        }
        if (salesDataList != null) {
            for (SalesDataPoint item2 : salesDataList) {
                // Points with a null date are skipped, since the TreeMap cannot hold a null key;
                // when several points share a date, only the last one given is kept.
                if (item2.getDate() != null) {
                    this.mDateToSalesMap.put(item2.getDate(), item2);
                }
            }
        }
        addZeroPoints(this.mDateToSalesMap);
        // The key list is built after padding, so it holds filler dates too, newest first.
        for (Date date2 : this.mDateToSalesMap.descendingKeySet()) {
            this.mInOrderKeyList.add(date2);
        }
    }

    private void initDataStructures() {
        this.mDateToSalesMap = new TreeMap();
        this.mInOrderKeyList = new ArrayList();
        this.mIapSalesPoints = new ArrayList();
        this.mIapNameToSalesMap = new HashMap();
    }

    public List<Date> getInorderKeyList() {
        return this.mInOrderKeyList;
    }

    public Map<String, List<IapSalesDataPoint>> getIapNameToSalesMap() {
        return this.mIapNameToSalesMap;
    }

    public SalesDataPointList getSeries(PeriodSeriesBuilder series) {
        // The builder receives the internal map and key list themselves, not copies.
        return series.build(this.mDateToSalesMap, getInorderKeyList());
    }

    public double getProductUpdates() {
        double productUpdates = 0.0d;
        for (SalesDataPoint dataPoint : this.mDateToSalesMap.values()) {
            productUpdates += dataPoint.getProductUpdates();
        }
        return productUpdates;
    }

    public double getRevenue() {
        double revenue = 0.0d;
        for (SalesDataPoint dataPoint : this.mDateToSalesMap.values()) {
            revenue += dataPoint.getRevenue();
        }
        return revenue;
    }

    public double getProductDownloads() {
        double productDownloads = 0.0d;
        for (SalesDataPoint dataPoint : this.mDateToSalesMap.values()) {
            productDownloads += dataPoint.getProductDownloads();
        }
        return productDownloads;
    }

    public int size() {
        return this.mInOrderKeyList.size();
    }

    public List<SalesDataPoint> getSalesDataPoints() {
        // Returned in ascending date order, as TreeMap values are.
        return new ArrayList(this.mDateToSalesMap.values());
    }

    public List<IapSalesDataPoint> getIapSalesPoints() {
        return this.mIapSalesPoints;
    }

    /**
     * Period 3 takes the monthly list from DateFormats.offsetDate(last, -35) up to the last date.
     * If that list has one point or none, it falls back to a period-2 series; with no last date,
     * the period-3 series stays. Period 0 is always replaced by a period-2 series.
     */
    public SalesDataPointList getSalesDataPointList(int graphPeriod) {
        SalesDataPointList series = getSeries(new PeriodSeriesBuilder(graphPeriod));
        SalesDataPointList result = series;
        if (graphPeriod == 3) {
            Date lastDate = series.getLastDate();
            if (lastDate != null) {
                SalesDataPointList monthlySeries = series.getMonthlyListInRange(DateFormats.offsetDate(lastDate, -35), lastDate);
                if (monthlySeries.size() > 1) {
                    result = monthlySeries;
                } else {
                    result = getSeries(new PeriodSeriesBuilder(2));
                }
            }
        } else if (graphPeriod == 0) {
            result = getSeries(new PeriodSeriesBuilder(2));
        }
        // Whichever series is returned carries the metadata of the first series built for the
        // requested period.
        result.copyMetadata(series);
        return result;
    }
}
