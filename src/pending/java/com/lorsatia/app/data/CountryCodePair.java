/*
 * Pairs a country code with a display name and orders pairs by name. It uses the default-locale
 * Collator at primary strength, so case and accent differences are ignored.
 */
package com.lorsatia.app.data;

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

    /**
     * This setter changes the name used by compareTo, so a pair inside a sorted collection should
     * not be renamed there.
     */
    public void setCoutry(String country) {
        this.country = country;
    }

    @Override
    public String toString() {
        return "CountryCodePair [code=" + code + ", country=" + country + "]";
    }

    @Override
    public int compareTo(CountryCodePair another) {
        // A new Collator is fetched for each comparison. At primary strength, "Åland" and "aland"
        // compare as equal.
        Collator comparator = Collator.getInstance();
        comparator.setStrength(Collator.PRIMARY);
        return comparator.compare(this.getCountry(), another.getCountry());
    }
}
