/*
 * Manages the app's display language: a fixed list of selectable languages, the user's choice
 * stored under one key in a private SharedPreferences file, and resolution of a code from that
 * choice or the system locale. applyUserLanguage re-saves the stored choice, which also sets the
 * JVM default locale, and pushes it into both the given context's and the application's resources.
 * applyLanguage updates only the application resources. Locale tags are mapped to short codes by
 * toApiLanguageCode.
 */
package com.lorsatia.app.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LanguageUtils {

    /**
     * Pairs a language code with its name written in that language.
     */
    public static class LanguageOption {
        public final String code;
        public final String displayName;

        LanguageOption(String code, String displayName) {
            this.code = code;
            this.displayName = displayName;
        }
    }

    private static final LanguageOption ENGLISH_LANGUAGE = new LanguageOption(Locale.ENGLISH.getLanguage(), "English");
    private static final LanguageOption JAPANESE_LANGUAGE = new LanguageOption(Locale.JAPANESE.getLanguage(), "日本語");
    private static final LanguageOption KOREAN_LANGUAGE = new LanguageOption(Locale.KOREAN.getLanguage(), "한국어");
    private static final LanguageOption CHINESE_LANGUAGE = new LanguageOption(Locale.SIMPLIFIED_CHINESE.getLanguage(), "中文（简体）");
    private static final LanguageOption RUSSIAN_LANGUAGE = new LanguageOption("ru", "Ру́сский");
    private static final LanguageOption FRENCH_LANGUAGE = new LanguageOption(Locale.FRENCH.getLanguage(), "Français");
    private static final LanguageOption GERMAN_LANGUAGE = new LanguageOption(Locale.GERMANY.getLanguage(), "Deutsch");
    /**
     * findSelectedLanguage scans in this order; the list is read-only, so a new language needs an
     * entry here and in the pattern in isSupportedLanguage.
     */
    public static final List<LanguageOption> SUPPORTED_LANGUAGES = Collections.unmodifiableList(Arrays.asList(
            ENGLISH_LANGUAGE,
            JAPANESE_LANGUAGE,
            KOREAN_LANGUAGE,
            CHINESE_LANGUAGE,
            RUSSIAN_LANGUAGE,
            FRENCH_LANGUAGE,
            GERMAN_LANGUAGE
    ));

    private static Configuration createConfigurationForLanguage(Context context, String languageCode) {
        // Sets the locale on the configuration object returned by the resources and hands that
        // same object back.
        final Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(new Locale(languageCode));
        return configuration;
    }

    public static LanguageOption findSelectedLanguage(Context context) {
        // Null when nothing was saved, so no option matches and English is returned; a stored code
        // not in the list also yields English.
        String selectedLanguage = getSelectedLanguageCode(context);
        for (LanguageOption option : SUPPORTED_LANGUAGES) {
            if (option.code.equals(selectedLanguage)) {
                return option;
            }
        }
        return ENGLISH_LANGUAGE;
    }

    public static String getSelectedLanguageCode(Context context) {
        final SharedPreferences sp = context.getSharedPreferences("language_preferences", Context.MODE_PRIVATE);
        // A null result means no language has been chosen, which is the case resolveLanguage
        // treats as having no selection.
        return sp.getString("user_selected_language", null);
    }

    private static Locale getSavedLocale(Context context) {
        return new Locale(getSelectedLanguageCode(context));
    }

    /**
     * Determines the app language.
     * <p>
     * If the user selected a language in the application, the user's selection is used.
     * <p>
     * Otherwise French and German fall back to English unless {@code preventProductUseNonEnglish} is set,
     * and languages that are not supported fall back to English as well.
     */
    public static String resolveLanguage(String selectedLanguage, String language, String country, boolean preventProductUseNonEnglish) {
        if (selectedLanguage != null) {
            //The user has an selected language
            return selectedLanguage;
        }
        // French and German are tested before general support, so with the flag false a device set
        // to fr gets en even though fr is supported.
        if (!preventProductUseNonEnglish && isFrenchOrGerman(language)) {
            return Locale.ENGLISH.getLanguage();
        }
        // Example: zh with country TW is unsupported and becomes en, while zh with CN stays zh.
        if (!isSupportedLanguage(language, country)) {
            return Locale.ENGLISH.getLanguage();
        }
        return language;
    }

    public static String toApiLanguageCode(Locale locale) {
        final String languageTag = getLanguageTag(locale);
        // Example: a Japanese locale gives tag ja and returns jp, zh-CN returns cn, and en or any
        // tag not listed passes through unchanged.
        switch (languageTag) {
            case "ja":
                return "jp";
            case "ko":
                return "kr";
            case "zh-CN":
                return "cn";
            case "ru":
                return "ru";
            case "fr":
                return "fr";
            case "de":
                return "de";
            default:
                return languageTag;
        }
    }

    public static String getLanguageTag(Locale locale) {
        final String language = locale.getLanguage();
        final String country = locale.getCountry();

        // Chinese with no country or CN maps to zh-CN; Chinese with another country such as TW
        // also fails the next check, because the null country never matches CN, and ends as en.
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language) &&
                (TextUtils.isEmpty(country) || Locale.SIMPLIFIED_CHINESE.getCountry().equals(country))) {
            return "zh-CN";
        } else if (isSupportedLanguage(language, null)) {
            return language;
        }

        return Locale.ENGLISH.getLanguage();
    }

    public static String getSystemCountry() {
        return Resources.getSystem().getConfiguration().locale.getCountry();
    }

    public static String getSystemLanguage() {
        return Resources.getSystem().getConfiguration().locale.getLanguage();
    }

    public static String getSystemLanguageName() {
        return Resources.getSystem().getConfiguration().locale.getDisplayName(Locale.ENGLISH);
    }

    public static boolean isFrenchOrGerman(String language) {
        return Locale.FRENCH.getLanguage().equals(language) || Locale.GERMAN.getLanguage().equals(language);
    }

    /**
     * Check if a language is supported or not.
     * Simplified Chinese is only supported together with its matching country.
     */
    private static boolean isSupportedLanguage(String language, @Nullable String country) {
        if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(language)) {
            return Locale.SIMPLIFIED_CHINESE.getCountry().equals(country);
        }
        // Case-insensitive whole-string match, so EN is supported but en_US or an empty string is
        // not.
        return language != null && language.toLowerCase(Locale.ENGLISH).matches("en|ko|ru|ja|zh|fr|de");
    }

    /**
     * Saves the selected language again and applies it to the context's and the application's resources.
     */
    public static void applyUserLanguage(Context context) {
        final String selectedLanguage = getSelectedLanguageCode(context);
        // Rewrites the same stored value; saveLanguage also makes it the JVM default locale.
        saveLanguage(context, selectedLanguage);

        // Sets the locale on the current configuration, then applies it to this context's
        // resources and to the application's resources, so both use the saved language.
        context.getResources().getConfiguration().setLocale(getSavedLocale(context));
        context.getResources().updateConfiguration(context.getResources().getConfiguration(), context.getResources().getDisplayMetrics());
        context.getApplicationContext().getResources().updateConfiguration(context.getResources().getConfiguration(), context.getResources().getDisplayMetrics());
    }

    public static void saveLanguage(Context context, String selectedLanguage) {
        SharedPreferences.Editor editor = context.getSharedPreferences("language_preferences", Context.MODE_PRIVATE).edit();
        // apply writes to disk asynchronously, but the in-memory preferences change at once, so a
        // following getSelectedLanguageCode already returns the new value.
        editor.putString("user_selected_language", selectedLanguage).apply();
        // Also changes the process-wide default locale, which affects default-locale formatting
        // everywhere in the app.
        Locale.setDefault(new Locale(selectedLanguage));
    }

    /**
     * Applies the provided language.
     */
    public static void applyLanguage(Context context, String language) {
        final Resources resources = context.getApplicationContext().getResources();
        final Configuration configuration = createConfigurationForLanguage(context, language);
        // Only the application-wide resources are updated; the passed context's own resources are
        // left as they are.
        resources.updateConfiguration(configuration, null);
    }
}
