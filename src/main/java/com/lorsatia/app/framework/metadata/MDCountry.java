/*
 * Holds a country code and name. Nothing in this class assigns them, and only the getters read
 * them.
 */
package com.lorsatia.app.framework.metadata;

public class MDCountry {

    private String country_code;
    private String country_name;

    public String getCountryCode() {
        return country_code;
    }

    public String getCountryName() {
        return country_name;
    }
}
