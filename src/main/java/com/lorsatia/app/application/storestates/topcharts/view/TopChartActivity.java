package com.lorsatia.app.application.storestates.topcharts.view;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.view.BaseActivity;

import org.parceler.Parcels;

public class TopChartActivity extends BaseActivity {

    /**
     * Reads the filter passed in the launching intent under "com.lorsatia.app.FILTER_KEY" and
     * hands it to a new list fragment before the fragment is attached.
     */
    private void showTopChartList() {
        Filter filter = Parcels.unwrap(getIntent().getParcelableExtra("com.lorsatia.app.FILTER_KEY"));

        TopChartListFragment topChartListFragment = new TopChartListFragment();

        topChartListFragment.setPresetFilter(filter);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.main_fragment_container, topChartListFragment);

        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_layout);
        ButterKnife.bind(this);

        // Runs only after the layout is set, because it places the fragment in
        // R.id.main_fragment_container.
        if (savedInstanceState == null) {
            showTopChartList();
        } else {
            // The restored fragment does not keep its preset filter, so it gets the intent's again.
            Fragment restored = getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
            if (restored instanceof TopChartListFragment) {
                ((TopChartListFragment) restored).setPresetFilter(
                        Parcels.unwrap(getIntent().getParcelableExtra("com.lorsatia.app.FILTER_KEY")));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}
