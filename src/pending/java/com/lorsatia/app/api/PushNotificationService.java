/*
 * Retrofit interface that registers and deregisters a device token for push messages and marks
 * message types read. All three calls are form-encoded POSTs with no response body.
 */
package com.lorsatia.app.api;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PushNotificationService {
  @FormUrlEncoded
  @POST("/v1.2/device/register")
  Call<Void> registerDevice(@Field("device_token") String device_token,
                            @Field("market") String market,
                            @Field("build") String build,
                            @Field("package") String packge,
                            @Field("device") String device,
                            @Field("lang") String lang,
                            @Field("message_types") String message_types);

  /**
   * Only this call sets the Authorization header from an argument, so the token is passed in
   * explicitly.
   */
  @FormUrlEncoded
  @POST("/v1.2/device/deregister")
  Call<Void> unRegisterDevice(@Header("Authorization") String token,
                              @Field("device_token") String device_token);

  @FormUrlEncoded
  @POST("/v1.2/notification/read")
  Call<Void> setMessageRead(@Field("message_types") String message_types);
}
