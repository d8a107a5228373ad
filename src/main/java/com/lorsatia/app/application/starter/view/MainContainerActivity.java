/*
 * Shows a single screen chosen by the SELECTION_ID extra, without MainActivity's drawer. onCreate
 * builds the fragment through createFragment, gives it all the intent extras as arguments and adds
 * it to the container. On recreation it adds nothing, because the fragment manager restores the
 * fragment it already holds. The ids follow MainActivity's drawer ids but cover fewer screens, and
 * the up button finishes the activity.
 */
package com.lorsatia.app.application.starter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.view.AnalyticsReportFragment;
import com.lorsatia.app.application.favorites.view.FavoriteAppsFragment;
import com.lorsatia.app.application.insights.view.InsightsFragment;
import com.lorsatia.app.application.storestates.search.view.SearchFragment;
import com.lorsatia.app.application.storestates.topcharts.view.TopChartListFragment;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.view.InterceptorActivity;

import app.intelligence.fragments.TopAppsFragment;
import app.intelligence.fragments.TopPublishersFragment;
import app.intelligence.fragments.TopUsagesFragment;

import java.security.InvalidParameterException;

public class MainContainerActivity extends InterceptorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        ButterKnife.bind(this);
        // Adding here on recreation would put a second copy on top of the restored fragment.
        if (savedInstanceState != null) {
            return;
        }

        Intent intent = getIntent();
        // With no extra the type is 0, which createFragment rejects by throwing.
        int type = intent.getIntExtra("com.lorsatia.app.SELECTION_ID", 0);
        Fragment fragment = createFragment(type);
        fragment.setArguments(intent.getExtras());

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.main_fragment_container, fragment);
        transaction.commit();
    }

    /**
     * Supports 1 to 5, 11, 12 and 13; any other value, such as 6 or 14, throws
     * InvalidParameterException and ends onCreate with an exception.
     */
    private Fragment createFragment(int type) {
        Fragment fragment;
        switch (type) {
            case 1:
                fragment = new SearchFragment();
                break;
            case 2:
                fragment = new TopAppsFragment();
                break;
            case 3:
                fragment = new AnalyticsReportFragment();
                // The unread counter is cleared each time this activity builds the fragment; case
                // 13 does the same for insights.
                PreferencesWrapper.getPreferences().setUnReadReport("com.lorsatia.app.UNREAD_CONNECTION_REPORT", 0);
                break;
            case 4:
                fragment = new TopChartListFragment();
                break;
            case 5:
                fragment = new FavoriteAppsFragment();
                break;
            case 11:
                fragment = new TopPublishersFragment();
                break;
            case 12:
                fragment = new TopUsagesFragment();
                break;
            case 13:
                fragment = new InsightsFragment();
                PreferencesWrapper.getPreferences().setUnReadReport("com.lorsatia.app.UNREAD_INSIGHT_REPORT", 0);
                break;
            default:
                throw new InvalidParameterException();
        }
        return fragment;
    }

    @Override
    protected void onBackPressIntercepted() {
        // suppress back behavior
    }

    @Override
    protected boolean onOptionsItemIntercepted(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Returning false leaves every other menu item unhandled by this method.
        return false;
    }
}
