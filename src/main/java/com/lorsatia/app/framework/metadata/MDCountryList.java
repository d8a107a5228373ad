/*
 * Holds a list of MDCountry and derives a list of just their codes. The code list is built on the
 * first call to getCountryCodeList and cached.
 */
package com.lorsatia.app.framework.metadata;

import java.util.ArrayList;
import java.util.List;

public class MDCountryList {

    private List<MDCountry> country_list = null;

    private ArrayList<String> mCountryCodeList;

    private void generateCountryCodeList() {
        mCountryCodeList = new ArrayList<>();
        for (MDCountry country : country_list) {
            mCountryCodeList.add(country.getCountryCode());
        }
    }

    /**
     * The code list keeps the order of country_list. It is built once, so later changes to
     * country_list do not show, and callers get the cached list itself rather than a copy.
     */
    public ArrayList<String> getCountryCodeList() {
        if (mCountryCodeList ==null) {
            generateCountryCodeList();
        }
        return mCountryCodeList;
    }

    public List<MDCountry> getCountryList() {
        return country_list;
    }
}
