/*
 * A category entry whose value is a ">"-separated path, such as "Games>Action". The static helpers
 * translate each level of such a path through MetaDataTranslator and join the results for display.
 * The lazy split in getCategoryPath is cached per instance.
 */
package com.lorsatia.app.framework.metadata;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

@Parcel
public class Category extends DisplayableEntry {

    /**
     * Cache for getCategoryPath. It stays null until the first call and is not parceled.
     */
    private String[] categoryPath;

    public Category() {
    }

    public Category(String name, String categoryPath) {
        super(EntryType.CATEGORY, name, categoryPath);
    }

    public Category(MetaDataTranslator translator, String store, String categoryPath) {
        super(EntryType.CATEGORY, translator.getCategory(store, categoryPath), categoryPath);
    }

    public String[] getCategoryPath() {
        if (categoryPath == null) {
            // The pieces are not trimmed, so "Games > Action" splits into "Games " and " Action".
            categoryPath = value.split(">");
        }
        return categoryPath;
    }

    /**
     * For example, "Games>Action" translates to [tr("Games"), tr("Games>Action")]. The root is
     * dropped and the result is tr("Games>Action"). A single-level path keeps its only element.
     */
    public static String generateLocalizedCategoryPath(String value, String store) {
        List<String> localizedPath = getLocalizedCategoryPath(value, store);

        // remove root category
        if (localizedPath.size() > 1) {
            localizedPath.remove(0);
        }

        return TextUtils.join(" > ", localizedPath);
    }

    /**
     * Same as generateLocalizedCategoryPath, but the remaining levels are listed deepest first,
     * one per line.
     */
    public static String generateCarouselCategoryPath(String value, String store) {
        List<String> localizedPath = getLocalizedCategoryPath(value, store);

        // remove root category
        if (localizedPath.size() > 1) {
            localizedPath.remove(0);
        }

        Collections.reverse(localizedPath);
        return TextUtils.join("\n", localizedPath);
    }

    public static List<String> generateLocalizedCategoryPaths(List<String> values, String store) {
        List<String> localizedPaths = new ArrayList<>();
        for (String value : values) {
            localizedPaths.add(generateLocalizedCategoryPath(value, store));
        }
        return localizedPaths;
    }

    /**
     * Each level is translated by its cumulative prefix, not by its own segment: "A>B>C" looks up
     * "A", "A>B" and "A>B>C" in turn. Only the ends of each prefix are trimmed.
     */
    private static List<String> getLocalizedCategoryPath(String categoryPath, String store) {
        String[] rawPathArr = categoryPath.split(">");
        List<String> rawPathList = new ArrayList<>();
        StringBuilder sb1 = new StringBuilder();
        for (String category : rawPathArr) {
            sb1.append(category);
            rawPathList.add(MetaDataTranslator.getInstance()
                                            .getCategory(store, sb1.toString().trim()));
            sb1.append(">");
        }

        return rawPathList;
    }

}
