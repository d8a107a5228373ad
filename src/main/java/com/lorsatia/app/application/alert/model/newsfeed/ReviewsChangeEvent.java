/*
 * KPI change event for reviews that labels itself with a country or language name instead of a
 * filter string, and parses its values with Double.parseDouble.
 */
package com.lorsatia.app.application.alert.model.newsfeed;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatia.app.framework.metadata.MetaDataTranslator;

import java.util.Locale;

public class ReviewsChangeEvent extends KpiChangeEvent {

    private String mCountryCode;
    private String mLanguageCode;

    public ReviewsChangeEvent(NewsFeedObject feed) {
        super(feed);
        mCountryCode = feed.countryCode;
        mLanguageCode = feed.languageCode;
    }

    @Override
    public String getFilterText(Context context) {
        // A country takes precedence over a language, and with neither the text is empty. A
        // language code such as "fr" is named in the device's default locale.
        if (!TextUtils.isEmpty(mCountryCode)) {
            return MetaDataTranslator.getInstance().getCountry(mCountryCode);
        } else if (!TextUtils.isEmpty(mLanguageCode)) {
            return new Locale(mLanguageCode).getDisplayLanguage();
        } else {
            return "";
        }
    }

    @Override
    public Number getNewValue() {
        // Unlike the parent's NumberFormat parsing, grouped text such as "1,234" fails here and
        // yields 0.
        try {
            return Double.parseDouble(newValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public Number getOldValue() {
        try {
            return Double.parseDouble(oldValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
