/*
 * Retrofit interface for user preferences and OAuth2 token requests. Two methods post to the same
 * access_token path. One sends a username and password and the other a refresh token. Both also
 * send the client id, client secret and grant type.
 */
package com.lorsatia.app.api;

import com.lorsatia.app.data.model.OAuthModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginService {
  @GET("/v1.2/user/preference")
  Call<OAuthModel.UserPreferences> getUserPreferences();

  /**
   * The caller supplies grant_type, so it has to agree with the credential fields sent. Under
   * OAuth2, a password grant uses username and password.
   */
  @FormUrlEncoded
  @POST("/oauth2/access_token")
  Call<OAuthModel.ResponseModel> getTokenResult(@Field("client_id") String client_id,
                                                @Field("grant_type") String grant_type,
                                                @Field("client_secret") String client_secret,
                                                @Field("username") String username,
                                                @Field("password") String password);

  /**
   * This call uses the same path as getTokenResult but sends refresh_token in place of the user
   * credentials.
   */
  @FormUrlEncoded
  @POST("/oauth2/access_token")
  Call<OAuthModel.ResponseModel> refreshTokenResult(@Field("client_id") String client_id,
                                                    @Field("grant_type") String grant_type,
                                                    @Field("client_secret") String client_secret,
                                                    @Field("refresh_token") String refresh_token);
}
