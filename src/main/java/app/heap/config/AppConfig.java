package app.heap.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public abstract class AppConfig {
  /** We cache a global AppConfig in-memory to avoid needing to deserialize the proto each time */
  private static AppConfig instance = null;

  /**
   * Synchronized so concurrent first calls build a single instance. Only the first context is
   * used; later ones are ignored. If construction throws, instance stays null and the next call
   * tries again.
   */
  public static synchronized AppConfig getInstance(Context context) throws IOException {
    if (instance == null) {
      // Prefer the bundled build-time proto; fall back to Android resources when it is absent.
      InputStream is =
          AppConfig.class.getResourceAsStream("/com/heapanalytics/android/config/heap_app_data.pbtxt");
      try {
        instance = is == null
            ? new ResourceAppConfig(context)
            : new ProtoAppConfig(is);
      } finally {
        if (is != null) {
          is.close();
        }
      }
    }

    return instance;
  }

  public abstract boolean isLoggingEnabled();

  public abstract String getOverrideAppId();

  public abstract String getBuildConfigPkgName();

  public abstract boolean isDevMode();

  public abstract String getLibraryVersion();

  public abstract boolean isUploadDisabled();

  public abstract boolean isCaptureAdvertiserId();

  public abstract TriState getCaptureAndroidId();

  public abstract boolean isDisableTextCapture();
}
