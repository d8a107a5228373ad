// Stand-in for Firebase's RemoteMessage (com.google.firebase:firebase-messaging), written for this
// project: Firebase can't run here. A message is made from the extras of the intent that delivers
// it (see FirebaseMessagingService). Only what the app's code calls.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data = new HashMap<>();

    /** Every string extra except the sender ("from") is a data field. */
    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !"from".equals(key)) {
                data.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }
}
