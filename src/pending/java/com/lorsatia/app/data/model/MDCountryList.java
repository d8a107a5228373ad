package com.lorsatia.app.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a country list and, on first request, derives a list of just their codes.
 */
public class MDCountryList {
    private List<MDCountry> country_list;
    private List<String> mCountryCodeList;

    public MDCountryList() {
        this.country_list = null;
    }

    public List<MDCountry> getCountryList() {
        return this.country_list;
    }

    public List<String> getCountryCodeList() {
        // The code list is built once and cached, so later changes to country_list are not
        // reflected; a null country_list throws NullPointerException here.
        if (this.mCountryCodeList == null) {
            generateCountryCodeList();
        }
        return this.mCountryCodeList;
    }

    private void generateCountryCodeList() {
        this.mCountryCodeList = new ArrayList();
        for (MDCountry countryItem : this.country_list) {
            this.mCountryCodeList.add(countryItem.getCountryCode());
        }
    }
}
