/*
 * Builds and holds the single OkHttpClient used for API calls and keeps its requests signed with
 * the current access token. Each request passes through authInterceptor, which sets User-Agent and
 * a Bearer token, then responseInterceptor, which checks 403 bodies for a forced password reset. A
 * 401 reaches the authenticator, which lets one thread refresh the token through OAuthModel while
 * others wait on the same lock, then retries with the token stored in UserInfo. init should supply
 * the context and user agent before getInstance first builds the client; static helpers map HTTP
 * statuses to error codes and codes to messages.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.lorsatia.app.application.starter.model.OAuthModel;
import com.lorsatia.app.framework.model.ManifestMetadataUtil;
import com.lorsatia.app.framework.model.UserInfo;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.HttpClientExtras;
import com.lorsatia.app.framework.utils.HttpClientSetup;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.lorsatia.app.framework.utils.LogHelper;
import com.google.gson.annotations.SerializedName;

import account.WebUrls;

import app.session.PasscodeReset;
import app.storage.CredentialStore;
import app.storage.IoUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;
import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;

public class ApiClient {
    /**
     * Published through double-checked locking in getInstance; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile ApiClient instance = null;
    private OkHttpClient client = null;
    private static Context context;
    /**
     * Runs when each call executes and reads the token at that moment, so calls queued before a
     * refresh still go out with the newest token.
     */
    private Interceptor authInterceptor = chain -> applyAuth(chain);
    private Interceptor responseInterceptor = chain -> handleForbidden(chain);
    /**
     * OkHttp asks this on a 401; returning a request retries it, returning null hands the 401 back
     * to the caller.
     */
    private okhttp3.Authenticator authenticator = new okhttp3.Authenticator() {
        // Shared by every authenticate call on this client, so concurrent 401s line up behind a
        // single refresh.
        private Lock lock = new ReentrantLock();

        @Override
        public Request authenticate(Route route, Response response) {

            // The token request itself was rejected, give up on it
            final String url = response.request().url().toString();
            if (url.equals(WebUrls.getInstance().accessTokenUrl)) {
                return null;
            }

            // countRetries counts this response plus each one reached through priorResponse(). A count of 3
            // stops here, so at most two retries follow the first failure.
            if (countRetries(response) >= 3) {
                // could not fix the unauthorized response, give up and return null
                return null;
            }

            try {
                // Only one thread refreshes the token, the others wait for it
                if (lock.tryLock()) {
                    // refreshAccessToken returns true both after saving a new token and after a
                    // network error, so the retry may still carry the old token.
                    boolean tokenUpdated = refreshAccessToken();
                    if (tokenUpdated) {
                        return addAuthHeaders(response.request()); // sign in with new access token
                    }
                } else {
                    // Blocks until the refreshing thread releases the lock, then retries with
                    // whatever token UserInfo holds by then, without checking whether that refresh
                    // succeeded.
                    lock.lock();
                    return addAuthHeaders(response.request()); // sign in with newer access token
                }
            } catch (ApiException e) {
                // A refresh that fails for any reason but a network error, including not being
                // logged in, is reported to PasscodeReset and the request gives up below.
                PasscodeReset.onTokenRefreshFailed();
            } finally {
                // Runs on every path, including the returns above; both branches hold the lock by
                // now, and any unlock error is only logged.
                try {
                    lock.unlock();
                } catch (Exception exception) {
                    LogHelper.logError(exception);
                }
            }
            return null;
        };
    };

    private static String userAgent = null;

    /**
     * Maps an HTTP status to the app's negative error code: 401 gives -5 and 429 gives -7, while
     * any unlisted status such as 500 falls to -2.
     */
    public static int toErrorCode(int statusCode) {
        switch (statusCode) {
            case 304:
                return -8;
            case 401:
                return -5;
            case 429:
                return -7;
            case 450:
                return -9;
            default:
                return -2;
        }
    }

    /**
     * Turns an error code into user text, so toErrorCode(401) = -5 yields the incorrect-password
     * string; several codes share a message, 0 yields an empty string, and any unlisted code, such
     * as 10001 from ErrorCodeParser, gets the unknown-error text.
     */
    public static String getErrorMessage(Context context, int errorCode) {
        switch (errorCode) {
            case -9:
            case -6:
            case -3:
            case -1:
                return context.getString(R.string.domain_blocked_error_message);
            case -7:
                return context.getString(R.string.error_too_many_requests);
            case -5:
                return context.getString(R.string.error_incorrect_password);
            case -4:
            case -2:
                return context.getString(R.string.network_problem_title);
            case 0:
                return "";
            default:
                return context.getString(R.string.error_unknown);
        }
    }

    /**
     * True only when an active network exists and is connected or connecting; no active network
     * gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    /**
     * Authorization is set only while logged in; otherwise a call's own header (the old token of
     * PushNotificationService.unRegisterDevice) is kept. It reads the token at call time, so a
     * retry after a refresh uses the new token.
     */
    private Request addAuthHeaders(final Request request) {
        Request.Builder building = request.newBuilder();
        // Removing first keeps a single User-Agent header even when the request, or a retried copy
        // of it, already carries one.
        building.removeHeader("User-Agent");
        building.addHeader("User-Agent", userAgent);
        if (UserInfo.getInstance().isLogined()) {
            building.removeHeader("Authorization");
            building.addHeader("Authorization", "Bearer " + UserInfo.getInstance().token);
        }

        return building.build();
    }

    /**
     * Only the first call sets userAgent, read from manifest metadata with a fixed fallback; every
     * call replaces the stored context, which the client reads when it is first built.
     */
    public static void init(Context applicationContext) {
        if (userAgent == null) {
            // try to get user_agent id from AndroidManifest.xml
            // <meta-data android:name="user_agent" android:value="project:version" />
            userAgent = ManifestMetadataUtil.getString(applicationContext, "user_agent", "YOUR_APP_ID:4.2");
        }
        context = applicationContext;
    }

    /**
     * Private so getInstance is the only way in; the client is built once here, using the external
     * cache directory of the context stored by init.
     */
    private ApiClient() {
        buildClient();
    }

    private synchronized void buildClient() {
        if (client == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder();

            builder.cache(new okhttp3.Cache(IoUtils.getExternalCacheDir(context), 104857600 /* 100MB */));
            // Each timeout is 15 seconds, calls run on the shared AAApplication.EXECUTOR, and the
            // pool keeps up to 5 idle connections for 5 minutes.
            builder.connectTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .readTimeout(15, TimeUnit.SECONDS)
                        .dispatcher(new Dispatcher(AAApplication.EXECUTOR))
                        .connectionPool(new ConnectionPool(5, 5 * 60, TimeUnit.SECONDS));

            // Application interceptors run in the order added, so handleForbidden sees the request
            // already signed by applyAuth.
            builder.addInterceptor(authInterceptor).addInterceptor(responseInterceptor).authenticator(authenticator);

            HttpClientSetup.apply(builder);
            HttpClientExtras.apply(builder);

            client = builder.build();
        }
    }

    private Response applyAuth(Interceptor.Chain chain) throws IOException {
        final Request request = addAuthHeaders(chain.request());
        return chain.proceed(request);
    }

    /**
     * Passes every response through except a 403, whose body is peeked rather than consumed so the
     * caller can still read it.
     */
    private static Response handleForbidden(Interceptor.Chain chain) throws IOException {
        final Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.code() == 403) {
            // Try to check API error string, if the error identify as FORCE_PASSWORD_RESET
            // we will force user to change password.
            final ResponseBody errorBody = response.peekBody(Long.MAX_VALUE);
            try {
                String errorString = errorBody.string();
                // A body mentioning mobile-domain-blacklisted never triggers a reset; otherwise
                // the JSON error field has to equal FORCE_PASSWORD_RESET, ignoring case. A body
                // that is not such JSON, or lacks the field, throws and lands in the catch.
                if (!errorString.contains("mobile-domain-blacklisted")
                        && Json2ObjectHelper.getGson().fromJson(errorString, ErrorResponse.class).error.equalsIgnoreCase("FORCE_PASSWORD_RESET")) {
                    PasscodeReset.onForcePasswordReset();
                }
            } catch (Exception exception) {
                // The error body could not be read, send the request again
                response.close();
                response = chain.proceed(request);
            }
        }
        return response;
    }

    /**
     * Gson target holding only the error field of a 403 body.
     */
    private class ErrorResponse {
        @SerializedName("error")
        String error;
    }

    private ApiException createError(String description) {
        // Every error raised in this class carries code -1.
        return new ApiException(description, -1);
    }

    /**
     * Both tokens have to be non-empty; otherwise nothing is saved and an ApiException is thrown,
     * which authenticate routes to PasscodeReset.
     */
    private void saveTokens(String username, OAuthModel.ResponseModel tokenResponse) throws ApiException {
        String accessToken = tokenResponse.access_token;
        String refreshToken = tokenResponse.refresh_token;
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            throw createError("Server internal error");
        }
        saveUserSession(username, accessToken, refreshToken);
    }

    /**
     * Throws when no user is logged in; otherwise trades the stored refresh token for new tokens
     * and saves them under the current username. Because a network error also returns true,
     * callers cannot tell from the result whether the token changed.
     */
    private boolean refreshAccessToken() throws ApiException {
        if (UserInfo.getInstance().isLogined() == false) {
            throw createError("Received authentication challenge is null");
        }
        String refreshToken = UserInfo.getInstance().refreshToken;
        OAuthModel.ResponseModel response = null;
        try {
            response = OAuthModel.oauthSync(new OAuthModel.RequestModel(refreshToken), true);
        } catch (ApiException exception) {
            AnalyticsTracker.trackOAuth(context, "Refresh token failed");
            // The message is compared exactly, so any other wording is rethrown to authenticate.
            if (exception.getMessage().equals("Network error")) {
                // On a network error the request is retried with the current token
                return true;
            } else {
                throw exception;
            }
        }

        // A null response is tracked as a failure and treated like a server error.
        if (response == null) {
            AnalyticsTracker.trackOAuth(context, "Refresh token failed");
            throw createError("Server internal error");
        }
        AnalyticsTracker.trackOAuth(context, "Refresh token success");
        saveTokens(UserInfo.getInstance().username, response);
        return true;
    }

    /**
     * For a 401 with no prior response this returns 1; if that request was itself a retry after an
     * earlier 401, it returns 2.
     */
    private int countRetries(Response response) {
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }

    /**
     * Updates the in-memory UserInfo, blanking the password, then persists the username and both
     * tokens through CredentialStore.
     */
    private void saveUserSession(String username, String token, String refreshToken) {
        UserInfo.getInstance().username = username;
        UserInfo.getInstance().token = token;
        UserInfo.getInstance().password = "";
        UserInfo.getInstance().refreshToken = refreshToken;
        CredentialStore.getInstance().saveCredentials(username, token, refreshToken);
    }
    
    /**
     * Shared by every Retrofit instance that ServiceFactory builds.
     */
    public OkHttpClient getClient() {
        return client;
    }
}
