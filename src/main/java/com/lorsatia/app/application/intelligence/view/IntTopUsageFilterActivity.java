/*
 * Builds the filter screen for the top usage list. It reads the launching Intent's extras, or an
 * empty Bundle, and takes the filter group from FILTER_GROUP, defaulting to INT_USAGE_LIST. It
 * adds sections for market, device, country and category, plus a date picker, with no feed
 * section. It then stores the store-usage contract list and the Usage contract type, and returns a
 * DevicePreferenceFragment built from that bundle.
 */
package com.lorsatia.app.application.intelligence.view;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.ContractType;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;

import org.parceler.Parcels;

import app.analytics.FilterPreferences.FilterKey;
import app.filter.prefs.FilterPreferenceBuilder;
import app.intelligence.fragments.DevicePreferenceFragment;

public class IntTopUsageFilterActivity extends BaseFilterActivity {
    private static final FilterKey defaultFilterGroup = FilterKey.INT_USAGE_LIST;

    @Override
    protected PreferenceFragment createPreferenceFragment() {
        DevicePreferenceFragment filterFragment = new DevicePreferenceFragment();

        Bundle args = getIntent().getExtras();
        if (args == null) args = new Bundle();

        FilterKey filterGroup = defaultFilterGroup;
        if (args.containsKey("com.lorsatia.app.FILTER_GROUP")) {
            filterGroup = (FilterKey) args.getSerializable("com.lorsatia.app.FILTER_GROUP");
        }

        FilterPreferenceBuilder builder = new FilterPreferenceBuilder(this, filterGroup);
        Bundle newArgs = builder.addPreferenceResource(R.xml.market_preference)
                .addPreferenceResource(R.xml.device_preference)
                .addPreferenceResource(R.xml.country_preference)
                .addPreferenceResource(R.xml.category_preference)
                .addDatePickerWithMode(R.array.filter_int_usage_date_item_id_array,
                        R.array.filter_top_usage_date_item_title_array, false, 6)
                .toBundle();

        // Keys produced by the builder replace any incoming extras with the same name.
        args.putAll(newArgs);

        ContractList contractList = new IntelligenceContractModel.StoreUsageIntelligenceContractModel(this).getContractList();
        args.putParcelable("com.lorsatia.app.CONTRACT_LIST", Parcels.wrap(contractList));
        // Stored as an ordinal, so the value depends on the declaration order of ContractType.
        args.putInt("com.lorsatia.app.CONTRACT_TYPE", ContractType.Usage.ordinal());
        args.putInt("com.lorsatia.app.THEME_KEY", 0);

        filterFragment.setArguments(args);
        return filterFragment;
    }
}
