/*
 * Declares the push-notification requests as Retrofit calls with form-encoded bodies: registering
 * and deregistering a device token, subscribing to message types and marking message types read.
 * Each returns Call<Void>, so only the response status carries the result, and nothing is sent
 * until the call is executed or enqueued.
 */
package com.lorsatia.app.application.notification;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface PushNotificationService {

    @FormUrlEncoded
    @POST("/v1.2/device/register")
    Call<Void> registerDevice(@Field("device_token") String deviceToken,
                                  @Field("market") String market,
                                  @Field("build") String build,
                                  @Field("package") String packageName,
                                  @Field("device") String device,
                                  @Field("lang") String langCode,
                                  @Field("message_types") String messageTypes,
                                  @Field("mode") String mode);

    /**
     * The Authorization header value is supplied per call by the caller's argument.
     */
    @FormUrlEncoded
    @POST("/v1.2/device/deregister")
    Call<Void> unRegisterDevice(@Header("Authorization") String oldUserAuthToken,
                                     @Field("device_token") String deviceToken);

    /**
     * Subscribes the registered device to the comma-separated message types.
     */
    @FormUrlEncoded
    @POST("/v1.2/device/subscribe")
    Call<Void> subscribeTopics(@Field("message_types") String messageTypes);

    /**
     * Sends the same form field as subscribeTopics, but to the notification-read endpoint.
     */
    @FormUrlEncoded
    @POST("/v1.2/notification/read")
    Call<Void> setMessageRead(@Field("message_types") String messageTypes);

}
