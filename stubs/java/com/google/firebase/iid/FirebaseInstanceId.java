// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase:firebase-iid), written for this
// project: Firebase can't run here. It hands the app a push token: one made on first use and kept
// in the app's preferences, as an install keeps its token; the push service can give the install
// a new one (handOut, which a test or the start command calls). Only what the app's code calls.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final String PREFERENCES = "com.google.firebase.iid.stand-in";
    private static final String KEY_TOKEN = "token";
    private static FirebaseInstanceId instance;

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** Needs FirebaseApp.initializeApp to have run, as the real one does. */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    /** The push service gives this install a new token: getToken answers it from now on. */
    public static void handOut(Context context, String token) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }

    public synchronized String getToken() {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = "stand-in-" + UUID.randomUUID();
            preferences.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
