/*
 * Holds per-product metadata that Gson parses, with @SerializedName mapping snake_case JSON keys
 * onto fields. It is marked @Parcel so AppMetaData$$Parcelable and
 * AppMetaData$AppMetaSales$$Parcelable can carry it through Android parcels.
 */
package com.lorsatia.app.application.dna.model;

import com.lorsatia.app.application.intelligence.model.Contract;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class AppMetaData {

    @SerializedName("product_id")
    public String productId;

    @SerializedName("usage_contracts")
    public ArrayList<Contract> usageContracts;

    @SerializedName("store_contracts")
    public ArrayList<Contract> storeContracts;

    @SerializedName("product_name")
    public String productName;

    public ArrayList<AppMetaSales> sales;

    @Parcel
    public static class AppMetaSales {
        @SerializedName("account_id")
        public int accountId;

        @SerializedName("first_sales_date")
        public String firstSalesDate;

        @SerializedName("last_sales_date")
        public String lastSalesDate;
    }
}
