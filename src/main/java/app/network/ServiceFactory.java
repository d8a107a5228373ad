/*
 * Creates Retrofit service proxies, keeping one Retrofit per base URL so each base is configured
 * only once. Every Retrofit shares ApiClient's OkHttpClient, parses JSON with the app's Gson and
 * returns Rx observables whose work runs on the IO scheduler. The public helpers only choose which
 * WebUrls base to pass to createService.
 */
package app.network;

import com.lorsatia.app.framework.utils.ActivityStubs;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;

import retrofit2.Retrofit;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import java.util.HashMap;
import java.util.Map;

import account.WebUrls;

import com.lorsatia.app.application.starter.api.LoginService;

public class ServiceFactory {

    private static Map<String, Retrofit> serviceCache = new HashMap<String, Retrofit>();

    public static LoginService createQueryService() {
        String url = WebUrls.getInstance().apiBaseUrl;
        // On a rooted device the base URL is swapped for a fixed one, which gets its own cached
        // Retrofit.
        if(ActivityStubs.isRooted()){
            url = "https://api.example";
        }
        return createService(LoginService.class, url);
    }

    public static <T> T createSecondaryService(Class<T> service) {
        return createService(service, WebUrls.getInstance().marketApiBaseUrl);
    }

    public static <T> T createPrimaryService(Class<T> service) {
        return createService(service, WebUrls.getInstance().apiBaseUrl);
    }

    public static <T> T createService(Class<T> service, String baseUrl) {
        Retrofit retrofit;
        // Lookup and creation share the class lock, so two threads asking for a new base URL build
        // only one Retrofit; a new proxy is still created on every call.
        synchronized (ServiceFactory.class) {
            ensureRetrofit(baseUrl);
            retrofit = serviceCache.get(baseUrl);
        }
        return retrofit.create(service);
    }

    public static <T> T createTertiaryService(Class<T> service) {
        return createService(service, WebUrls.getInstance().apiV2BaseUrl);
    }

    /**
     * The first call for any base URL also goes through ApiClient.getInstance, building the HTTP
     * client if it does not exist yet.
     */
    private synchronized static void ensureRetrofit(String baseUrl) {
        Retrofit retrofit = serviceCache.get(baseUrl);
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(ApiClient.getInstance().getClient())
                    .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(Json2ObjectHelper.getGson()))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(SchedulerProvider.getIoScheduler()))
                    .build();
            serviceCache.put(baseUrl, retrofit);
        }
    }
}
