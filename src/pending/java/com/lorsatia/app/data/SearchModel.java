/*
 * Singleton that sends app search requests through RequestManager and posts parsed results to the
 * main thread. Each search registers its ResponseCallback in a synchronized list, and the callback
 * removes itself on a response or a failure. cancelAll cancels and clears whatever is still
 * pending.
 */
package com.lorsatia.app.data;

import android.os.Handler;
import android.os.Looper;

import com.lorsatia.app.config.AppConfig;
import com.lorsatia.app.network.ResponseCallback;
import com.lorsatia.app.data.model.SearchProduct;
import com.lorsatia.app.util.RequestManager;
import com.lorsatia.app.util.SearchParams;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearchModel {

    private static final String HTTP_REQUEST_TAG = "search_request";

    private static SearchModel mInstance;
    Handler mHandler;
    List<ResponseCallback> mSearchCallbacks;

    private SearchModel() {
        mSearchCallbacks = Collections.synchronizedList(new ArrayList<ResponseCallback>());
        // Bound to the main looper, so results reach the UI thread whatever thread the network
        // callback runs on.
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Lazily created under a double-checked lock on the class, so concurrent first calls construct
     * one instance.
     */
    public static SearchModel getInstance() {
        if (mInstance == null) {
            synchronized (SearchModel.class) {
                if (mInstance == null) {
                    mInstance = new SearchModel();
                }
            }
        }
        return mInstance;
    }

    public void search(final String countryCode, final List<String> keywords, final int page, final int pageSize, final SearchResultCallback callback) {
        // The configured URL format is filled with "apps" using a fixed English locale.
        String search_url = String.format(Locale.ENGLISH, AppConfig.getInstance().searchUrlFormat, "apps");

        final ResponseCallback responseCallback = new ResponseCallback() {


            @Override
            public void onResponseCallback(Response response) throws IOException {
                // Removes itself first, so cancelAll no longer reaches a request that has already
                // answered.
                mSearchCallbacks.remove(this);
                switch (response.code()) {
                    case 200:
                        // Only HTTP 200 is parsed; any other status reports failure with a null
                        // result. An IOException while reading the body leaves before
                        // notifyCallback, so the caller gets no result for that request.
                        String json = response.body().string();
                        SearchResult result = Json2ObjectHelper.getSearchResult(json);
                        notifyCallback(true, result);

                        break;
                    default:
                        notifyCallback(false, null);
                        break;
                }
            }

            @Override
            public void onFailureCallback(Request request, IOException e) {
                mSearchCallbacks.remove(this);
                notifyCallback(false, null);
            }

            // Delivers the result on the main thread
            private void notifyCallback(final boolean success, final SearchResult sr) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSearchResult(success, sr);
                    }
                });
            }


        };
        // Registered before sending, so cancelAll can reach the request while it is in flight.
        mSearchCallbacks.add(responseCallback);
        RequestManager.getInstance().sendRequest(
                HTTP_REQUEST_TAG,
                search_url,
                SearchParams.build(countryCode, keywords, page, pageSize),
                null,
                responseCallback
        );
    }

    public void search(String countryCode, String keyword, int page, int pageSize, SearchResultCallback callback) {
        // Wraps the single keyword in an immutable one-element list.
        search(countryCode, Collections.singletonList(keyword), page, pageSize, callback);
    }


    public void cancelAll() {
        // Holds the list's own lock because iterating a synchronizedList requires it. Adds and
        // removes from other threads wait until the loop ends.
        synchronized (mSearchCallbacks) {
            for (ResponseCallback callback : mSearchCallbacks) {
                callback.cancel();
            }
            mSearchCallbacks.clear();
        }
    }

    public interface SearchResultCallback {
        void onSearchResult(boolean success, SearchResult result);
    }

    public static class SearchResult {
        public List<SearchProduct> products;
        public int page_num;
        public int page_index;
    }

}
