/*
 * Carries a result code and the apps that failed, each with id, market and reason;
 * FavoritesManager treats any non-empty failed_apps list as a failed add.
 */
package com.lorsatia.app.application.favorites.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FavoriteFailures {

    public int code;

    @SerializedName("failed_apps")
    public List<FailReason> failedApps;

    public static class FailReason {
        public long id;
        public String market;
        public String reason;
    }
}
