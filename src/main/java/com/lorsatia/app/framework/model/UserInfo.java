/*
 * Process-wide credentials holder. The first getInstance() call creates it and fills it from
 * CredentialStore. After that, isLogined() requires both a non-empty token and a non-empty
 * username.
 */
package com.lorsatia.app.framework.model;

import android.text.TextUtils;

import app.storage.CredentialStore;
import app.storage.Credentials;

public class UserInfo {
    private static UserInfo mInstance;
    public String token = "";
    public String username = "";
    public String password = "";
    public String refreshToken = "";

    public static UserInfo getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfo();
            mInstance.load();
        }

        return mInstance;
    }

    /**
     * Resets only the in-memory fields. Nothing here writes to CredentialStore, so a later load()
     * brings back the stored values.
     */
    public void clear() {
        username = "";
        password = "";
        token = "";
        refreshToken = "";
    }

    public boolean isLogined() {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(username);
    }

    /**
     * Copies the username, token and refresh token from the store. The password is not read here,
     * so it keeps its current value.
     */
    public void load() {
        Credentials credentials = CredentialStore.getInstance().loadCredentials();
        username = credentials.getUsername();
        token = credentials.getToken();
        refreshToken = credentials.getRefreshToken();
    }
}
