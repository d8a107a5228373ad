/*
 * Describes one top-chart query: market, optional device, feed, country, category and an optional
 * date, where a null date means the latest chart. It passes between Android components as a
 * Parcelable, renders itself as a translated filter label and a market logo, and can be built from
 * a news feed item. The constructor that reads a Parcel must consume fields in exactly the order
 * writeToParcel writes them.
 */
package com.lorsatia.app.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.data.model.Category;
import com.lorsatia.app.data.model.Country;
import com.lorsatia.app.data.model.Device;
import com.lorsatia.app.data.model.Feed;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.data.model.sns.NewsFeed;
import com.lorsatia.app.util.DateFormats;

import java.util.Date;

public class SSTopChartCriteria implements Parcelable {
    public Market market;
    public Device device;
    public Feed feed;
    public Country country;
    public Category category;
    public Date date;

    public SSTopChartCriteria() { }

    public SSTopChartCriteria(Parcel in) {
        // Reading order mirrors writeToParcel: market int, device flag and device, feed, country,
        // category, then date millis.
        market = Market.fromInt(in.readInt());

        // A zero flag means no device was written, so device stays null.
        if (in.readInt() != 0) {
            device = in.readParcelable(Device.class.getClassLoader());
        }
        feed = in.readParcelable(Feed.class.getClassLoader());
        country = in.readParcelable(Country.class.getClassLoader());
        category = in.readParcelable(Category.class.getClassLoader());

        long dateMills = in.readLong();
        // Any negative value, including the -1 written for a null date, leaves date null.
        if (dateMills >= 0)
            this.date = new Date(dateMills);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // market must be non-null here; its int form is turned back into a Market by
        // Market.fromInt.
        dest.writeInt(market.intValue());

        // The presence flag lets a null device survive the round trip.
        dest.writeInt(device == null ? 0 : 1);
        if (device != null) {
            dest.writeParcelable(device, 0);
        }
        dest.writeParcelable(feed, 0);
        dest.writeParcelable(country, 0);
        dest.writeParcelable(category, 0);

        dest.writeLong(date == null ? -1 : date.getTime());
    }

    public static final Creator<SSTopChartCriteria> CREATOR = new Creator<SSTopChartCriteria>() {
        @Override
        public SSTopChartCriteria createFromParcel(Parcel source) {
            return new SSTopChartCriteria(source);
        }

        @Override
        public SSTopChartCriteria[] newArray(int size) {
            return new SSTopChartCriteria[size];
        }
    };

    public String getTopChartFilterString(Context context) {
        MetaDataTranslator translator = MetaDataTranslator.getInstance();
        // Feed and category are translated per market and the country through the shared table;
        // each falls back to its raw key when no translation exists.
        String feedString = translator.getFeed(market.toString(), feed.getKey());
        String countryString = translator.getCountry(country.getKey());
        String categoryString = translator.getCategory(market.toString(), category.getKey());

        String comma = context.getString(R.string.comma);
        // The device label is appended only when the market supports several devices and a device
        // is set, giving category, feed, country and device joined by the localized comma.
        if (market.isSupportMultiDevice() && device != null) {
            String deviceString = MetaDataTranslator.getInstance().getString(market.toString(), MetaDataTranslator.TYPE_DEVICE, device.getKey());
            return TextUtils.join(comma, new String[]{categoryString, feedString, countryString, deviceString});
        } else {
            return TextUtils.join(comma, new String[]{categoryString, feedString, countryString});
        }
    }

    public int getLogo() {
        int resId;
        switch (market) {
            // Any market not listed falls through to the iOS logo.
            default:
            case IOS:
                resId = R.drawable.ab_ios;
                break;
            case GOOGLE_PLAY:
                resId = R.drawable.ab_gp;
                break;
            case APPLE_TV:
                resId = R.drawable.ab_apple_tv_icon;
                break;
            case MAC:
                resId = R.drawable.ab_mac_icon;
                break;
        }
        return resId;
    }

    public String getDateString(Context context) {
        if (date == null) {
            // A null date stands for the latest chart.
            return context.getString(R.string.latest);
        }
        return DateFormats.dateFormat.get().format(date);
    }

    public static SSTopChartCriteria fromNewsFeed(NewsFeed.NewsFeedItem item) {
        MetaDataTranslator translator = MetaDataTranslator.getInstance();
        SSTopChartCriteria criteria = new SSTopChartCriteria();
        String marketString = item.getMarket();
        String countryString = item.getCountryCode();
        String feedString = item.getFeed();
        String categoryString = item.getCategory();
        String deviceString = item.getDeviceCode();

        criteria.country = new Country(translator, marketString, countryString);
        criteria.feed = new Feed(translator, marketString, feedString);
        criteria.category = new Category(translator, marketString, categoryString);
        // A missing device code leaves device null, so writeToParcel writes only the absence flag.
        criteria.device = deviceString == null ? null : new Device(translator, marketString, deviceString);
        criteria.date = item.getRankDate();
        // The market is parsed from the same string handed to the Country, Feed, Category and
        // Device constructors.
        criteria.market = Market.fromString(marketString);

        return criteria;
    }
}
