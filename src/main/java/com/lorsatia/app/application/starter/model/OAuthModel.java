/*
 * Builds OAuth token requests and performs them synchronously through the LoginService from
 * ServiceFactory. A RequestModel is made for either the password grant or the refresh-token grant.
 * oauthSync must be told which one through isRefreshingToken, since that flag alone picks the
 * service method and the fields sent. The client id and secret are chosen by device class when the
 * request is constructed, and the reply is parsed by Gson into a ResponseModel. Every failure
 * leaves as an ApiException.
 */
package com.lorsatia.app.application.starter.model;

import app.network.ApiException;
import app.network.ServiceFactory;

import com.lorsatia.app.framework.utils.ActivityStubs;
import com.google.gson.annotations.SerializedName;

import com.lorsatia.app.application.starter.api.LoginService;
import retrofit2.Response;

import java.io.IOException;

public class OAuthModel {
    private static final String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";
    public static final String GRANT_TYPE_PASSWORD = "password";
    private static final String OAUTH_CLIENT_ID = "YOUR_OAUTH_CLIENT_ID";
    private static final String OAUTH_CLIENT_SECRET = "YOUR_OAUTH_CLIENT_SECRET";
    private static final String FEA_OAUTH_CLIENT_ID = "YOUR_FEA_OAUTH_CLIENT_ID";
    private static final String FEA_OAUTH_CLIENT_SECRET = "YOUR_FEA_OAUTH_CLIENT_SECRET";

    /**
     * Tablets get the FEA credential pair and other devices the default pair; clientSecret follows
     * the same test, so id and secret always come from the same pair.
     */
    public static String clientId() {
        return ActivityStubs.isTablet() ? FEA_OAUTH_CLIENT_ID : OAUTH_CLIENT_ID;
    }

    public static String clientSecret() {
        return ActivityStubs.isTablet() ? FEA_OAUTH_CLIENT_SECRET : OAUTH_CLIENT_SECRET;
    }

    /**
     * Fields the chosen constructor does not set stay null: a password request has no
     * refresh_token, and a refresh request has no username or password.
     */
    public static class RequestModel {
        String client_id;
        String grant_type;
        String client_secret;
        String refresh_token;
        public String username;
        public String password;

        public RequestModel(String username, String password) {
            this.client_id = OAuthModel.clientId();
            this.grant_type = GRANT_TYPE_PASSWORD;
            this.client_secret = OAuthModel.clientSecret();
            this.username = username;
            this.password = password;
        }

        public RequestModel(String refreshToken) {
            this.client_id = OAuthModel.clientId();
            this.grant_type = GRANT_TYPE_REFRESH_TOKEN;
            this.client_secret = OAuthModel.clientSecret();
            this.refresh_token = refreshToken;
        }
    }

    /**
     * Gson fills these from the JSON names given in SerializedName, so redirect_url lands in
     * redirectUrl.
     */
    public static class ResponseModel {
        @SerializedName("access_token")
        public String access_token;
        @SerializedName("refresh_token")
        public String refresh_token;
        @SerializedName("redirect_url")
        public String redirectUrl;
    }

    /**
     * execute runs the request on the calling thread and blocks until the server answers. Passing
     * true with a password-grant request sends a null refresh token, and passing false with a
     * refresh request sends null credentials.
     */
    public static ResponseModel oauthSync(RequestModel requestModel, boolean isRefreshingToken) throws ApiException {
        try {
            LoginService service = ServiceFactory.createQueryService();
            retrofit2.Call<ResponseModel> call = isRefreshingToken
                    ? service.refreshTokenResult(requestModel.client_id, requestModel.grant_type, requestModel.client_secret, requestModel.refresh_token)
                    : service.getTokenResult(requestModel.client_id, requestModel.grant_type, requestModel.client_secret, requestModel.username, requestModel.password);

            Response<ResponseModel> response = call.execute();
            // Only status 200 counts as success. Any other code, other 2xx codes included, becomes
            // an ApiException carrying the error body text (null when there is none) and that
            // code.
            if (response.code() == 200) {
                return response.body();
            } else {
                String errorBody = null;
                if (response.errorBody() != null) {
                    errorBody = response.errorBody().string();
                }
                throw new ApiException(errorBody, response.code());
            }
        } catch (IOException e) {
            // Network and read failures, including a failed read of the error body, get code -1,
            // which keeps them apart from real HTTP statuses.
            throw new ApiException(e.getMessage(), -1);
        }
    }
}
