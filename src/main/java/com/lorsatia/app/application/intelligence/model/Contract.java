package com.lorsatia.app.application.intelligence.model;

import com.lorsatia.app.framework.metadata.Market;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.parceler.Parcel;

/**
 * One intelligence contract: the market and device it covers, with its countries, categories and
 * date range (ISO dates).
 */
@Parcel
public class Contract {
    String market;
    String device;
    List<String> countries;
    List<String> categories;

    @SerializedName("start_date")
    String startDate;

    @SerializedName("end_date")
    String endDate;

    public Market getMarket() {
        return Market.fromString(market);
    }

    public List<String> getCountries() {
        return countries;
    }

    public List<String> getCategories() {
        return categories;
    }

    /**
     * "WW" when the contract has it, else the first country, else "".
     */
    public String getDefaultCountry() {
        if (countries.contains("WW")) {
            return "WW";
        }
        return countries.isEmpty() ? "" : countries.get(0);
    }

    /**
     * The first category, or "" when there is none.
     */
    public String getDefaultCategory() {
        return categories.isEmpty() ? "" : categories.get(0);
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
