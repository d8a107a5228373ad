/*
 * Models a sales report response: a status code, metadata giving market, granularity and date, and
 * data holding period summaries and per-product details. Summary picks one SalesSummary by a
 * date-type constant and the granularity, and SalesSummary derives change rates against the
 * previous period. Reviews folds star buckets into totals and averages. getMarketAppsCountMap
 * walks data.products and checks meta to decide whether appletv and mac entries are counted under
 * ios.
 */
package com.lorsatia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SalesReport {
    public int code;
    public Meta meta;
    public Data data;

    public static class Meta {
        public String preferred_country;
        public String preferred_currency_symbol;
        public Date date;
        public String granularity;
        public String market;

        /**
         * True when market is null, empty or "all", whereas isAggregatedReport below treats only
         * null or empty as aggregate.
         */
        public boolean isAggregateReport() {
            return TextUtils.isEmpty(market) || market.equals("all");
        }

        public boolean isDailyReport() {
            // granularity is dereferenced directly, so it must be non-null when this is called.
            return granularity.equals("daily");
        }
    }

    public static class Data {
        public Summary summary;
        public ReportProduct[] products;
    }

    public static class Summary {
        public static final int REPORT_DATE_TYPE_LATEST = 0;
        public static final int REPORT_DATE_TYPE_LAST_WEEK = 1;
        public static final int REPORT_DATE_TYPE_LAST_30_DAY = 2;
        public static final int REPORT_DATE_TYPE_QTD = 3;
        public SalesSummary latest;
        public SalesSummary last_7_days;
        public SalesSummary last_14_days;
        public SalesSummary last_30_days;
        public SalesSummary quarter_to_date;

        /**
         * For the week type, "daily" gives last_7_days and "weekly" gives last_14_days. Any other
         * granularity, or an unknown type, yields null. A null granularity with the week type
         * throws, because switching on a null String does.
         */
        public SalesSummary getSummaryByDateType(int type, String granularity) {
            switch (type) {
                case REPORT_DATE_TYPE_LATEST:
                    return latest;
                case REPORT_DATE_TYPE_LAST_30_DAY:
                    return last_30_days;
                case REPORT_DATE_TYPE_LAST_WEEK:
                    switch (granularity) {
                        case "daily":
                            return last_7_days;
                        case "weekly":
                            return last_14_days;
                    }
                    break;
                case REPORT_DATE_TYPE_QTD:
                    return quarter_to_date;
            }
            return null;
        }
    }

    public static class SalesSummary {
        public double gross;
        public double gross_prev;
        public int downloads;
        public int downloads_prev;
        public double revenue;
        public double revenue_prev;
        public double expense;
        public double expense_prev;
        public double ad_revenue;
        public double ad_revenue_prev;

        public Double getGrossChangeRate() {
            return getChangeRate(this.gross, this.gross_prev);
        }

        public Double getDownloadsChangeRate() {
            return getChangeRate(this.downloads, this.downloads_prev);
        }

        public Double getRevenueChangeRate() {
            return getChangeRate(this.revenue, this.revenue_prev);
        }

        public Double getAdReviewChangeRate() {
            return getChangeRate(this.ad_revenue, this.ad_revenue_prev);
        }

        public Double getExpenseChangeRate() {
            return getChangeRate(this.expense, this.expense_prev);
        }

        /**
         * Returns NaN when prev is zero instead of dividing by it. Dividing by the absolute prev
         * keeps a positive result meaning growth: 150 after 100 gives 0.5, and -50 after -100
         * gives (-50 + 100) / 100 = 0.5.
         */
        private Double getChangeRate(double current, double prev) {
            if (prev == 0) return Double.NaN;
            return (current - prev) / Math.abs(prev);
        }
    }

    public static class ReportProduct extends AnalyticsProduct {
        public static final Parcelable.Creator<ReportProduct> CREATOR = new Parcelable.Creator<ReportProduct>() {
            @Override
            public ReportProduct createFromParcel(Parcel in) {
                return new ReportProduct(in);
            }

            @Override
            public ReportProduct[] newArray(int size) {
                return new ReportProduct[size];
            }
        };
        public Summary summary;
        public Ranking[] rankings;
        public Reviews reviews;

        /**
         * Reads only what the superclass constructor reads, so summary, rankings and reviews are
         * not restored from the parcel.
         */
        ReportProduct(Parcel in) {
            super(in);
        }

        public boolean hasRankingChange() {
            return rankings != null && rankings.length > 0;
        }

        public boolean hasNewReviews() {
            return reviews != null && reviews.getTotalReviews() > 0;
        }

        /**
         * Joins the parent account id and product id with "+", so 42 and 1001 give "42+1001".
         */
        public String getUid() {
            return getParentAccountId() + "+" + product_id;
        }
    }

    public static class Ranking {
        public String category;
        public RankingDetails[] ranking_details;
    }

    public static class RankingDetails {
        public String feed;
        public String device;
        public Integer ranking = null;
        public Integer ranking_prev = null;

        /**
         * A positive result means the rank number fell, which is a climb: previous 10 and now 4
         * gives 6. A missing current rank returns Integer.MIN_VALUE and a missing previous rank
         * returns Integer.MAX_VALUE, so callers can tell these cases from real changes.
         */
        public Integer getRankingChange() {
            if (ranking == null) return Integer.MIN_VALUE;
            if (ranking_prev == null) return Integer.MAX_VALUE;
            return ranking_prev - ranking;
        }
    }

    public static class Reviews {
        public ClassifiedReview star_1;
        public ClassifiedReview star_2;
        public ClassifiedReview star_3;
        public ClassifiedReview star_4;
        public ClassifiedReview star_5;

        /**
         * Each star getter counts a missing bucket as zero reviews.
         */
        private int get1StarReviews() {
            return star_1 == null ? 0 : star_1.count;
        }

        private int get2StarReviews() {
            return star_2 == null ? 0 : star_2.count;
        }

        private int get3StarReviews() {
            return star_3 == null ? 0 : star_3.count;
        }

        private int get4StarReviews() {
            return star_4 == null ? 0 : star_4.count;
        }

        private int get5StarReviews() {
            return star_5 == null ? 0 : star_5.count;
        }

        public int getTotalReviews() {
            return get1StarReviews() + get2StarReviews() + get3StarReviews() + get4StarReviews() + get5StarReviews();
        }

        /**
         * Weights each bucket by its star value and divides by the total, so 2 one-star and 3
         * five-star reviews give (2 + 15) / 5 = 3.4. The zero check returns 0 instead of the NaN
         * that 0f / 0 would give.
         */
        public float getAverageRating() {
            if (getTotalReviews() == 0) return 0f;
            return ((float) (1 * get1StarReviews() +
                    2 * get2StarReviews() +
                    3 * get3StarReviews() +
                    4 * get4StarReviews() +
                    5 * get5StarReviews())) / getTotalReviews();
        }
    }

    public static class ClassifiedReview {
        public int count;
    }

    public static class SampleReview {
        public String title;
        public String text;
    }

    /**
     * Counts products per market string. In an aggregate report, appletv and mac products are
     * tallied under ios, so products in ios, mac and google_play give {ios=2, google_play=1}.
     * data.products must be non-null, and in an aggregate report so must each product's market.
     */
    public Map<String, Integer> getMarketAppsCountMap() {
        Map<String, Integer> countMap = new HashMap<>();
        for (ReportProduct product : data.products) {
            String market = product.market;
            if (meta.isAggregateReport() && (market.equals("appletv") || market.equals("mac"))) {
                market = "ios";
            }

            Integer count = countMap.get(market);
            if (count == null) count = 1;
            else ++count;
            countMap.put(market, count);
        }

        return countMap;
    }

    public boolean isAggregatedReport() {
        return meta.market == null || meta.market.length() == 0;
    }
}
