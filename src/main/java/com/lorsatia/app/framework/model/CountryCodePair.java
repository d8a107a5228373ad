/*
 * Pairs a country code with a country name and orders pairs by the name alone.
 */
package com.lorsatia.app.framework.model;

import java.text.Collator;

public class CountryCodePair implements Comparable<CountryCodePair> {
    private String code;
    private String country;

    public CountryCodePair(String code, String country) {
        this.code = code;
        this.country = country;
    }

    public String getCode() {
        return code;
    }

    public String getCountry() {
        return country;
    }

    public void setCoutry(String coutry) {
        this.country = coutry;
    }

    @Override
    public String toString() {
        return "CountryCodePair [code=" + code + ", country=" + country + "]";
    }

    @Override
    public int compareTo(CountryCodePair o) {
        // A new Collator for the default locale is made on each call. PRIMARY strength ignores
        // case and accent differences, so names that differ only that way compare as 0, whatever
        // their codes.
        final Collator instance = Collator.getInstance();
        instance.setStrength(Collator.PRIMARY);
        return instance.compare(getCountry(), o.getCountry());
    }
}
