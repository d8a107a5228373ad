/*
 * Preference whose summary is the stored value passed through MetaDataTranslator with a market key
 * taken from its arguments. Its intent carries the preferences file name, its own key and a
 * recent-category key for the screen it opens. The recent-category key is read from styled
 * attribute index 0 at construction and can be replaced through its setter.
 */
package com.lorsatia.app.view.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.lorsatia.app.AppResourceIds;
import com.lorsatia.app.data.MetaDataTranslator;
import com.lorsatia.app.util.ViewUtils;

public class CategorySummaryPreference extends DynamicSummaryPreference {
    private String marketKey;
    private String recentCategoryKey;

    public CategorySummaryPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    public CategorySummaryPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
    }

    public CategorySummaryPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategorySummaryPreference(Context context) {
        this(context, null);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableAttributes.CategorySummaryPreference,
                defStyleAttr, defStyleRes);
        // Attribute index, shadowing the field of the same name.
        int recentCategoryKey = 0;
        setRecentCategoryKey(a.getString(recentCategoryKey));
        a.recycle();
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Needs an attached preference manager and a non-null intent. The recent-category key is
        // copied as it is at this moment, so a later setRecentCategoryKey does not reach the
        // intent.
        getIntent().putExtra("com.lorsatia.app.PREFERENCE_FILE_NAME", getPreferenceManager().getSharedPreferencesName());
        getIntent().putExtra("com.lorsatia.app.CATEGORY_PREFERENCE_KEY", getKey());
        getIntent().putExtra("com.lorsatia.app.RECENT_CATEGORY_PREFERENCE_KEY", recentCategoryKey);
    }

    @Override
    protected String translateSummary(String originSummary) {
        // marketKey is null until setArguments runs.
        return MetaDataTranslator.getInstance()
                .getString(marketKey, 1, originSummary);
    }

    public void setRecentCategoryKey(String recentCategoryKey) {
        this.recentCategoryKey = recentCategoryKey;
    }

    @Override
    public void setArguments(Bundle args) {
        // Stored before super.setArguments, which refreshes the summary through translateSummary
        // and so needs the key already set.
        marketKey = args.getString("com.lorsatia.app.MARKET_KEY");
        super.setArguments(args);
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        ViewUtils.applyStyle(view);
    }
}
