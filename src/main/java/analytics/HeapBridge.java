/*
 * Static entry points that forward event properties, user properties, user identity and
 * initialization to HeapImpl unchanged, holding no state of their own.
 */
package analytics;

import android.content.Context;

import com.heapanalytics.android.internal.HeapImpl;

import java.util.Map;

public class HeapBridge
{
    /**
     * The map goes to HeapImpl as given, with no null check or copy made here.
     */
    public static void addProperties(Map<String, String> properties)
    {
        HeapImpl.addEventProperties(properties);
    }

    public static void addUserProperties(Map<String, String> properties)
    {
        HeapImpl.addUserProperties(properties);
    }

    public static void setUserIdentity(String user_identifier)
    {
        HeapImpl.identify(user_identifier);
    }

    public static void configure(Context context, String heap_app_id, boolean capture_views_modified_offscreen)
    {
        HeapImpl.init(context, heap_app_id, capture_views_modified_offscreen);
    }

}
