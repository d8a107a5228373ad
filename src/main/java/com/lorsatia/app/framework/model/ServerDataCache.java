package com.lorsatia.app.framework.model;

import app.network.ApiClient;
import app.network.ServiceFactory;

import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.analytics.model.ProductList;
import com.lorsatia.app.application.analytics.model.SharedProductOwner;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.lorsatia.app.framework.utils.LogHelper;

import com.lorsatia.app.application.starter.api.LoginService;

import retrofit2.HttpException;

import java.io.IOException;
import java.util.List;

import rx.Observable;

import okhttp3.CacheControl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.lorsatia.app.application.analytics.api.AnalyticsProductService;

/**
 * Shared instance reached through getInstance(). The constructor is protected, so subclasses can
 * still create their own.
 */
public class ServerDataCache {
    public static final int MODE_LOAD_ONLY_CACHE = 1;
    public static final int MODE_LOAD_CACHE_AND_INTERNET = 2;
    public static final int MODE_LOAD_ONLY_INTERNET = 3;
    private static ServerDataCache mInstance;

    protected ServerDataCache() {
    }

    public static ServerDataCache getInstance() {
        if (mInstance == null) {
            mInstance = new ServerDataCache();
        }
        return mInstance;
    }

    /**
     * Builds a new request from the url() and headers() values of the given one, with cacheControl set to
     * CacheControl.FORCE_CACHE.
     */
    private Response loadFromCache(Request request) {
        CacheControl cacheControl = CacheControl.FORCE_CACHE;
        Request newRequest = new Request.Builder()
            .url(request.url())
            .headers(request.headers())
            .cacheControl(cacheControl)
            .build();

        try {
            return ApiClient.getInstance().getClient().newCall(newRequest).execute();
        } catch (IOException e) {
            LogHelper.logMessage(e.toString());
            return new Response.Builder()
                .request(newRequest)
                .protocol(Protocol.HTTP_1_1)
                .code(504)
                .message("Unsatisfiable Request (only-if-cached)")
                .body(ResponseBody.create(null, ""))
                .build();
        }
    }

    /**
     * When isSuccessful() is true, the body is parsed into clazz. If isSuccessful() is false or reading the body throws,
     * the status and body go to Observable.error wrapped in HttpException.
     */
    private <T> Observable<T> transformResponse(Response response, Class<T> clazz) {
        if (response.isSuccessful()) {
            try {
                return Observable.just(Json2ObjectHelper.getGson().fromJson(response.body().string(), clazz));
            } catch (IOException e) {
                LogHelper.logMessage(e.toString());
            }
        }
        return Observable.error(new HttpException(retrofit2.Response.error(response.code(), response.body())));
    }

    /**
     * Failures are only logged, so a caller cannot tell whether clearing worked.
     */
    public void clearCache() {
        try {
            ApiClient.getInstance().getClient().cache().evictAll();
        } catch (IOException e) {
            LogHelper.logError(e);
        }
    }

    /**
     * The service call is used only to get the request from request(). That request is then read from
     * cache, and the emitted value is the container's list field.
     */
    public Observable<List<Account>> loadCachedConnections() {
        return loadFromCache(ServiceFactory.createPrimaryService(LoginService.class).getAccountList().request(), Json2ObjectHelper.AccountsContainer.class)
            .flatMap(accountsContainer -> Observable.just(accountsContainer.accounts));
    }

    public Observable<List<SharedProductOwner>> loadCachedSharedApps() {
        return loadFromCache(ServiceFactory.createPrimaryService(LoginService.class).getSharedApps().request(), Json2ObjectHelper.SharingContainer.class)
            .flatMap(sharingContainer -> Observable.just(sharingContainer.sharings));
    }

    public Observable<List<Product>> loadCachedConnectApps(int accountId) {
        return loadFromCache(ServiceFactory.createPrimaryService(AnalyticsProductService.class).getProductList(accountId).request(), ProductList.class)
            .flatMap(productList -> Observable.just(productList.products));
    }

    /**
     * The cache lookup runs when this method is called, not later, because it is evaluated as the
     * argument to Observable.just.
     */
    public <T> Observable<T> loadFromCache(Request request, Class<T> clazz) {
        return Observable.just(loadFromCache(request))
            .flatMap(response -> transformResponse(response, clazz));
    }
}
