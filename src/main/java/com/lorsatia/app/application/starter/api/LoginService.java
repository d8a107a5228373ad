/*
 * Declares the login-related requests: form-encoded POSTs to the OAuth2 token endpoint, and GETs
 * for the account list and the shared products. The token methods differ only in the fields they
 * send and in their return type. A Call runs when executed or enqueued, while an Observable issues
 * its request when subscribed.
 */
package com.lorsatia.app.application.starter.api;

import com.lorsatia.app.application.starter.model.OAuthModel;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {

    /**
     * Sends username and password fields; the grant type is whatever the caller passes in
     * grant_type.
     */
    @FormUrlEncoded
    @POST("/oauth2/access_token")
    Call<OAuthModel.ResponseModel> getTokenResult(@Field("client_id") String Aclient_id,
                                                      @Field("grant_type") String Agrant_type,
                                                      @Field("client_secret") String Aclient_secret,
                                                      @Field("username") String Ausername,
                                                      @Field("password") String Apassword);

    /**
     * Posts to the same endpoint as getTokenResult, but sends a refresh_token field in place of
     * username and password.
     */
    @FormUrlEncoded
    @POST("/oauth2/access_token")
    Call<OAuthModel.ResponseModel> refreshTokenResult(@Field("client_id") String Aclient_id,
                                                          @Field("grant_type") String Agrant_type,
                                                          @Field("client_secret") String Aclient_secret,
                                                          @Field("refresh_token") String Arefresh_token);
    @GET("/v1.2/accounts")
    Call<Json2ObjectHelper.AccountsContainer> getAccountList();

    /**
     * Sends the same five fields as getTokenResult; only the return type differs.
     */
    @FormUrlEncoded
    @POST("/oauth2/access_token")
    Observable<OAuthModel.ResponseModel> rxGetTokenResult(@Field("client_id") String Aclient_id,
                                                       @Field("grant_type") String Agrant_type,
                                                       @Field("client_secret") String Aclient_secret,
                                                       @Field("username") String Ausername,
                                                       @Field("password") String Apassword);

    @GET("/v1.2/mobile/sharing/products")
    Call<Json2ObjectHelper.SharingContainer> getSharedApps();

}
