/*
 * Hosts a navigation drawer whose list items choose the fragment shown in the main container. The
 * starting item comes from saved state, otherwise from an intent extra, otherwise from
 * defaultSelection. selectDrawerItem checks the matching row and calls showFragment, which builds
 * each fragment once and caches it by item ID. Fragments can register a BackPressGuard and an
 * ActionGuard to veto back presses and menu actions, and the current selection is saved for
 * recreation.
 */
package com.lorsatia.app.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.lorsatia.app.R;
import com.lorsatia.app.adapter.NavigationDrawerAdapter;
import com.lorsatia.app.util.DeviceHelper;
import com.lorsatia.app.util.LoadingIndicator;
import com.lorsatia.app.util.UserSettings;
import com.newrelic.agent.android.NewRelic;

public class MainActivity extends BaseActivity {

    private static final String CURRENT_SELECTION_KEY = "com.lorsatia.app.CURRENT_SELECTION";

    /**
     * Lets a fragment take the back press; returning true stops all further back handling.
     */
    public interface BackPressGuard {
        boolean consumesBackPress();
    }

    /**
     * While isBlocking returns true, onOptionsItemSelected ignores every menu item and reports it
     * unhandled.
     */
    public interface ActionGuard {
        boolean isBlocking();
    }

    @Bind(R.id.main_drawer_layout)
    DrawerLayout mDrawerLayout;

    @Bind(R.id.drawer_list)
    ListView mDrawerList;

    @Bind(R.id.drawer_view)
    View mDrawerView;

    private ActionBarDrawerToggle drawerToggle;

    private NavigationDrawerAdapter drawerAdapter;

    /**
     * -1 matches none of the IDs 1 to 9 that showFragment builds, so the first real selection
     * always proceeds.
     */
    private long currentSelection = -1;

    /**
     * Fragments keyed by drawer item ID, so returning to an item reuses the same fragment
     * instance.
     */
    private SparseArray<Fragment> fragmentCache;

    long drawerItemId = -1;

    private BackPressGuard backPressGuard;

    private ActionGuard actionGuard;

    private boolean followedAppsEnabled = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewRelic.setInteractionName("Display MainActivity");
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        followedAppsEnabled = UserSettings.getInstance().isFollowedAppsEnabled();

