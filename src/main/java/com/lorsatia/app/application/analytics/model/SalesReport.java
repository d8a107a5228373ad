/*
 * Holds a parsed sales report: meta describes granularity and market, and data carries a summary
 * plus one ReportProduct per app. Report periods are int date-type codes 0, 1, 2, 14 and 15, which
 * getDateTypeList produces and Summary.getSummaryByDateType resolves. Change rates, review
 * averages and ranking moves are computed on demand from paired current and previous fields.
 * getMarketAppsCountMap folds the product list into per-market counts.
 */
package com.lorsatia.app.application.analytics.model;

import android.text.TextUtils;

import com.lorsatia.app.framework.model.Product;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.parceler.Parcel;

public class SalesReport {
    public Data data;
    public Meta meta;
    public int code;

    public static class Meta {
        public String granularity;
        public Date date;
        public String market;
        public String preferred_currency_symbol;
        public String preferred_country;

        /**
         * A daily report yields [0, 1, 2, 15] and any other non-null granularity yields [1, 14, 2,
         * 15]; a null granularity yields an empty list.
         */
        public List<Integer> getDateTypeList() {
            List<Integer> list = new ArrayList<>();
            if (granularity != null) {
                if (granularity.equals("daily")) {
                    list.add(0);
                    list.add(1);
                } else {
                    list.add(1);
                    list.add(14);
                }
                list.add(2);
                list.add(15);
            }
            return list;
        }

        /**
         * Null, empty or "all" counts as aggregate, whereas isAggregatedReport below accepts only
         * null or empty.
         */
        public boolean isAggregateReport() {
            return TextUtils.isEmpty(market) || market.equals("all");
        }

        public boolean isDailyReport() {
            return "daily".equals(granularity);
        }
    }

    public static class Data {
        public Summary summary;
        public ReportProduct[] products;
    }

    @Parcel
    public static class ReportProduct extends Product {
        public Summary summary;
        public Ranking[] rankings;
        public Reviews reviews;

        /**
         * Joins account and product id, e.g. 12 and "abc" give "12+abc"; a null productId gives
         * "12+null".
         */
        public String getUid() {
            return parentAccountId + "+" + productId;
        }

        public boolean hasNewReviews() {
            return (reviews != null) && (reviews.getTotalReviews() > 0);
        }

        /**
         * True for any non-empty rankings array, without checking whether any rank actually moved.
         */
        public boolean hasRankingChange() {
            return (rankings != null) && (rankings.length > 0);
        }
    }

    public static class Summary {
        public SalesSummary latest;
        public SalesSummary last_7_days;
        public SalesSummary last_14_days;
        public SalesSummary last_30_days;
        public SalesSummary quarter_to_date;

        /**
         * Codes outside 0, 1, 2, 14 and 15 give null, and a listed code also gives null when that
         * period's field is unset.
         */
        public SalesSummary getSummaryByDateType(int mDateType) {
            switch (mDateType) {
                case 0:
                    return latest;
                case 1:
                    return last_7_days;
                case 2:
                    return last_30_days;
                case 14:
                    return last_14_days;
                case 15:
                    return quarter_to_date;
                default:
                    return null;
            }
        }
    }

    public static class SalesSummary {
        public int downloads;
        public int downloads_prev;
        public double revenue;
        public double revenue_prev;
        public double gross;
        public double gross_prev;
        public double expense;
        public double expense_prev;
        public double ad_revenue;
        public double ad_revenue_prev;

        /**
         * A zero previous value gives NaN instead of dividing. Dividing by the absolute previous
         * value ties the sign to the direction of change, so 150 from 100 and -50 from -100 both
         * give 0.5.
         */
        private Double getChangeRate(double value, double value_prev) {
            return (value_prev == 0) ? Double.NaN : (value - value_prev) / Math.abs(value_prev);
        }

        /**
         * The int counts widen to double, so 3 against 2 gives 0.5 rather than an integer
         * quotient.
         */
        public Double getDownloadsChangeRate() {
            return getChangeRate(downloads, downloads_prev);
        }

        public Double getRevenueChangeRate() {
            return getChangeRate(revenue, revenue_prev);
        }

        public Double getGrossChangeRate() {
            return getChangeRate(gross, gross_prev);
        }

        public Double getExpenseChangeRate() {
            return getChangeRate(expense, expense_prev);
        }

        public Double getAdReviewChangeRate() {
            return getChangeRate(ad_revenue, ad_revenue_prev);
        }
    }

    public static class SampleReview {
        public String title;
        public String text;
    }

    public static class ClassifiedReview {
        public int count;
    }

    public static class Reviews {
        public ClassifiedReview star_1;
        public ClassifiedReview star_2;
        public ClassifiedReview star_3;
        public ClassifiedReview star_4;
        public ClassifiedReview star_5;

        /**
         * A missing star bucket counts as zero reviews, here and in the four getters below.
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

        /**
         * Weighted mean of the star counts, cast to float before dividing. For example, 2 one-star
         * and 2 five-star reviews give 12 / 4 = 3.0, and no reviews give 0 instead of dividing by
         * zero.
         */
        public float getAverageRating() {
            return (getTotalReviews() == 0) ? 0 : (float) (1 * get1StarReviews() + 2 * get2StarReviews() + 3 * get3StarReviews() + 4 * get4StarReviews() + 5 * get5StarReviews()) / getTotalReviews();
        }

        public int getTotalReviews() {
            return get1StarReviews() + get2StarReviews() + get3StarReviews() + get4StarReviews() + get5StarReviews();
        }
    }

    public static class RankingDetails {
        public String device;
        public String feed;
        public Integer ranking = null;
        public Integer ranking_prev = null;

        /**
         * A positive result means the rank number fell, e.g. from 10 to 4 gives 6. A missing
         * current rank gives Integer.MIN_VALUE and a missing previous rank gives
         * Integer.MAX_VALUE.
         */
        public Integer getRankingChange() {
            if (ranking == null) return Integer.MIN_VALUE;
            return ranking_prev == null ? Integer.MAX_VALUE : ranking_prev - ranking;
        }
    }

    public static class Ranking {
        public String category;
        public RankingDetails[] ranking_details;
    }

    public SalesReport() {
    }

    /**
     * Requires non-null data, data.products and meta, and in an aggregate report a product with a
     * null market throws at equals. For example, aggregate markets ios, mac and android give
     * {ios=2, android=1}.
     */
    public Map<String, Integer> getMarketAppsCountMap() {
        Map<String, Integer> dictionary = new HashMap<>();
        for (ReportProduct product : data.products) {
            String market = product.market;
            if (meta.isAggregateReport() && (market.equals("appletv") || market.equals("mac"))) {
                // in aggregate reports "appletv" and "mac" products are counted under "ios"
                market = "ios";
            }
            Integer value = dictionary.get(market);
            int app_cnt = value != null ? 1 + value : 1;
            dictionary.put(market, app_cnt);
        }
        return dictionary;
    }

    /**
     * Unlike Meta.isAggregateReport, a market of "all" is not treated as aggregated here.
     */
    public boolean isAggregatedReport() {
        return meta.market == null || meta.market.length() == 0;
    }
}
