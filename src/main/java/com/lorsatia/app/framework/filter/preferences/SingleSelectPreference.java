/*
 * A preference that shows its options as rows in a CommonRadioGroup, one row per title, and
 * persists the id of the checked row as a string. Ids and titles come from string-array resources
 * in XML attributes, from the setters, or from a bundle passed to onCreate. Locked ids are drawn
 * as rows with a lock icon and no check id. Between onAttachedToActivity and detach it listens to
 * shared preferences, so outside writes to its key refresh currentValue and rebind the view. The
 * updating flag keeps checks made during binding from being persisted as user choices.
 */
package com.lorsatia.app.framework.filter.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.ThemeSeries;
import com.lorsatia.app.framework.view.CommonRadioGroup;
import com.lorsatia.app.framework.view.RadioLayout;

import java.util.List;

import app.filter.ui.BundleConsumer;

public class SingleSelectPreference extends BasePreference implements BundleConsumer, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Parallel to titles: the row at index i shows titles[i] and persists ids[i], and i is also
     * the row's check id.
     */
    protected String[] ids;
    protected String[] titles;
    /**
     * Color and drawable resource ids for locked rows; setLockStyle replaces these defaults.
     */
    protected int lockedTextColor = R.color.locked_item_text_color_blue;
    protected int lockIcon = R.drawable.icon_lock_blue;
    /**
     * Persisted or default id. It may be null or absent from ids, and binding then falls back to
     * defaultValue.
     */
    protected String currentValue;
    protected String defaultValue;
    protected List<String> lockedIds;
    /**
     * True only while onBindView checks a row itself, so the listener ignores that check.
     */
    private boolean updating = false;
    private CommonRadioGroup.RadioGroupCheckListener checkedListener = new CommonRadioGroup.RadioGroupCheckListener() {
        @Override
        public void onCheckedChanged(CommonRadioGroup group, int checkId) {
            // checkId is the row index given by setCheckId; ids outside the array are ignored.
            if (!updating && ids.length > checkId) {
                currentValue = ids[checkId];
                // Persists and rebinds only when the change listener accepts the value;
                // BaseFilterPreferenceFragment always accepts, and may finish its activity.
                if (callChangeListener(currentValue)) {
                    persistString(currentValue);
                    notifyChanged();
                }
            }
        }
    };

    @TargetApi(21)
    public SingleSelectPreference(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes
    ) {
        super(context, attrs, defStyleAttr, defStyleRes);
        loadAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    private void loadAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SingleSelectPreference, defStyleAttr, defStyleRes);
        // Index 1 holds the titles array and index 0 the ids array; a missing attribute gives 0,
        // which the setters ignore.
        setTitlesResource(attributes.getResourceId(1, 0));
        setIdsResource(attributes.getResourceId(0, 0));
        attributes.recycle();
        this.theme = ThemeSeries.getTheme(0, 1);
    }


    @Override
    public void onCreate(Bundle bundle) {
        // Explicit arrays are applied before resource ids, so a resource in the same bundle
        // replaces an explicit array of the same kind.
        if (bundle.containsKey("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST")) {
            setTitles(bundle.getStringArray("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST"));
        }

        if (bundle.containsKey("com.lorsatia.app.SINGLE_SELECT_ID_LIST")) {
            setIds(bundle.getStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST"));
        }

        if (bundle.containsKey("com.lorsatia.app.SINGLE_SELECT_ID_LIST_RES")) {
            setIdsResource(bundle.getInt("com.lorsatia.app.SINGLE_SELECT_ID_LIST_RES"));
        }

        if (bundle.containsKey("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST_RES")) {
            setTitlesResource(bundle.getInt("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST_RES"));
        }

        if (bundle.containsKey("com.lorsatia.app.SINGLE_SELECT_LOCK_ID_LIST")) {
            setLockedIds(bundle.getStringArrayList("com.lorsatia.app.SINGLE_SELECT_LOCK_ID_LIST"));
        }

        // Triggers a rebind so the new options and locks are shown.
        notifyChanged();
    }

    @Override
    public void detach() {
        super.detach();
        // Ends the listening started in onAttachedToActivity.
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    /**
     * Checks the first id equal to value. It returns false when value is null or absent, which
     * leaves the group unchanged.
     */
    protected boolean selectValue(CommonRadioGroup group, String value) {
        boolean result = false;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(value)) {
                group.check(i);
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Every id except the locked ones can be selected.
     */
    protected boolean isValueSelectable(CommonRadioGroup group, String value) {
        return lockedIds == null || !lockedIds.contains(value);
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();

        // Register the listener
        getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Rebuilds every row on each bind, and only then restores the checked row.
     */
    @Override
    protected void onBindView(final View view) {
        super.onBindView(view);

        CommonRadioGroup radioGroup = (CommonRadioGroup) view.findViewById(R.id.single_select_preference_radio_group);
        // Clears rows left from an earlier bind so they are not duplicated.
        radioGroup.removeAllViews();
        radioGroup.setOnCheckedChangeListener(checkedListener);

        if (titles != null && ids != null) {

            final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (int i = 0; i < titles.length; i++) {
                // Rows are built for each title and read ids[i], so ids must be at least as long
                // as titles.
                if (!isValueSelectable(radioGroup, ids[i])) {

                    final View lockView = inflater.inflate(R.layout.filter_single_choice_lock_item, radioGroup, false);
                    TextView txtTitle = (TextView) lockView.findViewById(R.id.title);
                    txtTitle.setTextColor(getContext().getResources().getColor(lockedTextColor));
                    txtTitle.setText(titles[i]);
                    ImageView ivLock = (ImageView) lockView.findViewById(R.id.lock_icon);
                    ivLock.setImageResource(lockIcon);
                    radioGroup.addView(lockView);
                } else {

                    final RadioLayout radioLayout = (RadioLayout) inflater.inflate(R.layout.filter_single_choice_item, radioGroup, false);
                    radioLayout.setText(titles[i]);
                    // The check id is the array index, which the listener maps back with
                    // ids[checkId].
                    radioLayout.setCheckId(i);
                    ImageView imageView = (ImageView) radioLayout.findViewById(R.id.indicator_image);
                    radioGroup.addView(radioLayout);
                }
            }
        }

        // Example: if currentValue is "x" and "x" is not in ids, defaultValue is checked instead.
        // If neither is found, no row is checked.
        if (ids != null) {
            updating = true;
            if (!selectValue(radioGroup, currentValue)) {
                selectValue(radioGroup, defaultValue);
            }
            updating = false;
        }
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Kept for the fallback in onBindView as well as returned to the framework.
        defaultValue = a.getString(index);

        return defaultValue;
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // On restore, a missing persisted value gives null, which binding then resolves through
        // defaultValue.
        currentValue = restoreValue ? getPersistedString(null) : (String) defaultValue;
    }

    @Override
    public void onSharedPreferenceChanged(
            SharedPreferences sharedPreferences,
            String key
    ) {
        // Reacts only to its own key; a null key is ignored.
        if (key != null && key.equals(getKey())) {
            currentValue = getPersistedString(null);
            if (callChangeListener(currentValue)) {
                notifyChanged();
            }
        }
    }

    public void setLockedIds(List<String> lockedIds) {
        this.lockedIds = lockedIds;
    }

    public void setLockStyle(List<String> lockedIds, int textColor, int icon) {
        this.lockedTextColor = textColor;
        this.lockIcon = icon;
        setLockedIds(lockedIds);
    }

    /**
     * Resource id 0 means none, and the current ids are kept.
     */
    public void setIdsResource(int resId) {
        if (resId != 0) {
            setIds(getContext().getResources().getStringArray(resId));
        }
    }


    public void setIds(String[] ids) {
        this.ids = ids;
    }

    public void setTitlesResource(int resId) {
        if (resId != 0) {
            setTitles(getContext().getResources().getStringArray(resId));
        }
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    /**
     * Style-based constructor; it passes 0 as defStyleRes when loading attributes.
     */
    public SingleSelectPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs, defStyle, 0);
    }

    public SingleSelectPreference(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public SingleSelectPreference(Context context) {
        this(context, null);
    }
}
