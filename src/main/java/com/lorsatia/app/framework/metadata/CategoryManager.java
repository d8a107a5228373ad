package com.lorsatia.app.framework.metadata;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;

import app.storage.IoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps category codes (category paths such as "Overall>Games") to the numeric ids that alert
 * settings store, per market. The table is the bundled asset metadata_categories.json:
 * {"market code": {"category path": id, ...}, ...}. loadAsset must run before the lookups.
 */
public class CategoryManager {

    public static final String META_DATA_CATEGORIES_FILENAME = "metadata_categories.json";
    private static CategoryManager sInstance;

    private Map<String, Map<String, Long>> mCategoryIds = new HashMap<>();

    private CategoryManager() {
    }

    public static synchronized CategoryManager getInstance() {
        if (sInstance == null) {
            sInstance = new CategoryManager();
        }
        return sInstance;
    }

    /**
     * Reads and parses the asset, replacing the table held so far.
     */
    public void loadAsset(Context context) {
        String json = IoUtils.readAsset(context, META_DATA_CATEGORIES_FILENAME);
        Map<String, Map<String, Long>> table = Json2ObjectHelper.getGson().fromJson(json,
                new TypeToken<Map<String, Map<String, Long>>>() {}.getType());
        mCategoryIds = table == null ? new HashMap<>() : table;
    }

    /**
     * Returns 0 when the market has no category with this code.
     */
    public long getCategoryId(String marketCode, String categoryCode) {
        Map<String, Long> ids = mCategoryIds.get(marketCode);
        Long id = ids == null ? null : ids.get(categoryCode);
        return id == null ? 0 : id;
    }

    /**
     * The category code with this id in the market, or "" when there is none.
     */
    public String getCategory(Long categoryId, String marketCode) {
        Map<String, Long> ids = mCategoryIds.get(marketCode);
        if (ids != null && categoryId != null) {
            for (Map.Entry<String, Long> entry : ids.entrySet()) {
                if (categoryId.equals(entry.getValue())) {
                    return entry.getKey();
                }
            }
        }
        return "";
    }
}
