package com.lorsatia.app.framework.model;

import app.network.ApiClient;
import app.network.ServiceFactory;

import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.analytics.model.ProductList;
import com.lorsatia.app.application.analytics.model.SharedProductOwner;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.lorsatia.app.framework.utils.LogHelper;

import connections.ConnectionService;

import retrofit.a0_2;
import retrofit.l_2;

import java.io.IOException;
import java.util.List;

import k6.e_2;

import m5.f_2;
import m5.g0_2;
import m5.i0_2;

import products.ProductService;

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
     * Builds a new request from the j() and e() values of the given one, with cacheControl set to
     * f_2.o.
     */
    private i0_2 loadFromCache(g0_2 request) {
        f_2 cacheControl = f_2.o;
        g0_2 newRequest = new g0_2.a_2()
            .j(request.j())
            .e(request.e())
            .c(cacheControl)
            .b();

        try {
            return ApiClient.getInstance().getClient().b(newRequest).g();
        } catch (IOException e) {
            LogHelper.logMessage(e.toString());
            return new i0_2.a_2()
                .g(504)
                .l("Unsatisfiable Request (only-if-cached)")
                .c();
        }
    }

    /**
     * When n() is true, the body is parsed into clazz. If n() is false or reading the body throws,
     * the status and body go to e_2.m wrapped in l_2.
     */
    private <T> e_2<T> transformResponse(i0_2 response, Class<T> clazz) {
        if (response.n()) {
            try {
                return e_2.t(Json2ObjectHelper.getGson().fromJson(response.a().n(), clazz));
            } catch (IOException e) {
                LogHelper.logMessage(e.toString());
            }
        }
        return e_2.m(new l_2(a0_2.c(response.g(), response.a())));
    }

    /**
     * Failures are only logged, so a caller cannot tell whether clearing worked.
     */
    public void clearCache() {
        try {
            ApiClient.getInstance().getClient().d().c();
        } catch (IOException e) {
            LogHelper.logError(e);
        }
    }

    /**
     * The service call is used only to get the request from a(). That request is then read from
     * cache, and the emitted value is the container's list field.
     */
    public e_2<List<Account>> loadCachedConnections() {
        return loadFromCache(ServiceFactory.createPrimaryService(ConnectionService.class).getAccounts().a(), Json2ObjectHelper.AccountsContainer.class)
            .p(accountsContainer -> e_2.t(accountsContainer.accounts));
    }

    public e_2<List<SharedProductOwner>> loadCachedSharedApps() {
        return loadFromCache(ServiceFactory.createPrimaryService(ConnectionService.class).getSharings().a(), Json2ObjectHelper.SharingContainer.class)
            .p(sharingContainer -> e_2.t(sharingContainer.sharings));
    }

    public e_2<List<Product>> loadCachedConnectApps(int accountId) {
        return loadFromCache(ServiceFactory.createPrimaryService(ProductService.class).getProductList(accountId).a(), ProductList.class)
            .p(productList -> e_2.t(productList.products));
    }

    /**
     * The cache lookup runs when this method is called, not later, because it is evaluated as the
     * argument to e_2.t.
     */
    public <T> e_2<T> loadFromCache(g0_2 request, Class<T> clazz) {
        return e_2.t(loadFromCache(request))
            .p(response -> transformResponse(response, clazz));
    }
}
