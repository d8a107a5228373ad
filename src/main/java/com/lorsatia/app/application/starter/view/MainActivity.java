/*
 * Hosts the app's main screens behind a navigation drawer, each screen identified by a drawer item
 * id. A row click only records that id in pendingSelectionId and closes the drawer. The listener
 * installed by setupDrawerToggle acts on the id once the drawer has closed: for a locked screen it
 * opens a paywall and re-checks the previous row, otherwise it calls showFragment. showFragment
 * creates each screen's fragment once, keeps it in fragmentCache under its id and swaps it into
 * the container. The current id survives recreation through onSaveInstanceState and can be changed
 * by a new intent carrying CURRENT_SELECTION.
 */
package com.lorsatia.app.application.starter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.view.AlertFeedFragment;
import com.lorsatia.app.application.analytics.view.AccountListFragment;
import com.lorsatia.app.application.analytics.view.AnalyticsReportFragment;
import com.lorsatia.app.application.analytics.view.SharedAppsFragment;
import com.lorsatia.app.application.favorites.view.FavoriteAppsFragment;
import com.lorsatia.app.application.homescreen.view.HomeFragment;
import com.lorsatia.app.application.insights.view.InsightsFragment;
import com.lorsatia.app.application.intelligence.model.IntelligenceContractModel;
import com.lorsatia.app.application.meta.model.UnreadStatusModel;
import com.lorsatia.app.application.setting.view.FeedbackFragment;
import com.lorsatia.app.application.setting.view.SettingFragment;
import com.lorsatia.app.application.storestates.search.view.SearchFragment;
import com.lorsatia.app.application.storestates.topcharts.view.TopChartListFragment;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.LeanplumHelper;
import com.lorsatia.app.framework.utils.MarketReportSupport;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.InterceptorActivity;

import app.intelligence.fragments.TopAppsFragment;
import app.intelligence.fragments.TopPublishersFragment;
import app.intelligence.fragments.TopUsagesFragment;

import app.intelligence.topcharts.PaywallMessageResolver;

