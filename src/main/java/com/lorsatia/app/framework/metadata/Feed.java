/*
 * A DisplayableEntry of type FEED whose display name comes from the MetaDataTranslator singleton.
 * Feeds sort by a fixed list of feed values before falling back to Entry's id ordering.
 */
package com.lorsatia.app.framework.metadata;

import android.content.Context;

import com.lorsatia.app.R;

import java.security.InvalidParameterException;

import org.parceler.Parcel;

@Parcel
public class Feed extends DisplayableEntry {

    public Feed() {
    }

    public Feed(String store, String value) {
        super(EntryType.FEED, MetaDataTranslator.getInstance().getFeed(store, value), value);
    }

    /**
     * "free" and "paid" are translated as "ios" feeds, and "new_free" and "new_paid" as
     * "google-play" feeds. "grossing" and "downloads" come from string resources, and any other
     * value throws InvalidParameterException.
     */
    public static String getName(Context context, String value) {
        MetaDataTranslator translator = MetaDataTranslator.getInstance();
        switch (value) {
            case "free":
                return translator.getFeed("ios", value);
            case "paid":
                return translator.getFeed("ios", value);
            case "grossing":
                return context.getString(R.string.grossing);
            case "downloads":
                return context.getString(R.string.downloads);
            case "new_free":
                return translator.getFeed("google-play", value);
            case "new_paid":
                return translator.getFeed("google-play", value);
            default:
                throw new InvalidParameterException();
        }
    }

    /**
     * The position in this array sets the sort rank used by getOrder, where "free" is 0 and
     * "new_paid" is 5.
     */
    private static String[] mValueOrder = {
            "free",
            "paid",
            "downloads",
            "grossing",
            "new_free",
            "new_paid"
    };

    /**
     * The match ignores case, so "FREE" also ranks 0. An unlisted value gets Integer.MAX_VALUE and
     * sorts after every listed feed.
     */
    private int getOrder() {
        for (int i = 0; i < mValueOrder.length; i++) {
            String feedName = mValueOrder[i];
            if (value.equalsIgnoreCase(feedName)) {
                return i;
            }
        }
        return Integer.MAX_VALUE;
    }

    public boolean isGrossing() {
      // Unlike getOrder, this check is case-sensitive.
      return "grossing".equals(value);
    }

    @Override
    public int compareTo(Entry another) {
        // Only different ranks decide here. Equal ranks, or a non-Feed argument, go to
        // Entry.compareTo, which orders by id and throws when the types differ.
        if (another instanceof Feed) {
            int order0 = getOrder();
            int order1 = ((Feed) another).getOrder();
            if (order0 != order1) {
                return (order0 > order1) ? 1 : -1;
            }
        }
        return super.compareTo(another);
    }

}
