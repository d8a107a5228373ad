/*
 * A chart entry built on Product: Gson fills the date, country, feed, rank, rank change and
 * category from the JSON keys named in SerializedName, and @Parcel lets it pass between screens.
 * The getters turn the nullable rank_variation into what a row shows, with null meaning the entry
 * is new to the chart.
 */
package com.lorsatia.app.application.storestates.topcharts.model;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import org.parceler.Parcel;

@Parcel
public class TopChartProduct extends Product {

    @SerializedName("date")
    public String date;

    @SerializedName("country")
    public String country;

    @SerializedName("feed")
    public String feed;

    @SerializedName("rank_variation")
    public Integer rank_variation = null;

    @SerializedName("rank")
    public int rank;

    @SerializedName("category")
    public String category;

    /**
     * An unparseable date falls back to the current time instead of failing.
     */
    public Date getDate() {
        try {
            return FormatUtils.parseDate(date);
        } catch (ParseException e) {
            return new Date();
        }
    }

    public int getRankVariation() {
        // isNew is checked first because unboxing a null rank_variation would throw.
        return isNew() ? 0 : rank_variation;
    }

    public int getRankVariationImage() {
        if (isNew()) {
            return R.drawable.new_up_arrow;
        } else if (getRankVariation() > 0) {
            return R.drawable.rank_up_icon;
        } else if (getRankVariation() < 0) {
            return R.drawable.rank_down_icon;
        } else {
            return 0;
        }
    }

    public String getRankVariationText() {
        if (isNew() || getRankVariation() == 0) {
            return "";
        }

        // Only the magnitude is shown, and the icon carries the sign: 2500 gives "2k+", while -340
        // gives 340 formatted.
        if (Math.abs(getRankVariation()) >= 1000) {
            return String.format(Locale.getDefault(), "%dk+", Math.abs(getRankVariation()) / 1000);
        } else {
            return String.valueOf(FormatUtils.formatIntegerNumber(Math.abs(getRankVariation())));
        }
    }

    public boolean isNew() {
        return rank_variation == null;
    }

    public boolean isRankChanged() {
        return getRankVariation() != 0;
    }
}
