/*
 * Gson body pairing a list of strings under the key data with a language tag under the key
 * language.
 */
package com.lorsatia.app.framework.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TranslationData {
    @SerializedName("data")
    public List<String> mTranslations;

    @SerializedName("language")
    public String mLanguage;

    /**
     * Stores the given list reference as is, without copying it.
     */
    public TranslationData(List<String> translations, String languageTag) {
        mTranslations = translations;
        mLanguage = languageTag;
    }
}
