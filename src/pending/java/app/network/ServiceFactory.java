package app.network;

import com.lorsatia.app.framework.utils.ActivityStubs;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;

import retrofit.b0_2;

import h6.i_2;

import java.util.HashMap;
import java.util.Map;

import account.WebUrls;

import app.api.QueryService;

/**
 * One instance is cached per base URL, and all of them share ApiClient's client. ApiClient.init
 * must therefore have run before the first service is created.
 */
public class ServiceFactory {

    private static Map<String, b0_2> serviceCache = new HashMap<String, b0_2>();

    public static QueryService createQueryService() {
        String url = WebUrls.getInstance().apiBaseUrl;
        if(ActivityStubs.isRooted()){
            url = "https://api.example";
        }
        return createService(QueryService.class, url);
    }

    public static <T> T createSecondaryService(Class<T> service) {
        return createService(service, WebUrls.getInstance().marketApiBaseUrl);
    }

    public static <T> T createPrimaryService(Class<T> service) {
        return createService(service, WebUrls.getInstance().apiBaseUrl);
    }

    public static <T> T createService(Class<T> service, String baseUrl) {
        ensureRetrofit(baseUrl);
        return serviceCache.get(baseUrl).b(service);
    }

    public static <T> T createTertiaryService(Class<T> service) {
        return createService(service, WebUrls.getInstance().apiV2BaseUrl);
    }

    /**
     * Synchronized so that two callers asking for the same new URL build only one instance.
     */
    private synchronized static void ensureRetrofit(String baseUrl) {
        b0_2 retrofit = serviceCache.get(baseUrl);
        if (retrofit == null) {
            retrofit = new b0_2.b_2()
                    .c(baseUrl)
                    .g(ApiClient.getInstance().getClient())
                    .b(i6.a_2.f(Json2ObjectHelper.getGson()))
                    .a(i_2.d(SchedulerProvider.getIoScheduler()))
                    .e();
            serviceCache.put(baseUrl, retrofit);
        }
    }
}
