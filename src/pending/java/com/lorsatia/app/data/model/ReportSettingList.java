/*
 * Models summary-report settings for two channels, email and push, each a ReportSetting with a
 * granularity, an enabled flag and an aggregated flag. Granularity is stored as a '+'-joined
 * string such as "daily+weekly" and is converted to and from ReportGranularity flags on every get
 * and set. SettingContainer holds a SettingList, which holds one ReportSettingList.
 */
package com.lorsatia.app.data.model;

import android.text.TextUtils;

import com.google.b.a.c;

import java.util.ArrayList;
import java.util.List;

public class ReportSettingList
{
    public static class ReportGranularity
    {
        private boolean mWeekly = false;
        private boolean mDaily = false;

        public boolean isWeekly()
        {
            return mWeekly;
        }

        public boolean isDaily()
        {
            return mDaily;
        }

        public void setWeekly(boolean weekly)
        {
            this.mWeekly = weekly;
        }

        public void setDaily(boolean daily)
        {
            this.mDaily = daily;
        }

        /**
         * Splits on a literal '+' and sets a flag for each known token; unknown tokens are
         * ignored, an empty string sets neither flag, and a null string throws from split.
         * Example: "weekly+daily" sets both flags.
         */
        public static ReportGranularity fromString(String granularity)
        {
            ReportGranularity ret = new ReportGranularity();
            String[] splits = granularity.split("\\+");
            for (String split : splits)
            {
                switch (split)
                {
                case "daily":
                    ret.mDaily = true;
                    break;
                case "weekly":
                    ret.mWeekly = true;
                    break;
                }
            }
            return ret;
        }

        @Override
        public String toString()
        {
            // Always emits daily before weekly, so "weekly+daily" round-trips to "daily+weekly",
            // and no flags give an empty string.
            List<String> sets = new ArrayList<>();
            if (mDaily)
            {
                sets.add("daily");
            }
            if (mWeekly)
            {
                sets.add("weekly");
            }
            return TextUtils.join("+", sets);
        }
    }

    public static class ReportSetting
    {
        @c(a = "granularity")
        private String mGranularity;

        @c(a = "enabled")
        private boolean mEnabled;

        @c(a = "aggregated")
        private boolean mAggregated;

        /**
         * Parses a fresh object on each call, so edits to it are kept only after passing it to
         * setGranularity; check isGranularitySet first, since a null string makes fromString
         * throw.
         */
        public ReportGranularity getGranularity()
        {
            return ReportGranularity.fromString(mGranularity);
        }

        public boolean isEnabled()
        {
            return mEnabled;
        }

        public boolean isAggregated()
        {
            return mAggregated;
        }

        public void setGranularity(ReportGranularity granularity)
        {
            this.mGranularity = granularity.toString();
        }

        public void setEnabled(boolean enable)
        {
            this.mEnabled = enable;
        }

        public void setAggregated(boolean aggregated)
        {
            this.mAggregated = aggregated;
        }

        public boolean isGranularitySet()
        {
            return !TextUtils.isEmpty(mGranularity);
        }
    }

    @c(a = "email_subscription")
    private ReportSetting mEmailSetting;

    @c(a = "push_notification")
    private ReportSetting mPushSetting;

    public ReportSetting getEmailSetting()
    {
        return mEmailSetting;
    }

    public ReportSetting getPushSetting()
    {
        return mPushSetting;
    }


    public static class SettingContainer
    {
        @c(a = "settings")
        public SettingList mSettings;
    }

    public static class SettingList
    {
        @c(a = "summary_report")
        public ReportSettingList mReportSettings;
    }
}
