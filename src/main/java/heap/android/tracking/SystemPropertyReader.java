/*
 * Reads Android system properties by reflection on android.os.SystemProperties and falls back to
 * the caller's default whenever the class or method can't be reached or the call fails; each such
 * failure is logged.
 */
package heap.android.tracking;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SystemPropertyReader {

  public static String getSystemProperty(String key, String defaultValue) {
    String value = defaultValue;
    try {
      Class<?> systemProperties = Class.forName("android.os.SystemProperties");
      Method get = systemProperties.getDeclaredMethod("get", String.class, String.class);
      value = (String) get.invoke(null, key, defaultValue);
      // A null or empty result also counts as unset, so an empty property with default "x" returns
      // "x".
      if (value == null || value.length() == 0) {
        value = defaultValue;
      }
    } catch (ClassNotFoundException e) {
      Log.w("Heap", "Failed to override system property: " + key, e);
    } catch (NoSuchMethodException e) {
      Log.w("Heap", "Failed to override system property: " + key, e);
    } catch (IllegalAccessException e) {
      Log.w("Heap", "Failed to override system property: " + key, e);
    } catch (InvocationTargetException e) {
      Log.w("Heap", "Failed to override system property: " + key, e);
    }
    return value;
  }

  public static boolean getSystemBooleanProperty(String key, boolean defaultValue) {
    boolean value = defaultValue;
    try {
      Class<?> systemProperties = Class.forName("android.os.SystemProperties");
      Method get = systemProperties.getDeclaredMethod("getBoolean", String.class, boolean.class);
      // The reflected getBoolean receives the default as well, and its boxed result is unboxed
      // here.
      value = (Boolean) get.invoke(null, key, defaultValue);
    } catch (ClassNotFoundException e) {
      Log.w("Heap", "Failed to override system property: " + key, e);
    } catch (NoSuchMethodException e) {
      Log.w("Heap", "Failed to override system property: " + key, e);
    } catch (IllegalAccessException e) {
      Log.w("Heap", "Failed to override system property: " + key, e);
    } catch (InvocationTargetException e) {
      Log.w("Heap", "Failed to override system property: " + key, e);
    }
    return value;
  }
}