        fragmentCache = new SparseArray<>();
        if (savedInstanceState != null) {
            setupDrawer(savedInstanceState.getLong(CURRENT_SELECTION_KEY));
        } else {
            setupDrawer(getIntent().getLongExtra(CURRENT_SELECTION_KEY, defaultSelection()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra gives -1 and leaves the current fragment as it is.
        int drawerItemPosition = intent.getIntExtra(CURRENT_SELECTION_KEY, -1);
        if (drawerItemPosition != -1) {
            selectDrawerItem(drawerItemPosition);
        }
    }

    /**
     * Tablets start on item 2; phones start on item 9 when followed apps are enabled and on item 3
     * otherwise. followedAppsEnabled must be read first, as onCreate does.
     */
    private int defaultSelection() {
        if (DeviceHelper.isTablet()) {
            return 2;
        } else if (followedAppsEnabled) {
            return 9;
        } else {
            return 3;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;
        // A blocking guard returns false before the toggle or the drawer sees the item.
        if (actionGuard != null && actionGuard.isBlocking()) {
            return consumed;
        }
        // drawerToggle must have been created by setupDrawerToggle before any menu item arrives;
        // when the toggle handles the item, the soft keyboard is hidden too.
        if (drawerToggle.onOptionsItemSelected(item)) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mDrawerLayout.getWindowToken(), 0);
            consumed = true;
        } else {
            consumed = mDrawerLayout.j(mDrawerView) || super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    public void onBackPressed() {
        // A guard that consumes the press ends handling here, before the drawer check.
        if (backPressGuard != null && backPressGuard.consumesBackPress()) {
            return;
        }
        if (mDrawerLayout.j(mDrawerView)) {
            mDrawerLayout.b();
        } else {
            super.onBackPressed();
        }

    }

    @OnItemClick(R.id.drawer_list)
    void onDrawerItemClicked(long drawerItemId) {
        // Only records the ID; this method does not switch fragments.
        this.drawerItemId = drawerItemId;
        mDrawerLayout.b();
    }

    private void setupDrawer(long initialSelection) {
        // The header is added as not selectable before setAdapter, so list positions are shifted
        // by one while item IDs still come from the adapter.
        View header = this.getLayoutInflater().inflate(R.layout.nav_drawer_header, mDrawerList, false);
        mDrawerList.addHeaderView(header, null, false);
        drawerAdapter = new NavigationDrawerAdapter();
        mDrawerList.setAdapter(drawerAdapter);

        selectDrawerItem(initialSelection);
    }

    public void setupDrawerToggle() {
        drawerToggle = new DrawerToggle(this, this, mDrawerLayout,
                R.string.MainNavigationDrawerOpenText,
                R.string.MainNavigationDrawerClosedText);

        drawerToggle.syncState();
        mDrawerLayout.a(drawerToggle);
    }

    private void selectDrawerItem(long currentSelection) {
        // Scans every row, the header included, for the first whose adapter ID equals the
        // selection; if none matches, nothing is checked and no fragment is shown.
        for (int i = 0; i < mDrawerList.getCount(); i++) {
            if (mDrawerList.getAdapter().getItemId(i) == currentSelection) {
                mDrawerList.setItemChecked(i, true);
                showFragment(currentSelection);
                break;
            }
        }
    }

    final void showFragment(long menuItemId) {
        // Picking the current item again does nothing. For example, item 3 creates a
        // TopChartListFragment and caches it under 3, and a later return to 3 reuses that
        // instance.
        if (currentSelection != menuItemId) {
            currentSelection = menuItemId;
            Fragment fragment = fragmentCache.get((int) menuItemId);
            if (fragment == null) {
                // IDs outside 1 to 9 return here without any fragment change.
                switch ((int) menuItemId) {
                    case 1:
                        fragment = new SearchFragment();
                        break;

                    case 2:
                        fragment = new AnalyticsReportFragment();
                        break;

                    case 3:
                        fragment = new TopChartListFragment();
                        break;

                    case 4:
                        // Item 4's fragment type depends on followedAppsEnabled, read in onCreate,
                        // and the cached instance keeps that choice.
                        if(followedAppsEnabled){
                            fragment = new FollowedAppsFragment();
                        } else {
                            fragment = new FavoriteAppFragment();
                        }
                        break;

                    case 5:
                        fragment = new AccountListFragment();
                        break;

                    case 6:
                        fragment = new SharedAppsFragment();
                        break;

                    case 7:
                        fragment = new SettingFragment();
                        break;

                    case 8:
                        fragment = new FeedbackFragment();
                        break;

                    case 9:
                        fragment = new NewsFeedFragment();
                        break;

                    default:
                        return;
                }
                fragmentCache.append((int) menuItemId, fragment);
            }
            LoadingIndicator.show();
            FragmentTransaction transaction = getSupportFragmentManager().a();
            transaction.b(R.id.main_fragment_container, fragment);
            transaction.b();

            String title = drawerAdapter.getTitleForId(menuItemId);
            UserSettings.getInstance().setLastTitle(title);
        }
    }

    /**
     * Consumes the menu key; other keys get the default handling.
     *
     * @param keyCode Device specific keycode.
     * @param event   Key event data.
     * @return True if the menu key is pressed, else the default result.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate restores the drawer from this value; if nothing was ever selected it is -1,
        // which selectDrawerItem matches to no row.
        outState.putLong(CURRENT_SELECTION_KEY, currentSelection);
    }

    /**
     * Each setter holds a single guard and replaces any earlier one; null removes it.
     */
    public void setBackPressGuard(BackPressGuard backPressGuard) {
        this.backPressGuard = backPressGuard;
    }

    public void setActionGuard(ActionGuard actionGuard) {
        this.actionGuard = actionGuard;
    }
}
