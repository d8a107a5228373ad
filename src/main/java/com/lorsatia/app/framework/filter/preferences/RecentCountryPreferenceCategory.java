/*
 * A preference category whose more button opens CountryPickerActivity and tells it which
 * preference file and keys hold the chosen country and the recent-country history. The recent key
 * is read from the CountrySelectPreference styleable in the constructors or set with setRecentKey.
 * The extras bundle arrives through BundleConsumer.onCreate and is copied into the launch intent
 * before the three fixed extras. Those fixed keys therefore override any same-named entries in the
 * bundle.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceCategory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.view.CountryPickerActivity;

import app.filter.ui.BundleConsumer;

public class RecentCountryPreferenceCategory extends PreferenceCategory implements BundleConsumer {
    private String recentKey;
    protected Bundle extras;

    public RecentCountryPreferenceCategory(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void loadAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // The styled attributes must be recycled after reading, so the value is taken before the
        // recycle call.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CountrySelectPreference, defStyleAttr, defStyleRes);
        // getString returns null when the attribute is not set, so recentKey and the extra sent to
        // the picker can be null.
        setRecentKey(attributes.getString(2));
        attributes.recycle();
    }

    private void onMoreButtonClick(View v) {
        showCountryFilter();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Stores the bundle reference for later launches; a null bundle leaves the launch intent
        // without extra entries.
        extras = bundle;
    }

    public void setRecentKey(String recentKey) {
        this.recentKey = recentKey;
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View view = super.onCreateView(parent);
        // Each view produced by the superclass gets its own click listener on the more button.
        ButterKnife.findById(view, R.id.country_more_button).setOnClickListener(v -> onMoreButtonClick(v));
        return view;
    }

    @OnClick(R.id.country_more_button)
    void showCountryFilter() {
        Intent intent = new Intent(getContext(), CountryPickerActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The picker receives the name of this preference's SharedPreferences file, so it works on
        // the same store as the category.
        intent.putExtra("com.lorsatia.app.PREFERENCE_FILE_NAME", getPreferenceManager().getSharedPreferencesName());
        intent.putExtra("com.lorsatia.app.COUNTRY_PREFERENCE_KEY", getKey());
        intent.putExtra("com.lorsatia.app.RECENT_COUNTRY_PREFERENCE_KEY", recentKey);
        getContext().startActivity(intent);
    }

    /**
     * Style-based constructor; it passes 0 as defStyleRes when loading attributes.
     */
    public RecentCountryPreferenceCategory(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle, 0);
    }

    public RecentCountryPreferenceCategory(Context context, AttributeSet attrs) {

        // Delegates with defStyle 0, and the one-argument constructor delegates here with null
        // attributes.
        this(context, attrs, 0);
    }

    public RecentCountryPreferenceCategory(Context context) {
        this(context, null);
    }
}
