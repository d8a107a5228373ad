/*
 * Holds the user's profile in a process-wide singleton that init must create before getInstance is
 * used. The constructor loads a cached JSON copy from a file. getDataObservable fetches a fresh
 * profile from the network and passes each emitted profile to saveUserProfile. saveUserProfile
 * replaces the in-memory copy and rewrites the file only when the profile differs, then posts a
 * success event. Start and failure events go out on the default EventBus too, and the getters and
 * flags answer from the current profile with fixed defaults while none is loaded.
 */
package com.lorsatia.app.framework.model;

import android.content.Context;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;
import app.storage.FileStore;

import com.lorsatia.app.application.starter.api.RxLoginServiceV2;

import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.lorsatia.app.framework.utils.LogHelper;

import com.google.gson.JsonParseException;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import rx.functions.Actions;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

public class UserProfileModel {
    private static UserProfileModel sInstance;
    private static final String USER_PROFILE_CACHE_FILENAME = "user_profile_cache";
    private static final int DEFAULT_DAYS_LIMITED = 90;

    private UserProfileModel(Context context) {
        // File reading happens synchronously on the thread that calls init. If the store gives no
        // reader or parsing fails, mProfile stays null.
        loadUserProfile(context);
    }

    private FileStore getFileCache(Context context) {
        return new FileStore(context, USER_PROFILE_CACHE_FILENAME);
    }

    private UserProfile mProfile;

    public static UserProfileModel getInstance() {
        // Calling this before init throws instead of returning null.
        if (sInstance == null)
            throw new IllegalStateException("ensure to call init first!");
        return sInstance;
    }

    public static void init(Context c) {
        // Each call replaces the instance and reloads from the cache file, so any profile held by
        // the previous instance is dropped.
        sInstance = new UserProfileModel(c);
    }

    private void loadUserProfile(Context context) {
        FileStore store = getFileCache(context);
        // Try-with-resources closes the reader. IO and JSON errors are logged and swallowed, so a
        // corrupt cache only means no profile.
        try (Reader reader = store.openReader()) {
            if (reader != null)
                mProfile = Json2ObjectHelper.getGson().fromJson(reader, UserProfile.class);
        } catch (IOException | JsonParseException e) {
            LogHelper.logError(e);
        }

    }

    /**
     * This runs from doOnError, so after logging and posting the fail event the error still
     * reaches the subscriber.
     */
    private void onRefreshFailed(Throwable e) {
        LogHelper.logError(e);
        EventBus.getDefault().post(
                new UserProfileModelEvent(UserProfileModelEvent.EventType.REFRESH_FAIL_EVENT));
    }

    public void clearCache(Context context) {
        FileStore store = getFileCache(context);
        // Only the file is removed; the in-memory profile stays until something replaces it.
        store.deleteFile();
    }

    public int daysLimited() {
        // With no profile loaded this reports 90.
        if (mProfile == null)
            return DEFAULT_DAYS_LIMITED;
        else
            return mProfile.getDaysLimited();
    }

    public String getCompanyName() {
        if (mProfile == null)
            return "";
        else
            return mProfile.getCompanyName();
    }

    public Observable<UserProfile> getDataObservable(Context context) {
        // The start event is posted when the observable is built, not when it is subscribed.
        EventBus.getDefault().post(
                new UserProfileModelEvent(UserProfileModelEvent.EventType.START_REFRESH_EVENT));

        // The request and the map to the first data item run on the IO scheduler; saving and error
        // handling run on the main thread because they come after observeOn.
        return ServiceFactory.createTertiaryService(RxLoginServiceV2.class).getUserProfile()
                .map(BaseResponse::getFirstData).subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .doOnNext(profile -> saveUserProfile(profile, context))
                .doOnError(e -> onRefreshFailed(e));
    }

    public String getFirstName() {
        if (mProfile == null)
            return "";
        else
            return mProfile.getFirstName();
    }

    public String getLastName() {
        if (mProfile == null)
            return "";
        else
            return mProfile.getLastName();
    }

    public String getPreferredCountry() {
        // With no profile, the country falls back to US and the currency to USD.
        if (mProfile == null)
            return "US";
        else
            return mProfile.getPreferredCountry();
    }

    public String getPreferredCurrencyName() {
        if (mProfile == null)
            return "USD";
        else
            return mProfile.getPreferredCurrency();
    }

    public String getPreferredCurrencySymbol() {
        // The name comes from getPreferredCurrencyName, so with no profile this looks up the
        // symbol for USD.
        return MetaDataTranslator.getInstance().getCurrencySymbol(getPreferredCurrencyName());
    }

