/*
 * Builds the filter screen for the top publishers list. It starts from the launching Intent's
 * extras, or an empty Bundle, and takes the filter group from the FILTER_GROUP extra, defaulting
 * to INT_STORE_LIST. It then adds preference sections for market, non-empty device, feed, country
 * and category, plus a date picker. Finally it stores the publisher contract list and the Store
 * contract type in the bundle and hands it to a FilterPreferenceFragment.
 */
package com.lorsatia.app.application.intelligence.view;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.lorsatia.app.R;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.ContractType;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;
import com.lorsatia.app.framework.filter.view.FilterPreferenceFragment;

import org.parceler.Parcels;

import app.analytics.FilterPreferences.FilterKey;
import app.filter.prefs.FilterPreferenceBuilder;

public class IntTopPublishersFilterActivity extends BaseFilterActivity {
    private static final FilterKey defaultFilterGroup = FilterKey.INT_STORE_LIST;

    @Override
    protected PreferenceFragment createPreferenceFragment() {
        FilterPreferenceFragment filterFragment = new FilterPreferenceFragment();

        Bundle args = getIntent().getExtras();
        if(args == null) args = new Bundle();

        FilterKey  filterGroup = defaultFilterGroup;
        if (args.containsKey("com.lorsatia.app.FILTER_GROUP")) {
            filterGroup = (FilterKey) args.getSerializable("com.lorsatia.app.FILTER_GROUP");
        }

        FilterPreferenceBuilder builder = new FilterPreferenceBuilder(this, filterGroup);
        Bundle newArgs = builder.addPreferenceResource(R.xml.market_preference)
                .addPreferenceResource(R.xml.non_empty_device_preference)
                .addPreferenceResource(R.xml.feed_preference)
                .addPreferenceResource(R.xml.country_preference)
                .addPreferenceResource(R.xml.category_preference)
                .addDatePickerWithMode(R.array.filter_intelligence_date_item_id_array,
                        R.array.filter_intelligence_date_item_title_array, false, 7)
                .toBundle();

        // putAll overwrites any incoming extra that has the same key, so the builder's values take
        // precedence.
        args.putAll(newArgs);

        ContractList contractList = new IntelligenceContractModel.PublisherIntelligenceContractModel(this).getContractList();
        args.putParcelable("com.lorsatia.app.CONTRACT_LIST", Parcels.wrap(contractList));
        // The contract type is sent as the enum ordinal, so the reader must map it back through
        // ContractType's declaration order.
        args.putInt("com.lorsatia.app.CONTRACT_TYPE", ContractType.Store.ordinal());

        args.putInt("com.lorsatia.app.THEME_KEY", 0);

        filterFragment.setArguments(args);
        return filterFragment;
    }
}
