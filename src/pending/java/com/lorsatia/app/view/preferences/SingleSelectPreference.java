/*
 * Backs a preference with a radio group whose choices come from parallel arrays: titles supply the
 * labels and ids supply the stored values. Array resources are read from XML attributes, or
 * restored from a Bundle. onCreateView adds one radio row per title, and onBindView checks the row
 * whose id matches the current value. The value comes from the persisted string or the XML
 * default. It is refreshed by the shared-preference listener registered in onAttachedToActivity,
 * and that listener is removed again in onPrepareForRemoval.
 */
package com.lorsatia.app.view.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorsatia.app.AppResourceIds;
import com.lorsatia.app.R;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.CommonRadioGroup;
import com.lorsatia.app.view.RadioLayout;
import com.lorsatia.app.view.StateRestorable;

/**
 * The radio check id of each row is its array index, so titles[i] and ids[i] must describe the
 * same choice for the selection to line up.
 */
public class SingleSelectPreference extends Preference implements SharedPreferences.OnSharedPreferenceChangeListener, StateRestorable {
    protected String[] titles;
    protected String[] ids;
    /**
     * Cached copy of the persisted string; it is null when nothing has been persisted yet.
     */
    protected String value;
    /**
     * Captured in onGetDefaultValue so that onBindView can fall back to it when the stored value
     * matches no id.
     */
    protected String defaultValue;
    // Set while onBindView applies the stored value to the radio group.
    boolean inBind = false;
    private CommonRadioGroup.OnCheckedChangeListener checkedChangeListener = new CheckedChangeListener(this);

    public SingleSelectPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle, 0);
    }

    @TargetApi(21)
    public SingleSelectPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        readAttributes(context, attrs, defStyle, defStyleRes);
    }

    public SingleSelectPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleSelectPreference(Context context) {
        this(context, null);
    }

    /**
     * Index 0 of the styleable array feeds the titles resource and index 1 feeds the ids resource;
     * a missing attribute yields resource id 0, which the setters ignore and so leave the arrays
     * unchanged.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableAttributes.SingleSelectPreference, defStyle, defStyleRes);
        setTitlesResource(a.getResourceId(0, 0));
        setIdsResource(a.getResourceId(1, 0));
        a.recycle();
    }

    @Override
    protected void onAttachedToActivity() {
        super.onAttachedToActivity();
        // Registered here so that later writes to this preference's key update value;
        // onPrepareForRemoval undoes it.
        getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }

    public void setTitlesResource(int titlesResourceId) {
        if (titlesResourceId != 0) {
            setTitles(getContext().getResources().getStringArray(titlesResourceId));
        }
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public void setIdsResource(int idsResId) {
        if (idsResId != 0) {
            setIds(getContext().getResources().getStringArray(idsResId));
        }
    }

    public void setIds(String[] ids) {
        this.ids = ids;
    }

    @Override
    public void restoreState(Bundle bundle) {
        // Each array is replaced only when its key is present in the bundle; a missing key keeps
        // the current array.
        if (bundle.containsKey("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST")) {
            setTitles(bundle.getStringArray("com.lorsatia.app.SINGLE_SELECT_TITLE_LIST"));
        }
        if (bundle.containsKey("com.lorsatia.app.SINGLE_SELECT_ID_LIST")) {
            setIds(bundle.getStringArray("com.lorsatia.app.SINGLE_SELECT_ID_LIST"));
        }
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        CommonRadioGroup radioGroup = (CommonRadioGroup) view.findViewById(R.id.single_select_preference_radio_group);
        if (radioGroup != null) {
            // With null titles the group gets no rows, but the listener is still attached.
            if (titles != null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                for (int i = 0; i < titles.length; i++) {
                    RadioLayout layout = (RadioLayout) inflater.inflate(R.layout.filter_single_choice_item, radioGroup, false);
                    layout.setText(titles[i]);
                    // Using the loop index as the check id lets selectValue map ids[i] straight to
                    // radioGroup.check(i).
                    layout.setCheckId(i);
                    radioGroup.addView(layout);
                }
            }
            ViewUtils.prepareView(view);
            radioGroup.setOnCheckedChangeListener(checkedChangeListener);
        }
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        CommonRadioGroup radioGroup = (CommonRadioGroup) view.findViewById(R.id.single_select_preference_radio_group);
        // Nothing is checked while ids is null, because selectValue indexes into ids.
        if (ids != null) {
            inBind = true;
            // If the stored value is not among the ids, the default is tried; for example, ids
            // {"a","b"}, value "c" and default "b" check row 1, and if neither matches, no row is
            // checked.
            if (!selectValue(radioGroup, value)) {
                selectValue(radioGroup, defaultValue);
            }
            // Cleared after both attempts, so inBind is true only while this method applies the
            // stored value.
            inBind = false;
        }
    }

    /**
     * Linear scan: the first matching id wins if ids has duplicates, and a null value never
     * matches because equals(null) is false.
     */
    protected boolean selectValue(CommonRadioGroup radioGroup, String value) {
        boolean found = false;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(value)) {
                radioGroup.check(i);
                found = true;
                break;
            }
        }
        return found;
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Stores the default as a side effect as well as returning it, because the framework
        // passes it to onSetInitialValue only once.
        defaultValue = a.getString(index);
        return defaultValue;
    }

    @Override
    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // The parameter shadows the field: a non-persisted start uses the framework-supplied
        // default, while a persisted start with no saved string leaves value null.
        value = restorePersistedValue ? getPersistedString(null) : (String) defaultValue;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Null keys and changes to other keys are ignored; only the cached value changes here, and
        // the radio group shows it at the next onBindView.
        if (key != null && key.equals(getKey())) {
            value = getPersistedString(null);
        }
    }
}
