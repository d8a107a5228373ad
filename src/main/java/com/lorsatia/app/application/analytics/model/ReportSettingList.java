/*
 * Gson model for summary report settings, with separate email and push entries. Each entry holds
 * an enabled flag, an aggregated flag and a granularity. SettingContainer and SettingList wrap the
 * model in the "settings" and "summary_report" JSON keys. The granularity is kept as a string such
 * as "daily+weekly" and converted to and from ReportGranularity by its toString and fromString
 * methods.
 */
package com.lorsatia.app.application.analytics.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ReportSettingList {


    @SerializedName("email_subscription")
    private ReportSetting mEmailSetting;

    @SerializedName("push_notification")
    private ReportSetting mPushSetting;

    public ReportSetting getEmailSetting() {
        return mEmailSetting;
    }

    public ReportSetting getPushSetting() {
        return mPushSetting;
    }

    public static class SettingContainer {

        @SerializedName("settings")
        public SettingList mSettings;

    }

    public static class SettingList {
        @SerializedName("summary_report")
        public ReportSettingList mReportSettings;
    }

    public static class ReportSetting {

        @SerializedName("enabled")
        private boolean mEnabled;

        @SerializedName("aggregated")
        private boolean mAggregated;

        @SerializedName("granularity")
        private String mGranularity;

        public void setEnabled(boolean enabled) {
            this.mEnabled = enabled;
        }

        public void setAggregated(boolean aggregated) {
            this.mAggregated = aggregated;
        }

        /**
         * Stores the text form, so a granularity with neither flag set is stored as an empty
         * string, and isGranularitySet then returns false.
         */
        public void setGranularity(ReportGranularity granularity) {
            this.mGranularity = granularity.toString();
        }

        public boolean isGranularitySet() {
            return !TextUtils.isEmpty(this.mGranularity);
        }

        public boolean isEnabled() {
            return mEnabled;
        }

        public boolean isAggregated() {
            return mAggregated;
        }

        public ReportGranularity getGranularity() {
            return ReportGranularity.fromString(mGranularity);
        }

    }

    /**
     * Two independent flags, which may both be set at once.
     */
    public static class ReportGranularity {

        private boolean mDaily = false;
        private boolean mWeekly = false;

        public void setDaily(boolean enabled) {
            mDaily = enabled;
        }

        public void setWeekly(boolean enabled) {
            mWeekly = enabled;
        }

        public boolean isDaily() {
            return mDaily;
        }

        public boolean isWeekly() {
            return mWeekly;
        }

        @Override
        public String toString() {
            // Joins the set flags with "+" in a fixed order: daily alone gives "daily", both give
            // "daily+weekly", and neither gives "".
            List<String> values = new ArrayList<String>();
            if (mDaily) values.add("daily");
            if (mWeekly) values.add("weekly");
            return TextUtils.join("+", values);
        }

        /**
         * Splits on a literal plus, escaped because split takes a regex, and sets a flag for each
         * known value. Unknown parts are ignored, so "weekly+hourly" gives weekly only and ""
         * gives no flags.
         */
        public static ReportGranularity fromString(String string) {
            ReportGranularity granularity = new ReportGranularity();
            for (String value : string.split("\\+")) {
                switch (value) {
                    case "daily":
                        granularity.setDaily(true);
                        break;
                    case "weekly":
                        granularity.setWeekly(true);
                        break;
                }
            }
            return granularity;
        }
    }
}
