/*
 * Keeps a short, most-recent-first list of country codes in SharedPreferences, stored as one
 * colon-separated string under a key the caller chooses.
 */
package com.lorsatia.app.framework.filter.model;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecentCountryFilter {
    public static void addHistoryCountryItem(SharedPreferences sharedPreference, String key, String item) {
        if (sharedPreference != null && key != null) {
            String recentCountryList = sharedPreference.getString(key, "");

            // The new item goes first, followed by up to four earlier entries, and any old copy of
            // the item is dropped. For example, stored US:JP:GB plus JP gives JP:US:GB. With
            // nothing stored, the item is saved alone.
            if (!recentCountryList.isEmpty()) {
                String[] items = recentCountryList.split(":");
                StringBuilder list = new StringBuilder();
                list.append(item);

                for (int i = 0, count = 0; i < items.length && count < 4; i++) {
                    if (!items[i].equals(item)) {
                        list.append(':');
                        list.append(items[i]);
                        count++;
                    }
                }
                item = list.toString();
            }

            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.putString(key, item);
            editor.apply();
        }
    }

    public static List<String> getHistoryCountryList(SharedPreferences sharedPreference, String key) {
        if (sharedPreference == null || key == null) {
            return new ArrayList<>();
        }

        String recentCountryList = sharedPreference.getString(key, null);
        if (recentCountryList == null) {
            return new ArrayList<>();
        }
        try {
            // The limit of 5 caps the result at five parts. Arrays.asList returns a fixed-size
            // list, so callers cannot add to it or remove from it.
            return Arrays.asList(recentCountryList.split(":", 5));
        } catch (Exception e) {
            SharedPreferences.Editor editor = sharedPreference.edit();
            editor.remove(key);
            editor.apply();
            return new ArrayList<>();
        }
    }
}