    public UserProfile getProfile() {
        return mProfile;
    }

    public String getSuperAdminEmail() {
        if (mProfile == null)
            return "";
        else
            return mProfile.getSuperAdminEmail();
    }

    public List<String> getSupportedMetrics() {
        // Returns a fresh empty list when there is no profile or no metric list, so callers never
        // get null. Otherwise the profile's own list comes back.
        if (mProfile == null || mProfile.mSupportedMetrics == null) {
            return new ArrayList<>();
        }
        return mProfile.mSupportedMetrics;
    }

    public String getUserId() {
        if (mProfile == null)
            return "";
        else
            return mProfile.getUserId();
    }

    public boolean hasFeature(String feature) {
        // The checks written with && return false when no profile is loaded. The ones written with
        // || (isAnalyticsUser, isFreeUser, isIpFromChina) return true in that case.
        return mProfile != null && mProfile.hasFeature(feature);
    }

    public boolean hasMetric(String metric) {
        return mProfile != null && mProfile.hasMetric(metric);
    }

    public boolean is90DaysLimited() {
        // True only for a free user who is not an analytics user. With no profile both flags are
        // true, so this returns false.
        return isFreeUser() && !isAnalyticsUser();
    }

    public boolean isAnalyticsUser() {
        return mProfile == null || mProfile.isAnalyticsUser();
    }

    public boolean isFreeUser() {
        return mProfile == null || mProfile.isFreeUser();
    }

    public boolean isHourlyLocked() {
        // Same condition as is90DaysLimited.
        return isFreeUser() && !isAnalyticsUser();
    }

    public boolean isIntStoreUser() {
        return mProfile != null && mProfile.isIntStoreUser();
    }

    public boolean isIntUsageUser() {
        return mProfile != null && mProfile.isIntUsageUser();
    }

    public boolean isIpFromChina() {
        return mProfile == null || mProfile.isIpFromChina();
    }

    public boolean isNotGrantedUser() {
        return mProfile != null && mProfile.isNotGrantedUser();
    }

    public boolean isTosAgreed() {
        return mProfile != null && mProfile.isTosAgreed();
    }

    public void refreshData(Context context) {
        // Both callbacks are empty, so the result only matters through the save in doOnNext and
        // the event in doOnError. The error action keeps RxJava from throwing
        // OnErrorNotImplementedException.
        getDataObservable(context)
                .subscribe(Actions.empty(),
                        Actions.empty());
    }

    /**
     * This is a synchronous method
     *
     * @post save user data, and send update broadcast
     */
    public void saveUserProfile(UserProfile data, Context context) {
        boolean isChanged = true;
        // An equal profile leaves memory and file untouched, but a success event with isChanged
        // false is still posted.
        if (mProfile != null && mProfile.equals(data)) {
            isChanged = false;
        } else {
            // If data is null, the in-memory profile is cleared; the writer is still opened, but
            // nothing is written to it.
            mProfile = data;
            FileStore store = getFileCache(context);

            try (Writer writer = store.openWriter()) {
                if (mProfile != null) {
                    writer.write(Json2ObjectHelper.getGson().toJson(mProfile));
                    writer.flush();
                }
            } catch (IOException e) {
                LogHelper.logError(e);
            }
        }

        // Posted on every call, on the caller's thread. When the call comes through
        // getDataObservable, that is the main thread.
        EventBus.getDefault().post(
                new UserProfileModelEvent(UserProfileModelEvent.EventType.REFRESH_SUCCESS_EVENT, isChanged));
    }

    public boolean supportTimeline(int ftu_type) {
        // Bit 0 of ftu_type grants the timeline whatever the plan. For example, 3 & 1 is 1, so the
        // result is true; 2 & 1 is 0, so the result depends on whether the user is not free.
        return (ftu_type & 1) == 1
                || !isFreeUser();
    }

    public boolean supportTimeline() {
        // With no profile this is true, because isAnalyticsUser is then true.
        return !isFreeUser() || isAnalyticsUser();
    }


    public boolean supportTranslation(int ftu_type) {
        // Uses the same bit 0 test, with the review_translation feature as the alternative.
        return (ftu_type & 1) == 1
                || hasFeature("review_translation");
    }

    public UserProfileModel(UserProfile mProfile) {
        // Sets the profile directly, without reading or writing the cache file and without
        // touching the singleton.
        this.mProfile = mProfile;
    }
}
