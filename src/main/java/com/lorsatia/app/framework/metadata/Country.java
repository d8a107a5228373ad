/*
 * A DisplayableEntry of type COUNTRY whose value is a country code. The display name is given
 * directly or looked up through MetaDataTranslator.getCountry.
 */
package com.lorsatia.app.framework.metadata;

import org.parceler.Parcel;

@Parcel
public class Country extends DisplayableEntry {

    public Country() {
    }

    public Country(String name, String countryCode) {
        super(EntryType.COUNTRY, name, countryCode);
    }

    public Country(MetaDataTranslator translator, String countryCode) {
        super(EntryType.COUNTRY, translator.getCountry(countryCode), countryCode);
    }

}
