/*
 * Holds the web and API addresses the app uses, as one lazily created shared object. The three API
 * base URLs are read from stored preferences when the object is built, and the token URL is
 * derived from the first of them; the rest are fixed. Because an instance keeps the values it read
 * at construction, clearInstance must run after those preferences change so that the next
 * getInstance builds a new object from them.
 */
package account;

import com.lorsatia.app.framework.model.PreferencesWrapper;

public class WebUrls {

    public final String apiBaseUrl;
    public final String marketApiBaseUrl;
    public final String apiV2BaseUrl;
    public final String accessTokenUrl;

    public final String registerUrl = "https://www.brightdash.example/account/register?branded-app=android&lang=";
    public final String accountUrl = "https://www.brightdash.example/account";
    public final String passwordResetUrl = "https://www.brightdash.example/account/password-reset";
    /**
     * Has two %s slots: the email goes first and the language code second.
     */
    public final String passwordResetEmailUrl = "https://www.brightdash.example/account/password-reset/?email=%s&force=1&lang=%s";
    public final String termsUrl = "https://www.brightdash.example/%s/legal/terms";
    public final String privacyUrl = "https://www.brightdash.example/%s/legal/privacy";

    public final String mobileLoginUrl = "https://www.brightdash.example/mobile_app/login/?next=";

    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly constructed
     * object to another thread.
     */
    private static volatile WebUrls instance;

    private WebUrls() {
        apiBaseUrl = PreferencesWrapper.getPreferences().getApiBaseUrl();
        marketApiBaseUrl = PreferencesWrapper.getPreferences().getMarketApiBaseUrl();
        apiV2BaseUrl = PreferencesWrapper.getPreferences().getApiV2BaseUrl();
        // Appends the OAuth2 token path to the API base read just above, so it follows whatever
        // base the preferences held at construction.
        accessTokenUrl = apiBaseUrl + "/oauth2/access_token";
    }

    public static void clearInstance() {
        instance = null;
    }

    public static WebUrls getInstance() {
        if (instance == null) {
            synchronized (WebUrls.class) {
                if (instance == null) {
                    instance = new WebUrls();
                }
            }
        }

        return instance;
    }

    /**
     * The next value is appended exactly as given, with no encoding added here.
     */
    public String buildLoginUrl(String next){
        return mobileLoginUrl + next;
    }
}
