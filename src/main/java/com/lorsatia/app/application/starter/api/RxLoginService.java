/*
 * Observable versions of the account-list and shared-products GETs; each request is made only when
 * its Observable is subscribed.
 */
package com.lorsatia.app.application.starter.api;

import com.lorsatia.app.framework.utils.Json2ObjectHelper;

import retrofit2.http.GET;

import rx.Observable;

public interface RxLoginService {

    @GET("/v1.2/accounts")
    Observable<Json2ObjectHelper.AccountsContainer> getAccountList();

    @GET("/v1.2/mobile/sharing/products")
    Observable<Json2ObjectHelper.SharingContainer> getSharedApps();

}
