/*
 * Builds an unstarted FutureTask that resolves the device advertising ID, or null, trying the
 * Google Play services client first and asking the AndroidX advertising client only when the first
 * returns null. Both lookups block, so the task must run off the main thread: the Play services
 * path logs and rethrows an IllegalStateException raised there. Missing libraries are handled by
 * catching NoClassDefFoundError or by matching exception classes by name, so neither library has
 * to be on the classpath at runtime. When the constructor flag is false, the task returns null
 * without any lookup.
 */
package heap.android.tracking;

import android.content.Context;
import android.util.Log;

import androidx.ads.identifier.AdvertisingIdClient;
import androidx.ads.identifier.AdvertisingIdInfo;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Utility class for fetching device Advertiser ID.
 */
public class AdvertiserIdFetcher {

  private final Context context;

  private final boolean allowAdvertiserId;

  public AdvertiserIdFetcher(Context context, boolean allowAdvertiserId) {
    this.context = context;
    this.allowAdvertiserId = allowAdvertiserId;
  }

  private String fetchAndroidXAdvertiserId() {
    boolean providerAvailable;
    try {
      // The provider query is the first use of the AndroidX classes, so a missing library shows up
      // here as NoClassDefFoundError and yields null.
      providerAvailable = AdvertisingIdClient.isAdvertisingIdProviderAvailable(context);
    } catch (NoClassDefFoundError e) {
      // The AndroidX advertising library isn't on the classpath.
      Log.i("HeapAdvertiserIdManager", "AndroidX advertising library not found.");
      return null;
    }
    if (providerAvailable) {
      try {
        AdvertisingIdInfo idInfo =
            AdvertisingIdClient.getAdvertisingIdInfo(context).get(10, TimeUnit.SECONDS);
        return idInfo.getId();
      } catch (CancellationException e1) {
        Log.w("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Future timed out.", e1);
      } catch (ExecutionException e1) {
        Log.w("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Future timed out.", e1);
      } catch (InterruptedException e1) {
        Log.w("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Future timed out.", e1);
      } catch (TimeoutException e1) {
        Log.w("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Future timed out.", e1);
      }
      return null;
    }
    Log.i("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. No Advertising ID providers found.");
    return null;
  }

  private String fetchPlayServicesAdvertiserId() {
    try {
      com.google.android.gms.ads.identifier.AdvertisingIdClient.Info info =
          com.google.android.gms.ads.identifier.AdvertisingIdClient.getAdvertisingIdInfo(context);
      return info.getId();
    } catch (IOException e) {
      Log.w("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Connection to Google Play services failed.", e);
    } catch (IllegalStateException e) {
      Log.w("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Method called on the main thread.", e);
      // Rethrown rather than turned into null, so a main-thread call fails the FutureTask and
      // get() reports it as an ExecutionException.
      throw e;
    } catch (NoClassDefFoundError e) {
      // The Play services ads library isn't on the classpath.
      Log.i("HeapAdvertiserIdManager", "Play services advertising library not found.");
    } catch (Error e) {
      // Any other error is rethrown.
      throw e;
    } catch (Throwable e) {
      // The Play services exception types are matched by name through isInstanceOfClass rather
      // than caught directly, so this catch does not need those classes present. Any other
      // RuntimeException is rethrown; any other checked throwable gives null.
      if (isInstanceOfClass("com.google.android.gms.common.GooglePlayServicesRepairableException", e)) {
        Log.w("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Connection to Google Play services failed.", e);
      } else if (isInstanceOfClass("com.google.android.gms.common.GooglePlayServicesNotAvailableException", e)) {
        Log.i("HeapAdvertiserIdManager", "Couldn't capture Advertiser ID. Google Play not installed on device.");
      } else if (e instanceof RuntimeException) {
        throw (RuntimeException) e;
      }
    }
    return null;
  }

  private boolean isInstanceOfClass(String className, Throwable t) {
    try {
      // Gives false when the named class can't be loaded, so a missing library simply means no
      // match; isAssignableFrom also matches subclasses of the named type.
      Class clazz = Class.forName(className);
      return clazz.isAssignableFrom(t.getClass());
    } catch (ClassNotFoundException e) {
      return false;
    }
  }

  public FutureTask<String> createAdvertiserIdTask(){
    return new FutureTask<>(new Callable<String>() {
      @Override
      public String call() throws Exception {
        String advertiserId = null;
        if (allowAdvertiserId) {
          // We try both methods, Advertiser ID could potentially come back from either.
          advertiserId = fetchPlayServicesAdvertiserId();
          // Example: with no Play services on the device, the first lookup logs and returns null,
          // so the AndroidX provider is asked next; if it has none either, call() returns null.
          if (advertiserId == null) {
            advertiserId = fetchAndroidXAdvertiserId();
          }
          Log.d("HeapAdvertiserIdManager", "Advertiser ID is: " + advertiserId);
        }
        return advertiserId;
      }
    });
  }
}
