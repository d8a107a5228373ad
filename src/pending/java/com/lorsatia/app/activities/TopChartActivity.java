/*
 * Hosts a single fragment container and, on first creation only, fills it with a
 * TopChartListFragment carrying the criteria passed in the launching intent; the home button
 * closes the activity.
 */
package com.lorsatia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.data.SSTopChartCriteria;
import com.newrelic.agent.android.NewRelic;

public class TopChartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_layout);
        ButterKnife.bind(this);
        NewRelic.setInteractionName("Display TopChartActivity");
        // On recreation the fragment manager restores the existing fragment, so a new one is
        // created only when there is no saved state.
        if (savedInstanceState == null) {
            openChartList();
        }
    }

    private void openChartList() {
        // Get the criteria
        final Intent newsFeedIntent = this.getIntent();
        // getParcelableExtra returns null when the intent lacks this key, and that null is what
        // restoreCriteria then receives.
        final SSTopChartCriteria criteria = newsFeedIntent.getParcelableExtra("com.lorsatia.app.NEWS_FEED_CRITERIA");
        // Open the list
        final TopChartListFragment fragment = new TopChartListFragment();
        fragment.restoreCriteria(criteria);
        FragmentTransaction ft = this.getSupportFragmentManager().a();
        ft.a(R.id.main_fragment_container, fragment);
        ft.b();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
