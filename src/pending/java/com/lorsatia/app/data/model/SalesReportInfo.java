/*
 * Lists report descriptors with a status code, and each Report gives its id, dates, market and
 * granularity, with null-tolerant checks for the "all" market and for daily granularity.
 */
package com.lorsatia.app.data.model;

import java.util.Date;
import java.util.List;

public class SalesReportInfo {
    public int code;
    public List<Report> reports;

    public static class Report {
        public int id;
        public Date date;
        public String market;
        public String granularity;
        public Date generated_at;

        public boolean isAggregatedMarket() {
            return market != null && market.equals("all");
        }

        public boolean isDailyReport() {
            return granularity != null && granularity.equals("daily");
        }
    }
}
