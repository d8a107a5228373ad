/*
 * Gson model of a user's profile flags and settings. Its getters turn null or empty strings into
 * defaults, and a few helpers combine flags. equals and hashCode cover the same eighteen fields,
 * which is every serialized field except mUserId.
 */
package com.lorsatia.app.framework.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UserProfile {
    @SerializedName("company_super_admin_email")
    public String mSuperAdminEmail;

    @SerializedName("days_limited")
    public int mDaysLimited;

    @SerializedName("first_name")
    public String mFirstName;

    @SerializedName("has_active_connections")
    public boolean mHasActiveConnections;

    @SerializedName("has_shared_apps")
    public boolean mHasSharedApps;

    @SerializedName("last_name")
    public String mLastName;

    @SerializedName("is_an_user")
    public boolean mAnalyticsUser;

    @SerializedName("to_be_invited_user")
    public boolean mToBeInvitedUser;

    @SerializedName("free_user")
    public boolean mFreeUser;

    @SerializedName("preferred_country")
    public String mPreferredCountry;

    @SerializedName("preferred_currency")
    public String mPreferredCurrency;

    /**
     * When the JSON omits supported_features, the empty list stays in place, so hasFeature can
     * call contains on it.
     */
    @SerializedName("supported_features")
    public List<String> mSupportedFeatures = new ArrayList<>();

    /**
     * Same default as above, for hasMetric when supported_metrics is absent.
     */
    @SerializedName("supported_metrics")
    public List<String> mSupportedMetrics = new ArrayList<>();

    @SerializedName("tos_agreed")
    public boolean mTosAgreed;

    @SerializedName("survey_company")
    public String mSurveyCompany;

    @SerializedName("int_store_user")
    public boolean mIntStoreUser;

    @SerializedName("int_usage_user")
    public boolean mIntUsageUser;

    @SerializedName("is_ip_from_china")
    public boolean mIpFromChina;

    @SerializedName("user_id")
    public String mUserId;

    /**
     * Feature names to pass to hasFeature. Each is matched with String.equals against the entries
     * of mSupportedFeatures.
     */
    public static final String FEATURE_ALERT = "alert_feed";
    public static final String FEATURE_REVIEW_TRANSLATION = "review_translation";

    private boolean isToBeInvitedUser() {
        return mToBeInvitedUser;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UserProfile that = (UserProfile) o;

        if (mAnalyticsUser != that.mAnalyticsUser) {
            return false;
        }
        if (mHasActiveConnections != that.mHasActiveConnections) {
            return false;
        }
        if (mDaysLimited != that.mDaysLimited) {
            return false;
        }
        if (mFreeUser != that.mFreeUser) {
            return false;
        }
        if (mHasSharedApps != that.mHasSharedApps) {
            return false;
        }
        if (mIntStoreUser != that.mIntStoreUser) {
            return false;
        }
        if (mIntUsageUser != that.mIntUsageUser) {
            return false;
        }
        if (mToBeInvitedUser != that.mToBeInvitedUser) {
            return false;
        }
        if (mTosAgreed != that.mTosAgreed) {
            return false;
        }
        if (mIpFromChina != that.mIpFromChina) {
            return false;
        }
        if (mFirstName != null ? !mFirstName.equals(that.mFirstName) : that.mFirstName != null) {
            return false;
        }
        if (mLastName != null ? !mLastName.equals(that.mLastName) : that.mLastName != null) {
            return false;
        }
        if (mPreferredCountry != null ? !mPreferredCountry.equals(that.mPreferredCountry) : that.mPreferredCountry != null) {
            return false;
        }
        if (mPreferredCurrency != null ? !mPreferredCurrency.equals(that.mPreferredCurrency) : that.mPreferredCurrency != null) {
            return false;
        }
        if (mSupportedFeatures != null ? !mSupportedFeatures.equals(that.mSupportedFeatures) : that.mSupportedFeatures != null) {
            return false;
        }
        if (mSupportedMetrics != null ? !mSupportedMetrics.equals(that.mSupportedMetrics) : that.mSupportedMetrics != null) {
            return false;
        }
        if (mSurveyCompany != null ? !mSurveyCompany.equals(that.mSurveyCompany) : that.mSurveyCompany != null) {
            return false;
        }
        return mSuperAdminEmail != null ? mSuperAdminEmail.equals(that.mSuperAdminEmail) : that.mSuperAdminEmail == null;
    }

    /**
     * Null and empty both become the empty string, so callers can display the result without a
     * null check. The first-name, last-name, email and user-id getters work the same way.
     */
    public String getCompanyName() {
        return TextUtils.isEmpty(mSurveyCompany) ? "" : mSurveyCompany;
    }

    public int getDaysLimited() {
        return mDaysLimited;
    }

    public String getFirstName() {
        return TextUtils.isEmpty(mFirstName) ? "" : mFirstName;
    }

    public String getLastName() {
        return TextUtils.isEmpty(mLastName) ? "" : mLastName;
    }

    /**
     * Falls back to "US" when the field is null or empty. getPreferredCurrency falls back to "USD"
     * in the same way.
     */
    public String getPreferredCountry() {
        return TextUtils.isEmpty(mPreferredCountry) ? "US" : mPreferredCountry;
    }

    public String getPreferredCurrency() {
        return TextUtils.isEmpty(mPreferredCurrency) ? "USD" : mPreferredCurrency;
    }

    public String getSuperAdminEmail() {
        return TextUtils.isEmpty(mSuperAdminEmail) ? "" : mSuperAdminEmail;
    }

    public String getUserId() {
        return TextUtils.isEmpty(mUserId) ? "" : mUserId;
    }

    public boolean hasActiveConnections() {
        return mHasActiveConnections;
    }

    /**
     * This is an exact, case-sensitive match against an entry of mSupportedFeatures, and an empty
     * list makes every query false.
     */
    public boolean hasFeature(String feature) {
        return mSupportedFeatures.contains(feature);
    }

    public boolean hasMetric(String metric) {
        return mSupportedMetrics.contains(metric);
    }

    public boolean hasSharedApps() {
        return mHasSharedApps;
    }

    @Override
    public int hashCode() {
        int result = (mAnalyticsUser ? 1 : 0);
        result = 31 * result + (mHasActiveConnections ? 1 : 0);
        result = 31 * result + mDaysLimited;
        result = 31 * result + (mFirstName != null ? mFirstName.hashCode() : 0);
        result = 31 * result + (mFreeUser ? 1 : 0);
        result = 31 * result + (mHasSharedApps ? 1 : 0);
        result = 31 * result + (mIntStoreUser ? 1 : 0);
        result = 31 * result + (mIntUsageUser ? 1 : 0);
        result = 31 * result + (mLastName != null ? mLastName.hashCode() : 0);
        result = 31 * result + (mPreferredCountry != null ? mPreferredCountry.hashCode() : 0);
        result = 31 * result + (mPreferredCurrency != null ? mPreferredCurrency.hashCode() : 0);
        result = 31 * result + (mSupportedFeatures != null ? mSupportedFeatures.hashCode() : 0);
        result = 31 * result + (mSupportedMetrics != null ? mSupportedMetrics.hashCode() : 0);
        result = 31 * result + (mSurveyCompany != null ? mSurveyCompany.hashCode() : 0);
        result = 31 * result + (mSuperAdminEmail != null ? mSuperAdminEmail.hashCode() : 0);
        result = 31 * result + (mToBeInvitedUser ? 1 : 0);
        result = 31 * result + (mTosAgreed ? 1 : 0);
        result = 31 * result + (mIpFromChina ? 1 : 0);
        return result;
    }

    public boolean isAnalyticsUser() {
        return mAnalyticsUser;
    }

    public boolean isFreeUser() {
        return mFreeUser;
    }

    /**
     * Package-private, so only classes in this package can read the single flags. isIntUser gives
     * the combined answer publicly.
     */
    boolean isIntStoreUser() {
        return mIntStoreUser;
    }

    boolean isIntUsageUser() {
        return mIntUsageUser;
    }

    /**
     * True when either the store flag or the usage flag is set.
     */
    public boolean isIntUser() {
        return mIntStoreUser || mIntUsageUser;
    }

    public boolean isIpFromChina() {
        return mIpFromChina;
    }

    /**
     * True only when the user is both free and to be invited. Either flag alone gives false.
     */
    public boolean isNotGrantedUser() {
        return isFreeUser() && isToBeInvitedUser();
    }

    public boolean isTosAgreed() {
        return mTosAgreed;
    }
}
