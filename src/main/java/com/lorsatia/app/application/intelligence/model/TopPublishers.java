/*
 * Response model for a top-publishers ranking, whose rows are Publisher objects. Gson fills the
 * rows from JSON, mapping the snake_case keys given in SerializedName, and @Parcel makes them
 * parcelable. Each row can be matched against filter text, formats its estimate for display and
 * derives change figures from the changePercent string.
 */
package com.lorsatia.app.application.intelligence.model;

import com.lorsatia.app.framework.utils.FilterHelper;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.google.gson.annotations.SerializedName;

import org.parceler.Parcel;

public class TopPublishers extends IntTopResponse<TopPublishers.Publisher> {

    @Parcel
    public static class Publisher implements FilterHelper.TextMatcher, IntChangeable {
        public String country;
        @SerializedName(value = "uniform_company_country_code")
        public String uniformCountry;
        public String feed;
        @SerializedName (value = "company_name")
        public String companyName;
        public String category;
        @SerializedName (value = "change_percent")
        public String changePercent;
        @SerializedName (value = "parent_company_name")
        public String parentCompanyName;
        @SerializedName (value = "publisher_name")
        public String publisherName;
        @SerializedName (value = "publisher_id")
        public String publisherId;
        @SerializedName (value = "parent_company_id")
        public String parentCompanyId;
        @SerializedName (value = "company_id")
        public String companyId;
        public long estimate;
        public int rank;

        @Override
        public boolean matched(String text) {
            // Search text is compared only with publisherName and uniformCountry, with accents
            // ignored.
            return FormatUtils.containsIgnoreAccents(publisherName, text) || FormatUtils.containsIgnoreAccents(uniformCountry, text);
        }

        @Override
        public String estimationText() {
            // Calling equals on the literal still works when feed is null. Only the grossing feed
            // gets a dollar prefix: feed "grossing" with estimate 1500 yields "$" plus
            // formatCompactNumber(1500).
            boolean isGrossing = "grossing".equals(feed);
            return (isGrossing ? "$" : "") + FormatUtils.formatCompactNumber(estimate);
        }

        @Override
        public double getChangePercent() { return new IntChangeableItem(changePercent).getChangePercent(); }

        @Override
        public boolean isNew() { return Double.isInfinite(getChangePercent()); }
    }
}
