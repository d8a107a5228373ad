/*
 * Describes a top-chart entry: it extends Product with country, category, feed, date, rank and an
 * optional rank variation, and formats these for display. Parceling writes the Product fields
 * first through the superclass, then this class's fields in a fixed order that the Parcel
 * constructor reads back in the same order. A null variation marks a new entry, and isNew,
 * getRankVariation and the text and image helpers all check for that before looking at the sign.
 */
package com.lorsatia.app.data.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatia.app.R;
import com.lorsatia.app.util.DateFormats;

public class TopChartProduct extends Product implements Parcelable {
    public String country;
    public String category;
    public String feed;
    public String date;
    //The rank of the app on the top feed/category at the specified country and date.
    public int rank;
    //Rank variation of the app. If null, it means new app, if 0, it means no rank changes.
    public Integer rank_variation = null;

    TopChartProduct(Parcel in) {
        super(in);
        country = in.readString();
        category = in.readString();
        feed = in.readString();
        date = in.readString();
        rank = in.readInt();

        // Integer.MIN_VALUE is the marker writeToParcel writes for a null variation, so it is
        // turned back into null here. A real variation of that value would also come back as null.
        rank_variation = in.readInt();
        if (rank_variation == Integer.MIN_VALUE) {
            rank_variation = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(country);
        dest.writeString(category);
        dest.writeString(feed);
        dest.writeString(date);
        dest.writeInt(rank);
        if (rank_variation != null) {
            dest.writeInt(rank_variation);
        } else {
            dest.writeInt(Integer.MIN_VALUE);
        }
    }

    public static final Creator<TopChartProduct> CREATOR = new Creator<TopChartProduct>() {
        @Override
        public TopChartProduct createFromParcel(Parcel in) {
            return new TopChartProduct(in);
        }

        @Override
        public TopChartProduct[] newArray(int size) {
            return new TopChartProduct[size];
        }
    };

    public boolean isNew() {
        return rank_variation == null;
    }

    public int getRankVariation() {
        return isNew() ? 0 : rank_variation;
    }

    public boolean isRankChanged() {
        return getRankVariation() != 0;
    }

    /**
     * Returns the up icon for a positive variation, the down icon for a negative one, and 0 (no
     * drawable) when the rank is unchanged or the entry is new.
     */
    public int getRankVariationImage() {
        return getRankVariation() > 0 ? R.drawable.rank_up_icon : getRankVariation() < 0 ? R.drawable.rank_down_icon : 0;
    }

    public String getRankVariationText(Context context) {
        if (isNew()) return context.getString(R.string.top_chart_rank_new_text);
        else if (getRankVariation() == 0) return "";
        else {
            // Values of 1000 or more are shortened by integer division, so -2500 becomes "2k+".
            // Smaller values show the formatted absolute value, so the direction is shown only by
            // the image.
            return Math.abs(getRankVariation()) >= 1000 ?
                    String.format("%dk+", Math.abs(getRankVariation()) / 1000) : String.valueOf(DateFormats.numberFormat.get().format(Math.abs(getRankVariation())));
        }
    }

    public String getPriceText(Context context) {
        StringBuilder sb = new StringBuilder();
        if (this.price > 0) {
            sb.append(context.getString(R.string.top_chart_price_format, this.price));
        } else {
            sb.append(context.getString(R.string.price_free));
        }

        if (this.has_iap) {
            sb.append(context.getString(R.string.comma)).append("+iap");
        }
        return sb.toString();
    }
}
