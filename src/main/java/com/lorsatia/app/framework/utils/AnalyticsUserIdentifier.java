/*
 * Identifies the current user to the Heap bridge by uid, then attaches the same id and the email
 * both as event properties and as user properties.
 */
package com.lorsatia.app.framework.utils;

import analytics.HeapBridge;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsUserIdentifier {

    public static void identifyUser(String email, String uid) {
        HeapBridge.setUserIdentity(uid);

        Map<String, String> userProperties = new HashMap<>();
        userProperties.put("aa_user_id", uid);
        userProperties.put("email", email);
        HeapBridge.addProperties(userProperties);
        HeapBridge.addUserProperties(userProperties);
    }
}
