/*
 * Summary row for a category filter whose summary shows the stored category in one of two ways,
 * chosen by a boolean XML attribute: as a localized path, or as text looked up through
 * MetaDataTranslator. Both ways need the market key, which arrives in the extras passed to
 * onCreate. The row's intent carries the preference file name and keys, so the screen it starts
 * knows where to write the choice.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;

import com.lorsatia.app.framework.metadata.Category;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;

import com.lorsatia.app.R;

public class CategorySummaryPreference extends DynamicSummaryPreference {

    private String recentCategoryKey;
    private String marketKey;
    private boolean localized;

    public CategorySummaryPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategorySummaryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    public CategorySummaryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public CategorySummaryPreference(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CategorySummaryPreference, defStyleAttr, defStyleRes);

        // Index 0 of the styleable is the recent-category key and index 1 the localized flag,
        // which defaults to false.
        setRecentCategoryKey(a.getString(0));
        localized = a.getBoolean(1, false);

        a.recycle();
    }

    @Override
    public void onCreate(Bundle extras) {
        // Set before super.onCreate, because that call formats the summary right away through
        // formatSummary; in the other order the first summary would be built with a null market
        // key.
        marketKey = extras.getString("com.lorsatia.app.MARKET_KEY");
        super.onCreate(extras);
    }

    @Override
    public void initializeValue() {
        super.initializeValue();

        // The same key goes under both extra names, so a screen that reads either one finds this
        // preference's key.
        getIntent().putExtra("com.lorsatia.app.CATEGORY_PREFERENCE_KEY", getKey());
        getIntent().putExtra("com.lorsatia.app.SINGLE_SELECT_SELECTED_KEY", getKey());
    }

    @Override
    protected String formatSummary(String currentValue) {
        if (localized) {
            return Category.generateLocalizedCategoryPath(currentValue, marketKey);
        }
        return MetaDataTranslator.getInstance().getString(marketKey, 1, currentValue);
    }

    public void setRecentCategoryKey(String recentCategoryKey) {
        this.recentCategoryKey = recentCategoryKey;
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Needs an attached PreferenceManager to read the file name. recentCategoryKey is copied
        // at call time, so a later setRecentCategoryKey does not reach this intent.
        getIntent().putExtra("com.lorsatia.app.PREFERENCE_FILE_NAME", getPreferenceManager().getSharedPreferencesName());
        getIntent().putExtra("com.lorsatia.app.CATEGORY_PREFERENCE_KEY", getKey());
        getIntent().putExtra("com.lorsatia.app.SINGLE_SELECT_SELECTED_KEY", getKey());
        getIntent().putExtra("com.lorsatia.app.RECENT_CATEGORY_PREFERENCE_KEY", recentCategoryKey);
    }
}
