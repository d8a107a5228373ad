/*
 * Package-private wrapper that passes a hit's parameter map to the Analytics tracker.
 */
package com.lorsatia.app.framework.utils;

import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class TrackerHelper {
    static void send(Tracker tracker, Map<String, String> params) {
        tracker.send(params);
    }
}