public class MainActivity extends InterceptorActivity {
    @Bind(R.id.main_drawer_layout)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.drawer_list)
    ListView mDrawerList;
    @Bind(R.id.drawer_view)
    View mDrawerView;

    private NavigationDrawerAdapter drawerAdapter;
    private ActionBarDrawerToggle actionBarToggle;
    /**
     * -1 means nothing has been shown yet, so the first showFragment call is never skipped as a
     * repeat.
     */
    private long currentSelectionId = -1;
    /**
     * Holds one fragment per drawer id, reused each time the id is selected again. It is created
     * in onCreate before setupDrawer, because the first selection already reads it.
     */
    private SparseArray<Fragment> fragmentCache;
    /**
     * The id clicked while the drawer was open, or -1 when no click is waiting; it is reset on
     * every close.
     */
    private long pendingSelectionId = -1;
    /**
     * The row that was checked when the drawer opened, restored when a paywall replaces the chosen
     * screen.
     */
    private int pendingDrawerPosition = 0;
    private PaywallMessageResolver intelligenceGate;
    /**
     * The latest launching intent, handed to the alert feed fragment when that fragment is built.
     */
    private Intent currentIntent;

    @OnItemClick(R.id.drawer_list)
    void onDrawerItemClicked(long id) {
        pendingSelectionId = id;
        if (id < 0) return;
        mDrawerLayout.closeDrawers();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding must come before setupDrawer, which uses mDrawerList.
        ButterKnife.bind(this); // butter knife.

        intelligenceGate = new PaywallMessageResolver(UserProfileModel.getInstance());
        refreshIntelligenceContracts();
        fragmentCache = new SparseArray<>();
        // Set before setupDrawer so that an alert feed selected at start receives the launch
        // intent.
        currentIntent = getIntent();

        // After recreation the saved id wins over the launch intent. currentSelectionId starts at
        // -1 again, so the saved screen is shown anew.
        if (savedInstanceState != null) {
            long savedId = savedInstanceState.getLong("com.lorsatia.app.CURRENT_SELECTION");
            setupDrawer(savedId);
        } else {
            setupDrawer(getIntent().getIntExtra("com.lorsatia.app.CURRENT_SELECTION", defaultSelectionId()));
        }

        // fetch the unread status
        refreshUnreadStatus();

        // Called after setupDrawer because the adapter is created there; onDestroy undoes it.
        drawerAdapter.registerPreferenceListener();

    }

    /**
     * Priority runs from the new home screen flag, to download or revenue metrics, to the
     * active-user metric, to daily report support, to top charts. For example, with the home
     * screen flag off and only est_average_active_users, the result is 12.
     */
    private int defaultSelectionId() {
        int id;

        if (LeanplumHelper.showNewHomeScreen) {
            // home screen
            id = 15;
        } else if (UserProfileModel.getInstance().hasMetric("est_downloads") || UserProfileModel.getInstance().hasMetric("est_revenue")) {
            // top apps
            id = 2;
        } else if (UserProfileModel.getInstance().hasMetric("est_average_active_users")) {
            // top usage
            id = 12;
        } else if (MarketReportSupport.isDailyReportSupported()) {
            // analytics report
            id = 3;
        } else {
            // top charts
            id = 4;
        }
        return id;
    }

    /**
     * Installs the adapter before selecting, since selectDrawerItem searches the adapter's item
     * ids.
     */
    private void setupDrawer(long savedId) {
        drawerAdapter = new NavigationDrawerAdapter();
        mDrawerList.setAdapter(drawerAdapter);
        selectDrawerItem(savedId);
    }

    /**
     * Each contract refresh runs only when the matching store or usage flag is set; a user with
     * both flags refreshes both.
     */
    private void refreshIntelligenceContracts() {
        boolean statWithStore = UserProfileModel.getInstance().isIntStoreUser();
        boolean statWithUsage = UserProfileModel.getInstance().isIntUsageUser();
        if (statWithStore) {
            IntelligenceContractModel.StoreAppIntelligenceContractModel contractLoader = new IntelligenceContractModel.StoreAppIntelligenceContractModel(this);
            contractLoader.refreshContract();
        }
        if (statWithUsage) {
            IntelligenceContractModel.StoreUsageIntelligenceContractModel contractLoader = new IntelligenceContractModel.StoreUsageIntelligenceContractModel(this);
            contractLoader.refreshContract();
        }
    }

    /**
     * Matches rows by adapter item id, not by position; if no row has the id, nothing is checked
     * or shown.
     */
    private void selectDrawerItem(long savedId) {

        for (int i = 0; i < mDrawerList.getCount(); i++) {
            if (mDrawerList.getAdapter().getItemId(i) == savedId) {
                mDrawerList.setItemChecked(i, true);
                showFragment(savedId); // show fragment
                break;
            }
        }
    }

    private void showFragment(long selectionId) {
        if (currentSelectionId == selectionId) {
            return; // already showing.
        }

        // reset the theme
        themeKey = 0;
        applyTheme(themeKey, null, null);

        currentSelectionId = selectionId;
        // The cache key is the id cast to int; a miss builds the fragment in the switch below.
        Fragment fragment = fragmentCache.get((int) selectionId);

        if (fragment == null) {
            switch ((int) currentSelectionId) {
                case 1:
                    fragment = new SearchFragment();
                    fragmentCache.append(1, fragment);
                    break;
                case 2:
                    fragment = new TopAppsFragment();
                    fragmentCache.append(2, fragment);
                    break;
                case 3:
                    fragment = new AnalyticsReportFragment();
                    // The unread counter is cleared only when the fragment is first built, not on
                    // later selections served from the cache; case 13 does the same for insights.
                    PreferencesWrapper.getPreferences().setUnReadReport("com.lorsatia.app.UNREAD_CONNECTION_REPORT", 0);
                    fragmentCache.append(3, fragment);
                    break;
                case 4:
                    fragment = new TopChartListFragment();
                    fragmentCache.append(4, fragment);
                    break;
                case 5:
                    fragment = new FavoriteAppsFragment();
                    fragmentCache.append(5, fragment);
                    break;
                case 6:
                    fragment = new AccountListFragment();
                    fragmentCache.append(6, fragment);
                    break;
                case 7:
                    fragment = new SharedAppsFragment();
                    fragmentCache.append(7, fragment);
                    break;
                case 8:
                    fragment = new SettingFragment();
                    fragmentCache.append(8, fragment);
                    break;
                case 9:
                    fragment = new FeedbackFragment();
                    fragmentCache.append(9, fragment);
                    break;
                case 11:
                    fragment = new TopPublishersFragment();
                    fragmentCache.append(11, fragment);
                    break;
                case 12:
                    fragment = new TopUsagesFragment();
                    fragmentCache.append(12, fragment);
                    break;
                case 13:
                    fragment = new InsightsFragment();
                    PreferencesWrapper.getPreferences().setUnReadReport("com.lorsatia.app.UNREAD_INSIGHT_REPORT", 0);
                    fragmentCache.append(13, fragment);
                    break;
                case 15:
                    fragment = new HomeFragment();
                    fragmentCache.append(15, fragment);
                    break;
                case 14:
                    AlertFeedFragment alertFeedFragment = new AlertFeedFragment();
                    fragment = alertFeedFragment;
                    // The fragment gets the intent that is current when it is built.
                    alertFeedFragment.initialIntent = currentIntent;
                    fragmentCache.append(14, fragment);
                    break;
            }
            // Ids without a case, such as 10, leave the displayed fragment as it was.
            if (fragment == null) {
                return;
            }
        }
        SnackbarHelper.dismissCurrentSnackbar();

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment is in the container, so only one screen is attached at
        // a time, while the cached instance can be attached again later.
        transaction.replace(R.id.main_fragment_container, fragment);
        transaction.commit();

        // Saves the drawer label of the shown screen to preferences.
        String entranceName = drawerAdapter.getItemName(selectionId);
        PreferencesWrapper.getPreferences().setCurrentEntranceName(entranceName);
    }

    // locked screens open the paywall instead of the screen itself
    private boolean hasPendingIntelligenceAction() {
        // Ids 2 and 11 are locked only when the user lacks both downloads and revenue. A user with
        // est_revenue but no est_downloads who selects 2 gets the screen, not the paywall.
        boolean showTopChartsPW = (pendingSelectionId == 2 || pendingSelectionId == 11) && intelligenceGate.lacksMetric("est_downloads") && intelligenceGate.lacksMetric("est_revenue");
        boolean showTopUsagePW = (pendingSelectionId == 12) && intelligenceGate.lacksMetric("est_average_active_users");
        boolean showAlertFeedPW = pendingSelectionId == 14 && intelligenceGate.lacksFeature("alert_feed");

        return showTopChartsPW || showTopUsagePW || showAlertFeedPW;
    }

    /**
     * Called only after hasPendingIntelligenceAction returned true, and its ids 2, 11, 12 and 14
     * each have a case here, so an intent is always built.
     */
    private void launchPendingIntelligenceIntent() {
        Intent intent = null;
        switch ((int) pendingSelectionId) {
            case 2:
            case 11:
                intent = PaywallMessageResolver.createPaywallIntent(this, null, "est_downloads");
                break;
            case 12:
                intent = PaywallMessageResolver.createPaywallIntent(this, null, "est_average_active_users");
                break;
            case 14:
                intent = PaywallMessageResolver.createPaywallIntent(this, "alert_feed", null);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    public void refreshUnreadStatus() {
        UnreadStatusModel unreadStatusModel = new UnreadStatusModel();
        unreadStatusModel.getUnreadStatus(MainActivity.this);
    }

    public void setupDrawerToggle() {
        actionBarToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.string.MainNavigationDrawerOpenText,
                R.string.MainNavigationDrawerClosedText
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Snapshot of the checked row, taken before a click can move the check.
                pendingDrawerPosition = mDrawerList.getCheckedItemPosition();
                SnackbarHelper.dismissCurrentSnackbar();
            }

            @Override
            public void onDrawerClosed(View view) {
                // Runs on every close, including closes without a click, where pendingSelectionId
                // is -1 and nothing happens.
                if (hasPendingIntelligenceAction()) {

                    // open the paywall when the drawer closes
                    launchPendingIntelligenceIntent();

                    // roll back to the original item
                    mDrawerList.setItemChecked(pendingDrawerPosition, true);
                } else if (pendingSelectionId >= 0) {
                    showFragment(pendingSelectionId);
                }

                // Clearing the id here stops a later close, such as one from the back key, from
                // repeating the last action.
                pendingSelectionId = -1;
            }
        };
        // syncState matches the toggle icon to the drawer's current state before the listener is
        // attached.
        actionBarToggle.syncState();
        mDrawerLayout.addDrawerListener(actionBarToggle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerPreferenceListener in onCreate.
        drawerAdapter.unregisterPreferenceListener();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallows the hardware menu key so that it never reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        currentIntent = intent;

        // Only an explicit CURRENT_SELECTION changes the screen; the intent is stored either way.
        int selectionId = intent.getIntExtra("com.lorsatia.app.CURRENT_SELECTION", -1);
        if (selectionId != -1) {
            selectDrawerItem(selectionId);
            Fragment fragment = fragmentCache.get(selectionId);
            if (fragment != null) {
                // The arguments are set after the selection, so a fragment that this selection
                // just built also receives the intent's extras.
                fragment.setArguments(intent.getExtras());
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // onCreate reads this back when the activity is recreated.
        outState.putLong("com.lorsatia.app.CURRENT_SELECTION", currentSelectionId);
    }

    @Override
    public void onBackPressIntercepted() {
        // Back only closes an open drawer here; with the drawer closed, this method does nothing.
        if (mDrawerLayout.isDrawerOpen(mDrawerView)) {
            mDrawerLayout.closeDrawers();
        }
    }

    @Override
    public boolean onOptionsItemIntercepted(MenuItem item) {
        // True when the toggle handled the drawer button; the keyboard is then hidden so it does
        // not cover the opening drawer.
        if (actionBarToggle.onOptionsItemSelected(item)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mDrawerLayout.getWindowToken(), 0);
            return true;
        }
        // While the drawer is open, other menu items are reported as handled.
        return mDrawerLayout.isDrawerOpen(mDrawerView);
    }
}
