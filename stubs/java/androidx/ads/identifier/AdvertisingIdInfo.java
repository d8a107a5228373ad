// Stand-in for AndroidX's advertising-ID library (androidx.ads:ads-identifier), written for this
// project because it is not served here. Only what the app's code calls.
package androidx.ads.identifier;

/** An advertising ID as a provider reports it. */
public class AdvertisingIdInfo {
    private final String id;

    public AdvertisingIdInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
