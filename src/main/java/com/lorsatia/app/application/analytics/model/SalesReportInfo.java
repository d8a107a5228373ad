/*
 * Describes the available reports as a status code plus a list of entries whose granularity and
 * market can be tested null-safely.
 */
package com.lorsatia.app.application.analytics.model;

import java.util.Date;
import java.util.List;

public class SalesReportInfo {
    public int code;
    public List<Report> reports;

    public static class Report {
        public Date date;

        public int id;
        public String granularity;
        public Date generated_at;
        public String market;

        public boolean isDailyReport() {
            return granularity != null && granularity.equals("daily");
        }

        /**
         * Only "all" counts here, while SalesReport.Meta.isAggregateReport also accepts null or
         * empty.
         */
        public boolean isAggregatedMarket() {
            return market != null && market.equals("all");
        }
    }
}
