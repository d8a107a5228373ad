// Stand-in for AndroidX's advertising-ID library (androidx.ads:ads-identifier), written for this
// project because it is not served here. Only what the app's code calls. This host has no
// advertising-ID provider.
package androidx.ads.identifier;

import android.content.Context;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public class AdvertisingIdClient {

    /** No advertising-ID provider is installed on this host. */
    public static boolean isAdvertisingIdProviderAvailable(Context context) {
        return false;
    }

    /** Fails, as there is no provider to ask. */
    public static ListenableFuture<AdvertisingIdInfo> getAdvertisingIdInfo(Context context) {
        return Futures.immediateFailedFuture(new IllegalStateException("No advertising ID provider available"));
    }
}
