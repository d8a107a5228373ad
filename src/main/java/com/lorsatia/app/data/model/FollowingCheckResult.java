/*
 * Holds a list of Long ids and reports whether a string id, parsed as a long, is among them; an id
 * that does not parse counts as not followed.
 */
package com.lorsatia.app.data.model;

import java.util.List;

public class FollowingCheckResult {
    public List<Long> items;

    public boolean isFollowed(String appId) {
        boolean followed = false;
        try {
            followed = this.items.contains(Long.valueOf(Long.parseLong(appId)));
        } catch (NumberFormatException e) {
        }
        return followed;
    }
}
