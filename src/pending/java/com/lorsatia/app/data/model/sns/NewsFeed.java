/*
 * Models a feed of app events that Gson reads from JSON. A feed holds items, and each item pairs
 * an actor with an array of objects that describe what changed. Nearly every item getter reads the
 * first object, objs[0]. Its verb names the event, and its oldValue and newValue carry the before
 * and after name, price, icon or rank. Rank history arrives as [time, rank] arrays that the nested
 * deserializer turns into RankData. An item prefers the data points of an extra object matching
 * the actor's id over those of its first object.
 */
package com.lorsatia.app.data.model.sns;

import android.text.TextUtils;

import com.lorsatia.app.data.model.Product;
import com.lorsatia.app.data.model.ScoreIndexData;
import com.lorsatia.app.util.ErrorLogger;
import com.google.android.gms.analytics.m;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class NewsFeed extends ScoreIndexData {

    public static final int TYPE_NAME_CHANGE = 1;
    public static final int TYPE_PRICE_CHANGE = 2;
    public static final int TYPE_ICON_CHANGE = 3;
    public static final int TYPE_RANK_CHANGE = 4;
    public static final int TYPE_NEW_TOP_APP = 100;

    public static final String EVENT_NAME_CHANGE = "name_change";
    public static final String EVENT_PRICE_CHANGE = "price_change";
    public static final String EVENT_ICON_CHANGE = "icon_change";
    public static final String EVENT_RANK_CHANGE = "rank_change";
    public static final String EVENT_NEW_TOP_APP = "new_top_app";
    /**
     * getSupportedEvents joins this array in this order, giving
     * icon_change,name_change,price_change,rank_change,new_top_app. isSupportedEvent tests a verb
     * for membership here.
     */
    public static final String[] SUPPORTED_EVENTS = new String[] {
            EVENT_ICON_CHANGE, EVENT_NAME_CHANGE, EVENT_PRICE_CHANGE, EVENT_RANK_CHANGE,
            EVENT_NEW_TOP_APP
    };

    public List<NewsFeedItem> items;

    public static String getSupportedEvents() {
        return TextUtils.join(",", SUPPORTED_EVENTS);
    }

    public static class NewsFeedDetail extends NewsFeedItem {

        private static final int MAX_POINTS = 7;

        // Returns at most the last MAX_POINTS data points of the first object that has any
        public List<RankData> getRanks() {
            List<RankData> result = new ArrayList<>();
            for (NewsFeedObject obj : objs) {
                if (obj.dataPoints != null && obj.dataPoints.size() > 0) {
                    // max is the smaller of the list size and 7. With 10 points max is 7 and the
                    // subList keeps indices 3 to 9. With 4 points max is 4 and all four are kept.
                    int max = obj.dataPoints.size() < MAX_POINTS ? obj.dataPoints.size() :
                            MAX_POINTS;
                    result.addAll(obj.dataPoints);
                    // subList returns a view backed by the ArrayList that was just filled, so the
                    // caller gets that view rather than a separate list.
                    result = result.subList(result.size() - max, result.size());
                    break;
                }
            }
            // Empty when no object in objs has data points.
            return result;
        }
    }

    public static class NewsFeedItem {

        public long time;

        public NewsFeedActor actor;

        public NewsFeedObject[] objs;

        public String id;

        public Product getProduct() {
            return actor.getProduct();
        }

        public String getCountryCode() {
            return objs[0].countryCode;
        }

        public String getDeviceCode() {
            return objs[0].deviceCode;
        }

        public String getMarket() {
            return actor.market;
        }

        public String getFeed() {
            return objs[0].feed;
        }

        public String[] getDevices() {
            return actor.devices;
        }

        public String getCategory() {
            return objs[0].category;
        }

        /**
         * The Date constructor takes date and prevDate as milliseconds since the epoch. A field
         * absent from the JSON stays 0 and gives the epoch itself.
         */
        public Date getRankDate() {
            return new Date(objs[0].date);
        }

        public Date getPrevRankDate() {
            return new Date(objs[0].prevDate);
        }

        public String getDeviceDisplayName() {
            return objs[0].categoryPlatform;
        }

        public String getEvent() {
            return objs[0].verb;
        }

        public String getActorType() {
            return actor.objType;
        }

        public String getObjId() {
            return objs[0].objId;
        }

        /**
         * This getter checks that objs is non-empty. The other objs[0] getters index it directly
         * and so assume at least one object.
         */
        public boolean isSupportedEvent() {
            return objs.length > 0 && objs[0].isSupportedEvent();
        }

        public int getRankChange() {
            return objs[0].getRankChange();
        }

        /**
         * oldValue and newValue mean different things for each verb. That is why getRank, getIcon,
         * getNewIcon, getNewName and getNewTopAppRank all return the same field, and callers must
         * check getEvent first.
         */
        public String getRank() {
            return objs[0].newValue;
        }

        public String getOldRank() {
            return objs[0].oldValue;
        }

        public String getIcon() {
            return objs[0].newValue;
        }

        public String getOldIcon() {
            return objs[0].oldValue;
        }

        public String getNewIcon() {
            return objs[0].newValue;
        }

        public String getPrice() {
            return getPriceString(objs[0].newValue);
        }

        public String getOldPrice() {
            return getPriceString(objs[0].oldValue);
        }

        /**
         * Appends a fixed currency suffix, so "0.99" becomes "0.99 USD". A null price becomes
         * "null USD" through string concatenation.
         */
        private String getPriceString(String price) {
            return price + " USD";
        }

        /**
         * rankDepth 100 gives "Top 100". A missing rank_depth stays 0 and gives "Top 0".
         */
        public String getTopRank() {
            return "Top " + objs[0].rankDepth;
        }

        public String getOldName() {
            return objs[0].oldValue;
        }

        public String getNewName() {
            return objs[0].newValue;
        }

        public String getNewTopAppRank() {
            return objs[0].newValue;
        }

        /**
         * True only when the list chosen by getRankData is non-null and non-empty. It calls
         * getRankData twice, which repeats the extras search.
         */
        public boolean hasRanks() {
            return getRankData() != null && getRankData().size() > 0;
        }

        public boolean isFollowed() {
            return actor.isFollow;
        }

        public void setFollowed(boolean followed) {
            actor.isFollow = followed;
        }

        // Data points of the extra object that belongs to the actor, if any
        private List<RankData> getExtraRankData() {
            List<RankData> result = null;
            if (objs[0].extras != null && objs[0].extras.objs != null) {
                for (NewsFeedObject obj : objs[0].extras.objs) {
                    // Matches on the actor's obj_id, so only the extra object describing the actor
                    // itself supplies the points.
                    if (obj.objId.equals(actor.id)) {
                        result = obj.dataPoints;
                        break;
                    }
                }
            }
            // Null when there are no extras or none matches, and this null makes getRankData fall
            // back to the first object's points.
            return result;
        }

        public List<RankData> getRankData() {
            List<RankData> result = getExtraRankData();
            if (result == null) {
                result = objs[0].dataPoints;
            }
            return result;
        }

        public Map<String, String> getAnalyticsDimensions() {
            // Puts the item id, actor type, object id and event under keys 13, 14, 15 and 17, then
            // returns the builder's map.
            m.a_2 paramsBuilder = new m.a_2();
            paramsBuilder.a(13, this.id);
            paramsBuilder.a(14, this.getActorType());
            paramsBuilder.a(15, this.getObjId());
            paramsBuilder.a(17, getEvent());
            return paramsBuilder.a();
        }
    }

    public static class NewsFeedObject {

        @SerializedName("verb")
        public String verb;

        @SerializedName("old_value")
        public String oldValue;

        @SerializedName("new_value")
        public String newValue;

        @SerializedName("obj_id")
        public String objId;

        @SerializedName("date")
        public long date;

        @SerializedName("prev_date")
        public long prevDate;

        @SerializedName("category_path")
        public String category;

        @SerializedName("category_device")
        public String deviceCode;

        @SerializedName("category_platform")
        public String categoryPlatform;

        @SerializedName("country_code")
        public String countryCode;

        @SerializedName("category_feed_code")
        public String feed;

        @SerializedName("rank_depth")
        public int rankDepth;

        @SerializedName("extras")
        public NewsFeedObjExtra extras;

        @SerializedName("data_point")
        public List<RankData> dataPoints;

        public boolean isSupportedEvent() {
            boolean result = false;
            for (String event : SUPPORTED_EVENTS) {
                if (event.equals(verb)) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        public int getRankChange() {
            int result = 0;
            // Events other than rank_change return 0. For rank_change with old "12" and new "5"
            // the result is 7, so it is positive when the new number is smaller. A null or
            // non-numeric value throws NumberFormatException, which is logged, and the result
            // stays 0.
            if (verb.equals(EVENT_RANK_CHANGE)) {
                try {
                    result = Integer.parseInt(oldValue) - Integer.parseInt(newValue);
                } catch (NumberFormatException e) {
                    ErrorLogger.log(e);
                }
            }
            return result;
        }
    }

    public static class NewsFeedObjExtra {

        @SerializedName("objs")
        public List<NewsFeedObject> objs;
    }

    public static class RankData {

        public long time;

        public int rank;

        // Reads a [time, rank] array; a null rank becomes 0
        public static class RankDataDeserializer implements JsonDeserializer<RankData> {

            @Override
            public RankData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                    throws JsonParseException {
                RankData data = null;
                JsonArray array = json.getAsJsonArray();

                // An array without exactly two elements yields null instead of an object. [100, 3]
                // gives time 100 and rank 3, and [100, null] gives rank 0.
                if (array != null && array.size() == 2) {
                    data = new RankData();
                    data.time = array.get(0).getAsLong();
                    data.rank = array.get(1) instanceof JsonNull ? 0 : array.get(1).getAsInt();
                }
                return data;
            }
        }
    }
}
