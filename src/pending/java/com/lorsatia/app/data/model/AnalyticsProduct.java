/*
 * Extends Product with a parent account id and first and last sales dates, and carries them
 * through Gson and Android Parcel transfer. The parcel constructor reads these fields in the same
 * order writeToParcel writes them, after the Product part, with -1 millis standing for a null
 * date. The getters never return a null date: a missing last date becomes the current time, and a
 * missing first date becomes a fixed fallback.
 */
package com.lorsatia.app.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorsatia.app.util.DateFormats;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.util.Date;

public class AnalyticsProduct extends Product {
    public static final Parcelable.Creator<AnalyticsProduct> CREATOR = new Parcelable.Creator<AnalyticsProduct>() {
        @Override
        public AnalyticsProduct createFromParcel(Parcel source) {
            return new AnalyticsProduct(source);
        }

        @Override
        public AnalyticsProduct[] newArray(int size) {
            return new AnalyticsProduct[size];
        }
    };
    /**
     * Filled by Gson from the JSON key account_id.
     */
    @SerializedName("account_id")
    private int parentAccountId;
    private Date last_sales_date;
    private Date first_sales_date;

    /**
     * Leaves the account id at 0 and both dates null, so the getters fall back on their defaults.
     */
    public AnalyticsProduct() {
    }

    /**
     * Wrapping a plain Product marks the account as unknown with -1 and stamps the last sales date
     * with the current time, while the first date stays null.
     */
    public AnalyticsProduct(Product product) {
        super(product);
        this.parentAccountId = -1;
        this.last_sales_date = new Date();
    }

    public AnalyticsProduct(AnalyticsProduct product) {
        super(product);
        this.parentAccountId = product.parentAccountId;
        this.last_sales_date = product.last_sales_date;
        this.first_sales_date = product.first_sales_date;
    }

    protected AnalyticsProduct(Parcel in) {
        super(in);
        this.parentAccountId = in.readInt();
        // Any negative long read here becomes null, matching the -1 that writeToParcel writes for
        // a null date.
        long lastSalesDateMillis = in.readLong();
        long firstSalesDateMillis = in.readLong();
        this.last_sales_date = lastSalesDateMillis >= 0 ? new Date(lastSalesDateMillis) : null;
        Date date = firstSalesDateMillis >= 0 ? new Date(firstSalesDateMillis) : null;
        this.first_sales_date = date;
    }

    public Date getLastSalesDate() {
        // When the field is null, a new Date is built on each call, so two calls can return
        // different times.
        return this.last_sales_date == null ? new Date() : this.last_sales_date;
    }

    public Date getFirstSalesDate() {
        try {
            // A null first date falls back to the date parsed from the fixed string; if that parse
            // fails, the current time is returned instead.
            return this.first_sales_date == null ? DateFormats.parseDate("2010-01-01") : this.first_sales_date;
        } catch (ParseException e) {
            return new Date();
        }
    }

    public int getParentAccountId() {
        return this.parentAccountId;
    }

    public void setParentAccountId(int parentAccountId) {
        this.parentAccountId = parentAccountId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.parentAccountId);
        dest.writeLong(this.last_sales_date == null ? -1 : this.last_sales_date.getTime());
        dest.writeLong(this.first_sales_date == null ? -1 : this.first_sales_date.getTime());
    }

    @Override
    public String toString() {
        // Serialises the whole object, inherited fields included, to JSON with a new Gson on each
        // call.
        return new Gson().toJson(this);
    }
}
