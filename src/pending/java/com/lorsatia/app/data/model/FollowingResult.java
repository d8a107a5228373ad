package com.lorsatia.app.data.model;

import com.lorsatia.app.data.model.sns.NewsFeedActor;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Adds to ScoreIndexData the list of followed actors read from the JSON key items.
 */
public class FollowingResult extends ScoreIndexData {
    @SerializedName("items")
    public List<NewsFeedActor> followingApps;
}
