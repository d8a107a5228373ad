package com.lorsatia.app.data.model;

/**
 * Read-only pair of a country code and a country name.
 */
public class MDCountry {
    private String country_code;
    private String country_name;

    public String getCountryName() {
        return this.country_name;
    }

    public String getCountryCode() {
        return this.country_code;
    }
}
