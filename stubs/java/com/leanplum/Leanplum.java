// Stand-in for Leanplum (com.leanplum:leanplum-core), written for this project because its POM
// does not resolve here. Only what the app's code calls. Nothing is sent anywhere: what the app
// hands over is kept in memory.
package com.leanplum;

import android.content.Context;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Holds the app id, the session state, the registered variables and the user's attributes. */
public class Leanplum {
    private static Context context;
    private static String appId;
    private static String accessKey;
    private static boolean started;
    private static String userId;
    private static final Map<String, Object> userAttributes = new HashMap<>();
    private static final Map<String, Object> variables = new HashMap<>();

    public static synchronized void setApplicationContext(Context applicationContext) {
        context = applicationContext;
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized void setAppIdForProductionMode(String id, String key) {
        appId = id;
        accessKey = key;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    /** Starts a session; the variables keep their defaults, as no server answers. */
    public static synchronized void start(Context startContext) {
        if (context == null && startContext != null) {
            context = startContext.getApplicationContext();
        }
        started = true;
    }

    public static synchronized boolean hasStarted() {
        return started;
    }

    public static synchronized void setUserAttributes(String id, Map<String, ?> attributes) {
        userId = id;
        if (attributes != null) {
            userAttributes.putAll(attributes);
        }
    }

    public static synchronized String getUserId() {
        return userId;
    }

    public static synchronized Map<String, Object> getUserAttributes() {
        return Collections.unmodifiableMap(new HashMap<>(userAttributes));
    }

    /** Registers a variable with its default value; a name registered before keeps its value. */
    public static synchronized void defineVariable(String name, Object defaultValue) {
        if (!variables.containsKey(name)) {
            variables.put(name, defaultValue);
        }
    }

    public static synchronized Object getVariable(String name) {
        return variables.get(name);
    }
}
