/*
 * Supplies AppConfig values by looking up the app's bool and string resources by name, once in the
 * constructor, and keeping the results in fields. Logging, dev mode and upload-disabled are fixed
 * to false, and the override app ID is fixed to null.
 */
package app.heap.config;

import android.content.Context;

/**
 * Reads configuration from resources compiled into the application, used when no
 * heap_app_data.pbtxt proto is bundled.
 */
public class ResourceAppConfig extends AppConfig {
  private String buildConfigPkgName;
  private boolean captureAdvertiserId;
  private TriState captureAndroidId;
  private String libraryVersion;
  private boolean disableTextCapture;

  public ResourceAppConfig(Context context) {
    buildConfigPkgName = readStringResource(context, "com.heapanalytics.android.buildConfigPkgName");
    captureAdvertiserId = readBooleanResource(context, "com.heapanalytics.android.captureAdvertiserId");
    captureAndroidId = readTriStateResource(context, "com.heapanalytics.android.captureAndroidId");
    libraryVersion = readStringResource(context, "com.heapanalytics.android.libraryVersion");
    disableTextCapture = readBooleanResource(context, "com.heapanalytics.android.disableTextCapture");
  }

  private static boolean readBooleanResource(Context context, String resId) {
    // getIdentifier returns 0 when no resource with that name and type exists in the app's
    // package.
    int id = context.getResources().getIdentifier(resId, "bool", context.getPackageName());

    // A missing resource reads as false.
    return id != 0 && context.getResources().getBoolean(id);
  }

  private static TriState readTriStateResource(Context context, String resId) {
    int id = context.getResources().getIdentifier(resId, "bool", context.getPackageName());

    // A missing resource gives UNSET, which keeps "not configured" distinct from an explicit
    // false.
    if (id == 0) {
      return TriState.UNSET;
    } else {
      return context.getResources().getBoolean(id) ? TriState.TRUE : TriState.FALSE;
    }
  }

  private static String readStringResource(Context context, String resId) {
    int id = context.getResources().getIdentifier(resId, "string", context.getPackageName());

    // A missing string resource yields null.
    return id == 0 ? null : context.getResources().getString(id);
  }

  @Override
  public boolean isLoggingEnabled() {
    // Constant false, because no resource is read for this value.
    return false;
  }

  @Override
  public String getOverrideAppId() {
    return null;
  }

  @Override
  public String getBuildConfigPkgName() {
    return buildConfigPkgName;
  }

  @Override
  public boolean isDevMode() {
    return false;
  }

  @Override
  public String getLibraryVersion() {
    return libraryVersion;
  }

  @Override
  public boolean isUploadDisabled() {
    return false;
  }

  @Override
  public boolean isCaptureAdvertiserId() {
    return captureAdvertiserId;
  }

  @Override
  public TriState getCaptureAndroidId() {
    return captureAndroidId;
  }

  @Override
  public boolean isDisableTextCapture() {
    return disableTextCapture;
  }
}
