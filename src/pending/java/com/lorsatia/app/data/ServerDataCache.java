/*
 * Serves API JSON as a singleton, reading from an in-memory cache or the network, with entries
 * keyed by URL plus sorted query parameters. dataWithURL answers from the cache when the mode
 * allows. Otherwise it queues the callback under the key, and only the first caller for a key
 * sends a request through RequestSender, passing any stored ETag. The OkHttp callback updates the
 * cache entry and posts an HttpResponseItem to a Handler on the main looper, which runs every
 * queued callback for that key and drops the key. init(Context) must run before the first
 * getInstance, because the constructor builds that Handler from sContext.
 */
package com.lorsatia.app.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lorsatia.app.R;
import com.lorsatia.app.api.ApiEndpoints;
import com.lorsatia.app.data.model.AnalyticsProduct;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.data.model.Product;
import com.lorsatia.app.util.CountryUtil;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.DateRangeUtils;
import com.lorsatia.app.util.FilterPrefs;
import com.lorsatia.app.util.NetworkUtils;
import com.lorsatia.app.util.RequestSender;
import com.lorsatia.app.util.UserSettings;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class ServerDataCache {

    /**
     * These are the codes passed to LoadDataCallbacks.onFinish: ERROR_OK is 0 and every failure
     * code is negative.
     */
    public static final int ERROR_OK = 0;
    public static final int ERROR_WRONG_CACHE_KEY = -1;
    public static final int ERROR_HTTP = -2;
    public static final int ERROR_JSON = -3;
    public static final int ERROR_UNKNOWN = -4;
    public static final int ERROR_AUTH = -5;
    public static final int ERROR_CANCEL = -6;
    public static final int ERROR_TOO_MANY_REQUESTS = -7;
    public static final int ERROR_NOT_MODIFIED = -8;
    public static final int ERROR_NOT_IN_CACHE = -9;
    /**
     * In cache-only mode a miss is reported without any network call. Cache-and-internet goes to
     * the network only on a miss. Internet-only skips the cache lookup but still queues behind an
     * in-flight request for the same key.
     */
    public static final int MODE_LOAD_ONLY_CACHE = 1;
    public static final int MODE_LOAD_CACHE_AND_INTERNET = 2;
    public static final int MODE_LOAD_ONLY_INTERNET = 3;
    /**
     * Intervals are in seconds and are compared with lastUpdateTime, which is also in seconds. A
     * negative interval makes dataInCache ignore age, 12 hours applies to top charts and 1 hour to
     * sales dates.
     */
    public static final long NEVER_EXPIRED_INTERVAL = -1;
    public static final long SS_TOP_CHART_LIST_EXPIRED_INTERVAL = 60 * 60 * 12;
    public static final long LAST_SALES_DATE_EXPIRED_INTERVAL = 60 * 60;
    private static Context sContext = null;
    private static ServerDataCache mInstance = null;
    /**
     * Filled lazily from UserSettings the first time a parameterized key is built and then reused,
     * so a later currency change in settings is not picked up while this value is non-empty.
     */
    private String currency = null;
    /**
     * A key is present exactly while a request for it is in flight; its list holds every caller
     * waiting for that response.
     */
    private Map<String, List<LoadDataCallbacks>> mPendingCallback;
    private DataCache mCache;
    private Handler mHttpResponseHandler = null;
    private Callback mOKHttpCallBack = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            // The cache key is read back from the request tag, so the response can be matched with
            // the waiting callbacks.
            String cacheKey = call.request().tag().toString();
            if (cacheKey != null) {
                String errorMessage = e.getMessage();
                // The exception message is matched against the same reason strings that
                // updateFailedCacheItem stores. Null data is posted, so
                // callAndClearPendingCallbacks falls back to any cached JSON.
                int errorCode = convertErrorCode(errorMessage);
                updateFailedCacheItem(cacheKey, errorMessage);
                HttpResponseItem item = getHttpResponseItem(cacheKey, null, errorCode);
                sendResponse(item);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            String cacheKey = response.request().tag().toString();

            if (cacheKey != null) {
                CacheItem cacheItem = null;
                String data = null;
                int errorCode = ERROR_OK;
                switch (response.code()) {
                    case HttpURLConnection.HTTP_OK:
                        // The body is read fully into a string before the response is closed
                        // further down.
                        data = response.body().string();
                        String newEtag = response.header("ETag");
                        cacheItem = updateSuccessCacheItem(cacheKey, data, newEtag);
                        break;
                    case HttpURLConnection.HTTP_NOT_MODIFIED:
                        errorCode = ERROR_NOT_MODIFIED;
                        // for we use etag for writing cache, and when use etag for
                        // loading data, json data is passed as null. However, data
                        // from "null" param should be ignored, and using data from cache.
                        cacheItem = updateSuccessCacheItem(cacheKey, null, null);
                        break;
                    case 429: // Too Many Requests
                        errorCode = ERROR_TOO_MANY_REQUESTS;
                        // These reason strings are exactly the ones convertErrorCode recognizes,
                        // so keep them in step if they change.
                        updateFailedCacheItem(cacheKey, "Too many requests");
                        break;
                    case HttpURLConnection.HTTP_UNAUTHORIZED:
                        errorCode = ERROR_AUTH;
                        updateFailedCacheItem(cacheKey, "Received authentication challenge is null");
                        break;
                    default:
                        errorCode = ERROR_HTTP;
                        updateFailedCacheItem(cacheKey, "Network error");
                        break;
                }
                response.close();

                // For both 200 and 304 the callbacks receive the cache entry's JSON. After a 304
                // that is the previously stored body, which may be null if no entry ever held
                // data.
                if (cacheItem != null) {
                    data = cacheItem.jsonData;
                }

                HttpResponseItem item = getHttpResponseItem(cacheKey, data, errorCode);
                sendResponse(item);
            }
        }

        private int convertErrorCode(String errorMessage) {
            // A null message, or any message not listed below, stays ERROR_HTTP.
            int errorCode = ERROR_HTTP;

            if(errorMessage != null) {
                switch(errorMessage) {
                    case "Received authentication challenge is null":
                        errorCode = ERROR_AUTH;
                    break;
                    case "Too many requests":
                        errorCode = ERROR_TOO_MANY_REQUESTS;
                        break;
                }
            }

            return errorCode;
        }
    };

    protected ServerDataCache() {
        mCache = new DataCache();
        mPendingCallback = new HashMap<>();


        // Binding the Handler to the main looper makes every pending callback run on the main
        // thread, even though responses arrive on OkHttp threads.
        mHttpResponseHandler = new Handler(sContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                HttpResponseItem item = (HttpResponseItem) msg.obj;
                callAndClearPendingCallbacks(item.cacheKey, item.jsonData, item.errorCode);
            }
        };
    }

    public static void init(Context context) {
        ServerDataCache.sContext = context;
    }

    /**
     * The instance is created lazily on first use; sContext must already be set by init.
     */
    public static ServerDataCache getInstance() {
        if (mInstance == null) {
            mInstance = new ServerDataCache();
        }
        return mInstance;
    }

    /**
     * Null arguments keep the stored JSON or ETag. This is how a 304 refreshes lastUpdateTime
     * without losing the cached body. The entry is stored again under the key.
     */
    final CacheItem updateSuccessCacheItem(String cacheKey, String jsonData, String etag) {
        CacheItem cacheItem = mCache.get(cacheKey);
        if (cacheItem == null) {
            cacheItem = new CacheItem();
        }

        if (jsonData != null) {
            cacheItem.jsonData = jsonData;
        }

        if (etag != null) {
            cacheItem.etag = etag;
        }

        cacheItem.lastUpdateTime = System.currentTimeMillis() / 1000;
        mCache.add(cacheKey, cacheItem);
        return cacheItem;
    }

    /**
     * Only failure time and reason change; existing JSON and lastUpdateTime are kept, so stale
     * data can still be served.
     */
    final void updateFailedCacheItem(String cacheKey, String lastFailReason) {
        CacheItem cacheItem = mCache.get(cacheKey);
        if (cacheItem == null) {
            cacheItem = new CacheItem();
        }
        cacheItem.lastFailTime = System.currentTimeMillis() / 1000;
        cacheItem.lastFailReason = lastFailReason;
        mCache.add(cacheKey, cacheItem);
    }

    final HttpResponseItem getHttpResponseItem(String cacheKey, String jsonData, int errorCode) {
        HttpResponseItem item = new HttpResponseItem();
        item.cacheKey = cacheKey;
        item.jsonData = jsonData;
        item.errorCode = errorCode;
        return item;
    }

    /**
     * Hands the result to the main-thread Handler instead of calling callbacks on the network
     * thread.
     */
    final void sendResponse(HttpResponseItem item) {
        Message msg = mHttpResponseHandler.obtainMessage();
        msg.obj = item;
        mHttpResponseHandler.sendMessage(msg);
    }

    public void clearCache() {
        mCache.clear();
    }

    @Override
    public String toString() {
        return "Cache items = " + mCache.size();
    }

    public void preloadForProduct(Context context, Product product, int period, Date endDate) {
        // Does nothing when offline. The no-op callback means results only fill the cache.
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Preloading only fills the cache; results are ignored
            LoadDataCallbacks callback = new LoadDataCallbacks() {
                @Override
                public void onFinish(String data, boolean fromCache, boolean fromNetwork, int errorCode) {

                }
            };
            String country;
            String dataType;
            String granularity;
            // Country sales are preloaded only for analytics products; other products just read
            // their filters from the SS section.
            if (product instanceof AnalyticsProduct) {
                AnalyticsProduct analyticsProduct = (AnalyticsProduct) product;
                country = FilterPrefs.getCountry(FilterPrefs.Section.AN);
                dataType = FilterPrefs.getDataType(FilterPrefs.Section.AN);
                granularity = FilterPrefs.getGranularity(FilterPrefs.Section.AN);

                preloadCountrySalesPage(analyticsProduct.getParentAccountId(), product.product_id, period, endDate, dataType, granularity, callback);
            } else {
                country = FilterPrefs.getCountry(FilterPrefs.Section.SS);
                dataType = FilterPrefs.getDataType(FilterPrefs.Section.SS);
                granularity = FilterPrefs.getGranularity(FilterPrefs.Section.SS);
            }

            // Ratings are fetched only for markets that report rating support; rank history is
            // always requested.
            if (Market.fromString(product.market).isSupportRating()) {
                preloadRatingsPage(product.vertical, product.market, product.product_id, callback);
            }

            String device_code = null;
            if (product.device_codes != null) {
                // An "iphone" device code wins over "ipad" when both are present; with neither,
                // the device code stays null.
                if (product.device_codes.contains("iphone")) {
                    device_code = "iphone";
                } else if (product.device_codes.contains("ipad")) {
                    device_code = "ipad";
                }
            }

            // A country that fails validation is replaced with the user's configured country code.
            if (!CountryUtil.isValidCountry(country)) {
                country = UserSettings.getInstance().getCountryCode();
            }

            preloadHistoryRankPages(product.vertical, product.market, product.product_id, device_code, country, period, dataType, granularity, callback);
        }
    }

    private void preloadDetailPage(String vertical, String market, String productId, LoadDataCallbacks callback) {
        getProductDetails(vertical, market, ApiClient.getAssetByVertical(vertical), productId, MODE_LOAD_CACHE_AND_INTERNET, callback);
    }

    private void preloadReviewsPage(String vertical, String market, String productId, LoadDataCallbacks callback) {
        getProductReviews(vertical, market, ApiClient.getAssetByVertical(vertical), productId, MODE_LOAD_CACHE_AND_INTERNET, callback);
    }

    private void preloadRatingsPage(String vertical, String market, String productId, LoadDataCallbacks callback) {
        getProductRatings(vertical, market, ApiClient.getAssetByVertical(vertical), productId, MODE_LOAD_CACHE_AND_INTERNET, callback);
    }

    private void preloadHistoryRankPages(String vertical, String market, String productId, String deviceCode, String countryCode, int period, String dataType, String granularity, LoadDataCallbacks callback) {
        // Rank history parameters are built for today's date rather than the endDate passed to
        // preloadForProduct.
        Map<String, String> params = DateRangeUtils.buildRankHistoryParams(countryCode, deviceCode, period, DateFormats.format(new Date()), dataType, granularity);
        getProductRankHistory(vertical, market, ApiClient.getAssetByVertical(vertical), productId, params, MODE_LOAD_CACHE_AND_INTERNET, callback);
    }

    private void preloadCountrySalesPage(int parentId, String productId, int period, Date endDate, String dataType, String granularity, LoadDataCallbacks callback) {
        Map<String, String> selected = DateRangeUtils.buildSalesParams(period, endDate, dataType, granularity, null, "country");
        getProductSales(parentId, productId, selected, MODE_LOAD_CACHE_AND_INTERNET, callback);

        // For periods other than -1 and 3, a second request fetches comparison sales for the same
        // product.
        if(period != -1 && period != 3) {
            selected = DateRangeUtils.buildComparisonSalesParams(period, endDate, null, "country");
            getProductSales(parentId, productId, selected, MODE_LOAD_CACHE_AND_INTERNET, callback);
        }
    }

    public void cancelAll() {
        // Keys are copied first because callAndClearPendingCallbacks removes entries from the map
        // that would otherwise be iterated.
        List<String> keyToRemove = new ArrayList<>();
        keyToRemove.addAll(mPendingCallback.keySet());

        for (String cacheKey : keyToRemove) {
            // Each waiting callback gets ERROR_CANCEL along with any cached JSON. A response
            // arriving later finds no pending list and only logs an error.
            callAndClearPendingCallbacks(cacheKey, null, ERROR_CANCEL);
        }
        mPendingCallback.clear();
    }

    /**
     * Sorting the params makes the key independent of map order. Base "u" with {b=2, a=1} and
     * currency USD gives "u?a=1&b=2&currency=USD&". Null params give the bare base URL without a
     * currency, and a null base URL gives a null key.
     */
    private String generateCacheKey(String baseUrl, Map<String, String> params) {
        String cacheKey = baseUrl;
        if (params != null) {
            // Adds currency to the caller's map itself, so the request later sent with the same
            // map carries the currency that is part of the key.
            addCurrencyToParams(params);
            if (baseUrl != null) {
                cacheKey = baseUrl;
                cacheKey += "?";

                SortedSet<String> keys = new TreeSet<String>(params.keySet());
                for (String key : keys) {
                    String value = params.get(key);
                    cacheKey += (key + "=" + value + "&");
                }
            }
        }
        baseUrl = cacheKey;
        return baseUrl;
    }

    /**
     * The key is removed before callbacks run, so a callback that requests the same key again
     * starts a fresh request instead of joining a finished one.
     */
    final void callAndClearPendingCallbacks(String cacheKey, String data, int errorCode) {
        List<LoadDataCallbacks> pendingCallbacks = mPendingCallback.get(cacheKey);
        mPendingCallback.remove(cacheKey);
        if (pendingCallbacks == null) {
            Log.e("LorsaTia", "pendingCallbacks is null");
        } else {
            if (data == null) {
                // With no new data, any cached JSON is used regardless of age.
                data = dataInCache(cacheKey, NEVER_EXPIRED_INTERVAL);
            }
            for (LoadDataCallbacks callback : pendingCallbacks) {
                callback.onFinish(data, false, true, errorCode);
            }
        }
    }

    private String dataInCache(String cacheKey, long expiredInterval) {
        String jsonData = null;
        if (mCache != null && cacheKey != null) {
            CacheItem cacheItem = mCache.get(cacheKey);
            if (cacheItem != null) {
                long current = System.currentTimeMillis() / 1000;
                // Example: interval 3600, last update at 1000 and now 4700 gives 3700 > 3600, so
                // the entry counts as expired and null is returned. A never-updated entry has
                // lastUpdateTime 0 and expires for any non-negative interval.
                if (expiredInterval < 0 || (current - cacheItem.lastUpdateTime) <= expiredInterval) {
                    cacheItem.lastQueryTime = System.currentTimeMillis() / 1000;
                    Log.v("LorsaTia", "Performance : Get Data In Cache(" + mCache.size() + "); data size = "
                            + "; cacheKey = " + cacheKey);
                    jsonData = cacheItem.jsonData;
                }
            }
        }
        return jsonData;
    }

    private void addCurrencyToParams(Map<String, String> params) {
        if(params != null) {
            if( TextUtils.isEmpty(currency)) {
                currency = UserSettings.getInstance().getCurrency();
            }
            // A currency already present in the params is never overwritten, and nothing is added
            // when no currency is known.
            if (params.get("currency") == null && !TextUtils.isEmpty(currency)) {
                params.put("currency", currency);
            }
        }
    }

    public boolean dataWithURL(String baseUrl, Map<String, String> params, int mode, LoadDataCallbacks callback) {
        return dataWithURL(baseUrl, params, mode, callback, NEVER_EXPIRED_INTERVAL);
    }

    /**
     * Returns true only when the callback was queued for a network response. It returns false when
     * the callback was answered synchronously from the cache or with an error, and when the
     * callback is null, in which case nothing is fetched.
     */
    public boolean dataWithURL(String baseUrl, Map<String, String> params, int mode, LoadDataCallbacks callback, long expiredInterval) {
        boolean useCallback = false;
        String cacheKey = generateCacheKey(baseUrl, params);
        if (callback != null) {
            if (cacheKey == null) {
                callback.onFinish(null, false, false, ERROR_WRONG_CACHE_KEY);
            } else {
                String data;
                if (mode != MODE_LOAD_ONLY_INTERNET) {
                    data = dataInCache(cacheKey, expiredInterval);
                    if (data != null) {
                        callback.onFinish(data, true, false, ERROR_OK);
                        return useCallback;
                    } else if (mode == MODE_LOAD_ONLY_CACHE) {
                        callback.onFinish(null, false, false, ERROR_NOT_IN_CACHE);
                        return useCallback;
                    }
                }

                List<LoadDataCallbacks> pendingCallbacks = mPendingCallback.get(cacheKey);
                // Concurrent requests for one key share a single network call; later callers just
                // join the list.
                if (pendingCallbacks != null) {
                    pendingCallbacks.add(callback);
                    useCallback = true;
                } else {
                    pendingCallbacks = new ArrayList<LoadDataCallbacks>(1);
                    pendingCallbacks.add(callback);
                    mPendingCallback.put(cacheKey, pendingCallbacks);
                    useCallback = true;

                    // Sending the stored ETag allows a 304 reply, which then reuses the cached
                    // JSON.
                    CacheItem cacheItem = mCache.get(cacheKey);
                    String etag = null;
                    if (cacheItem != null) {
                        etag = cacheItem.etag;
                    }
                    RequestSender sendRequst = RequestSender.getInstance();
                    sendRequst.sendRequest(cacheKey, baseUrl, params, etag, mOKHttpCallBack);
                }
            }
        }
        return useCallback;
    }

    /**
     * Reads the cache synchronously, ignoring age. It returns null for a null key or a miss and
     * never touches the network.
     */
    public String dataWithURLInCache(String baseUrl, Map<String, String> params) {
        String data = null;
        String cacheKey = generateCacheKey(baseUrl, params);
        if (cacheKey == null) {
            return null;
        } else {
            data = dataInCache(cacheKey, NEVER_EXPIRED_INTERVAL);
        }
        return data;
    }

    /**
     * Only detaches the callback; the request keeps running and still updates the cache. An
     * emptied list stays in the map until the response arrives.
     */
    public void removeCallBack(LoadDataCallbacks callback) {
        if (callback != null) {
            for (List<LoadDataCallbacks> list : mPendingCallback.values()) {
                list.remove(callback);
            }
        }
    }

    /**
     * Endpoints without params use the bare URL as the key, and no currency is added to them.
     */
    public boolean getAccoutsList(int mode, LoadDataCallbacks callback) {
        return dataWithURL(ApiEndpoints.getInstance().accountListUrl, null, mode, callback);
    }

    public String getAccountListFromCacheSync() {
        return dataWithURLInCache(ApiEndpoints.getInstance().accountListUrl, null);
    }

    public boolean getProductList(int accountId, int mode, LoadDataCallbacks callback) {
        // Locale.ENGLISH keeps the formatted IDs in ASCII digits whatever the device locale, so
        // keys and URLs stay stable.
        return dataWithURL(String.format(Locale.ENGLISH, ApiEndpoints.getInstance().productListUrl, accountId), null, mode, callback);
    }

    public String getProductListFromCacheSync(int accountId) {
        return dataWithURLInCache(String.format(Locale.ENGLISH, ApiEndpoints.getInstance().productListUrl, accountId), null);
    }

    public boolean getSharedProductList(int mode, LoadDataCallbacks callback) {
        return dataWithURL(ApiEndpoints.getInstance().sharedProductListUrl, null, mode, callback);
    }

    public String getSharedProductListFromCacheSync() {
        return dataWithURLInCache(ApiEndpoints.getInstance().sharedProductListUrl, null);
    }

    public boolean getAccountSales(int accountId, Map<String, String> params, int mode, LoadDataCallbacks callback) {
        return dataWithURL(String.format(Locale.ENGLISH, ApiEndpoints.getInstance().accountSalesUrl, accountId), params, mode, callback);
    }

    public boolean getProductSales(int accountId, String productId, Map<String, String> params, int mode, LoadDataCallbacks callback) {
        return dataWithURL(String.format(Locale.ENGLISH, ApiEndpoints.getInstance().productSalesUrl, accountId, productId), params, mode, callback);
    }

    public boolean getProductIaps(int accountId, String productId, int mode, LoadDataCallbacks callback) {
        return dataWithURL(String.format(Locale.ENGLISH, ApiEndpoints.getInstance().productIapsUrl, accountId, productId), null, mode, callback);
    }

    public boolean getProductReviews(String vertical, String market, String asset, String productId, int mode, LoadDataCallbacks callback) {
        return dataWithURL(String.format(Locale.ENGLISH, ApiEndpoints.getInstance().productReviewsUrl, vertical, market, asset, productId), null, mode, callback);
    }

    public boolean getProductRatings(String vertical, String market, String asset, String productId, int mode, LoadDataCallbacks callback) {
        return dataWithURL(String.format(Locale.ENGLISH, ApiEndpoints.getInstance().productRatingsUrl, vertical, market, asset, productId), null, mode, callback);
    }

    public boolean getProductRankHistory(String vertical, String market, String asset, String productId, Map<String, String> params, int mode, LoadDataCallbacks callback) {
        return dataWithURL(String.format(Locale.ENGLISH, ApiEndpoints.getInstance().productRankHistoryUrl, vertical, market, asset, productId), params, mode, callback);
    }

    public boolean getProductDetails(String vertical, String market, String asset, String productId, int mode, LoadDataCallbacks callback) {
        return dataWithURL(String.format(Locale.ENGLISH, ApiEndpoints.getInstance().productDetailsUrl, vertical, market, asset, productId), null, mode, callback);
    }

    public boolean getUserPreference(int mode, LoadDataCallbacks callback) {
        return dataWithURL(ApiEndpoints.getInstance().userPreferenceUrl, null, mode, callback);
    }

    /**
     * Cached top-chart lists are served for at most 12 hours before the network is asked again.
     */
    public boolean getSSTopChartList(String country, String category, Map<String, String> params, int mode, LoadDataCallbacks callback) {
        return dataWithURL(String.format(Locale.ENGLISH, ApiEndpoints.getInstance().sstopChartListUrl, country, category), params, mode, callback, SS_TOP_CHART_LIST_EXPIRED_INTERVAL);
    }

    /**
     * The last sales date is treated as fresh for one hour.
     */
    public boolean getSalesDate(int accountId, String productId, int mode, LoadDataCallbacks callback) {
        return dataWithURL(String.format(Locale.ENGLISH, ApiEndpoints.getInstance().salesDateUrl, accountId, productId), null, mode, callback, LAST_SALES_DATE_EXPIRED_INTERVAL);
    }

    /**
     * ERROR_OK maps to an empty string. Codes without their own case, such as not-modified, cancel
     * or not-in-cache, get the generic unknown-error text.
     */
    public String getDescriptiveErrorMessage(Context context, int errorCode) {
        String errorMessage;

        switch (errorCode) {
            case ServerDataCache.ERROR_HTTP:
            case ServerDataCache.ERROR_UNKNOWN:
                errorMessage = context.getString(R.string.network_problem_title);
                break;
            case ServerDataCache.ERROR_OK:
                errorMessage = "";
                break;
            case ServerDataCache.ERROR_AUTH:
                errorMessage = context.getString(R.string.error_incorrect_password);
                break;
            case ServerDataCache.ERROR_TOO_MANY_REQUESTS:
                errorMessage = context.getString(R.string.error_too_many_requests);
                break;
            default:
                errorMessage = context.getString(R.string.error_unknown);
        }

        return errorMessage;
    }

    /**
     * Maps an HTTP status the same way onResponse's error cases do; any status not listed gives
     * ERROR_HTTP.
     */
    public static int convertHttpCodeToErrorCode(int httpCode) {
        int errorCode = ERROR_HTTP;

        switch (httpCode) {
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                errorCode = ERROR_NOT_MODIFIED;
                break;
            case 429: // Too Many Requests
                errorCode = ERROR_TOO_MANY_REQUESTS;
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                errorCode = ERROR_AUTH;
                break;
        }

        return errorCode;
    }

    public void clearExpiredCache() {
        mCache.clearExpired();
    }

    public interface LoadDataCallbacks {
        /**
         * fromCache is true only for a synchronous cache hit. The third flag is true when the
         * result comes from the pending-callback path after a network reply or a cancel.
         */
        void onFinish(String data, boolean fromCache, boolean oneOfPendingRequests, int errorCode);
    }

    /**
     * Carries a key, body and error code from the OkHttp thread to the main-thread Handler inside
     * a Message.
     */
    static class HttpResponseItem {
        String cacheKey;
        String jsonData;
        int errorCode;
    }
}
