/*
 * Shows a filterable, searchable, paged ranking list driven by an IntTopListLoader, while
 * subclasses supply the adapter, loader, menu, empty views and analytics. onCreateView binds the
 * widgets, creates the loader, registers this fragment as its listener and starts a server
 * refresh. The loader reports back through onContractListUpdated, onDataLoaded,
 * onLoadingStateChanged and onContractError, which update the toolbar labels, the refresh spinner
 * and the adapter, and rebuild the options menu when needed. The filter and create-alert screens
 * return through onActivityResult with request codes 0 and 1. A terms-of-service check fetches the
 * user profile and may show a dialog, and a swipe hint can be posted after data loads.
 */
package com.lorsatia.app.application.intelligence.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.analytics.FilterPreferences.FilterKey;
import com.lorsatia.app.application.starter.api.LoginServiceV2;
import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.view.CreateAlertActivity;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.application.intelligence.model.IntTopResponse;
import app.intelligence.topcharts.DataLoadListener;
import app.intelligence.topcharts.IntTopListLoader;
import com.lorsatia.app.application.starter.model.FeatureIntroManager;
import com.lorsatia.app.framework.model.BaseResponse;
import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.model.UserProfile;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.SearchViewHelper;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.utils.WindowFlagHelper;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.ThemedToolbarFragment;
import app.network.ServiceFactory;
import com.daimajia.swipe.SwipeLayout;

import retrofit2.Response;

import org.parceler.Parcels;

/**
 * T is the loader's response type, holding rows of D. The fragment registers itself with the
 * loader in onCreateView and is also its own pull-to-refresh and search-query listener.
 */
public abstract class IntBaseListFragment<T extends IntTopResponse<D>, D> extends ThemedToolbarFragment
        implements DataLoadListener<T>, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener {
    @Bind(R.id.int_security_footer_view)
    View mFooterView;
    @Bind(R.id.custom_recycler_view)
    CustomRecyclerView mRecyclerView;
    @Bind(R.id.filter_text_line_2)
    TextView mFilterText;
    @Bind(R.id.filter_text_line_1)
    TextView mDateFilterText;

    /**
     * Created anew in each onCreateView and protected so subclasses reach the same loader.
     */
    protected IntTopListLoader<T, D> presenter;
    /**
     * Built from the presenter in setupRecyclerView; its row count decides whether the menu offers
     * search.
     */
    private IntChangeableAdapter<T> adapter;
    /**
     * Non-null only while the current menu offers search. onDataLoaded and onLoadingStateChanged
     * test it against null to decide whether the menu must be rebuilt.
     */
    private SearchView searchView;
    /**
     * The in-flight profile request from checkTosAgreement. It is cancelled before a new one
     * starts and in onDestroyView, and nulled after a successful response or a failure.
     */
    private retrofit2.Call<BaseResponse<UserProfile>> userProfileCall;
    /**
     * Kept so a later showTosDialog call can dismiss the dialog still showing, leaving at most one
     * terms dialog open.
     */
    private AlertDialog tosDialog = null;
    /**
     * Read from isCacheEnabled in onCreateView; while it is false, each data load may schedule the
     * swipe hint.
     */
    private boolean hasCachedData;

    private void setupFilterLabels() {
        FontManager.applySemiboldFont(mFilterText);
        FontManager.applySemiboldFont(mDateFilterText);
    }

    @OnClick(R.id.filter_text)
    void showFilterPage() {
        // Any active search is cleared before leaving, so the rows are unfiltered when the filter
        // screen returns.
        SearchViewHelper.clearSearchView(searchView);
        // Request code 0 is matched in onActivityResult, which applies filter changes only on
        // RESULT_OK.
        startActivityForResult(presenter.createIntent(getActivity()), 0);
        trackEvent("Tap Filter");
    }

    /**
     * Server path through presenter.refreshContract. It is used at view creation, on a pull with
     * no contract list, and by the contract-error retry.
     */
    private void refreshFromServer() {
        SnackbarHelper.dismissCurrentSnackbar();
        mRecyclerView.setRefreshing(true);
        presenter.refreshContract();
    }

    /**
     * Cache path through presenter.reload. It is used after a new contract list, after a filter
     * change, on a pull once a list exists, and by the load-failed retry.
     */
    private void refreshFromCache() {
        SnackbarHelper.dismissCurrentSnackbar();
        mRecyclerView.setRefreshing(true);
        presenter.reload();
    }

    @Override
    public void onRefresh() {
        SnackbarHelper.dismissCurrentSnackbar();
        SearchViewHelper.clearSearchView(searchView);
        checkTosAgreement();
        // A pull made before any contract list arrived (getContractList() is null) refetches from
        // the server. Once a list exists, the same gesture only reloads the data.
        if (presenter.getContractList() == null) {
            refreshFromServer();
        } else {
            refreshFromCache();
        }
    }

    @Override
    public void onContractListUpdated(ContractList response) {
        // The menu is rebuilt because onCreateOptionsMenu inflates nothing until a contract list
        // exists.
        updateActionBar();
        // getActivity() is null while the fragment is detached, and the menu rebuild is skipped
        // then.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        refreshFromCache();
    }

    @Override
    public void onDataLoaded(T data) {
        updateActionBar();
        mRecyclerView.setRefreshing(false);
        // The footer shows only when the response has at least one row.
        mFooterView.setVisibility(data.list.size() > 0 ? View.VISIBLE : View.GONE);
        // hasMoreData decides whether reaching the end of the list keeps triggering onLoadMore.
        mRecyclerView.setHasMore(presenter.hasMoreData());
        adapter.setData(data, presenter.getFilter(), presenter.getContractList());
        // A null search view means the current menu lacked search. Rebuilding lets
        // onCreateOptionsMenu offer search now that the adapter may have rows.
        if (searchView == null && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        // This happens only when caching is disabled, and showFeatureIntro still skips the hint
        // once it has been recorded as shown.
        if (!hasCachedData) {
            showFeatureIntro();
        }
    }

    @Override
    public void onLoadingStateChanged(int errorCode, int digitCode) {
        updateActionBar();
        mRecyclerView.setRefreshing(false);
        mFooterView.setVisibility(View.GONE);
        // The adapter is refilled from presenter.getData() rather than cleared.
        adapter.setData(this.presenter.getData(), presenter.getFilter(), presenter.getContractList());
        // Rebuilding while search is offered re-checks the adapter's row count and hides search if
        // no rows remain.
        if (searchView != null && getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        // Worked cases: errorCode 500 with any digitCode, or 400 with 10001, shows the load-failed
        // view, whose retry reloads from cache. 400 with 10002, or 403 with any digitCode except
        // 10001, sets the error empty view. Only 403 with 10001 sets the no-data empty view.
        if (errorCode != 403 && (errorCode != 400 || digitCode != 10002)) {
            AppNavigator.showLoadFailed(mRecyclerView, this::onRetryClick);
        } else if (digitCode != 10001) {
            mRecyclerView.setEmptyView(getErrorEmptyViewId());
        } else {
            mRecyclerView.setEmptyView(getNoDataEmptyViewId());
        }
    }

    @Override
    public void onContractError(int endpointIndex) {
        mRecyclerView.setRefreshing(false);
        // Unlike the retry in onLoadingStateChanged, this one goes through onReloadClick, which
        // refetches the contract list from the server instead of only reloading data.
        AppNavigator.showLoadFailed(mRecyclerView, this::onReloadClick);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed screens are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 0:
                onFilterChanged();
                break;
            // Request code 1 is the create-alert screen started from onOptionsItemSelected. Its
            // result carries the new alert's name.
            case 1:
                if (data != null) {
                    String alertName = data.getStringExtra("com.lorsatia.app.ALERT_SETTING_NAME_KEY");
                    String mes = getString(R.string.created_alert_message, alertName);
                    SnackbarHelper.showSnackbar(mRecyclerView, mes);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so repeated rebuilds never stack items. Without a contract
        // list it stays empty.
        menu.clear();
        if (presenter.getContractList() == null) {
            return;
        }
        // The subclass menu must contain action_bar_search and filter_menu_item, because both
        // lookups are used without a null check. create_market_alert is optional.
        inflater.inflate(getMenuResId(), menu);
        MenuItem searchViewItem = menu.findItem(R.id.action_bar_search);
        // Search is offered only when the adapter has rows. Otherwise searchView is nulled, and
        // onDataLoaded treats that as a signal to rebuild the menu.
        if (adapter.getItemCount() > 0) {
            searchView = (SearchView) searchViewItem.getActionView();
            searchView.setQueryHint(getString(R.string.search_hint));
            searchView.setOnCloseListener(this::onSearchClosed);
            searchView.setOnQueryTextListener(this);
            searchView.setIconifiedByDefault(true);
            searchView.setIconified(true);
        } else {
            searchViewItem.setVisible(false);
            searchView = null;
        }
        MenuItem filter = menu.findItem(R.id.filter_menu_item);
        filter.setEnabled(true);
        // setAlpha takes 0 to 255, so 255 draws the filter icon fully opaque.
        filter.getIcon().setAlpha(255);

        MenuItem createAlarmBtn = menu.findItem(R.id.create_market_alert);
        if (createAlarmBtn == null) {
            return;
        }
        // Alert users get the create-alert action, and the filter moves to the overflow menu.
        // Other users see the filter in the bar when there is room, and no alert action.
        if (PreferencesWrapper.getPreferences().isAlertUser()) {
            filter.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            createAlarmBtn.setVisible(true);
        } else {
            filter.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            createAlarmBtn.setVisible(false);
        }
    }

    /**
     * Restores paging and the empty view that the query listeners turned off. Returning false lets
     * SearchView apply its default close behaviour of clearing the text and iconifying.
     */
    private boolean onSearchClosed() {
        mRecyclerView.setHasMore(true);
        mRecyclerView.showEmptyViewWhenEmpty();
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Hides the soft keyboard using the list's window token, then filters the adapter with the
        // submitted query.
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(mRecyclerView.getWindowToken(), 0);
        adapter.search(query);
        mRecyclerView.hideEmptyViewWhenEmpty();
        return true;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Paging is switched off while a query filters the rows, so the filtered list does not ask
        // for more pages. onSearchClosed switches it back on.
        mRecyclerView.setHasMore(false);
        adapter.search(query);
        mRecyclerView.hideEmptyViewWhenEmpty();
        return true;
    }

    @Override
    public void onLoadStarted() {
    }

    public void onFilterChanged() {
        // Nothing happens unless the loader reports a changed filter, so returning with no edits
        // keeps the current list and scroll position.
        if (!presenter.isFilterChanged()) {
            return;
        }
        presenter.refreshFilter();
        updateActionBar();
        // Jumps to the top so the reloaded results start from their first row.
        mRecyclerView.scrollToPosition(0);
        refreshFromCache();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.filter_menu_item:
                showFilterPage();
                return true;
            case R.id.create_market_alert: {
                Intent intent = new Intent(getContext(), CreateAlertActivity.class);
                // The current filter is wrapped with Parceler so the alert screen starts from the
                // same filter. The result comes back as request code 1 in onActivityResult.
                intent.putExtra("com.lorsatia.app.FILTER_KEY", Parcels.wrap(presenter.getFilter()));
                intent.putExtra("com.lorsatia.app.CREATE_ALERT_MARKET", true);
                intent.putExtra("com.lorsatia.app.ALERT_TRIGGER_RULE_METRIC", getAlertMetric());
                startActivityForResult(intent, 1);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void updateActionBar() {
        ActionBar actionBar = getAppCompatActivity().getSupportActionBar();
        // Without a support action bar, both filter labels are left untouched as well as the
        // title.
        if (actionBar != null) {
            actionBar.setTitle(presenter.getMarketTitle(getContext()));
            mDateFilterText.setText(presenter.getDateRangeText(getContext()));
            mFilterText.setText(presenter.getTitle(getContext()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_int_top_apps, container, false);
        ButterKnife.bind(this, layout);
        setHasOptionsMenu(true);
        // The loader must exist and have this listener before setupRecyclerView builds the adapter
        // from it and before refreshFromServer starts loading.
        presenter = createPresenter();
        presenter.addListener2(this);

        Bundle args = getArguments();
        // An optional filter-group argument switches the loader's store type before the first
        // refresh.
        if (args != null && args.containsKey("com.lorsatia.app.FILTER_GROUP")) {
            presenter.setStoreType((FilterKey) args.getSerializable("com.lorsatia.app.FILTER_GROUP"));
        }
        initToolbar(layout, getTitleResId());
        setupRecyclerView();
        setupFilterLabels();
        setThemeAndApply(0, 0, mRecyclerView);
        refreshFromServer();
        checkTosAgreement();
        hasCachedData = isCacheEnabled();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SnackbarHelper.dismissCurrentSnackbar();
        // Cancelling the profile request keeps its callback from saving a profile or opening the
        // dialog after the view is gone.
        if (userProfileCall != null) {
            userProfileCall.cancel();
            userProfileCall = null;
        }
        // Unregistering the listener and removing the pending hint come before unbind nulls the
        // views they would otherwise touch.
        presenter.removeListener(this);
        mRecyclerView.removeCallbacks(featureIntroRunnable);
        ButterKnife.unbind(this);
        // Pairs with setSecureFlag in onResume.
        WindowFlagHelper.clearSecureFlag(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowFlagHelper.setSecureFlag(getActivity());
    }

    private void onRetryClick(View v) {
        refreshFromCache();
    }

    private void onReloadClick(View v) {
        refreshFromServer();
    }

    private void onLoadMore() {
        presenter.loadMoreData();
    }

    private void setupRecyclerView() {
        adapter = createAdapter(presenter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.enablePicassoScrollListener();
        mRecyclerView.setOnRefreshListener(this);
        mRecyclerView.setLoadMoreListener(this::onLoadMore);
    }

    private void checkTosAgreement() {
        // Users who have agreed skip the network call. Otherwise any earlier profile request is
        // cancelled, so only the latest one can open the dialog.
        if (PreferencesWrapper.getPreferences().isTosAgreed()) {
            return;
        }
        if (userProfileCall != null) {
            userProfileCall.cancel();
        }
        userProfileCall = ServiceFactory.createTertiaryService(LoginServiceV2.class).getUserProfile();
        userProfileCall.enqueue(new retrofit2.Callback<BaseResponse<UserProfile>>() {
            @Override
            public void onResponse(retrofit2.Call<BaseResponse<UserProfile>> call, Response<BaseResponse<UserProfile>> response) {
                if (response.isSuccessful()) {
                    // Only a successful response saves the first profile entry and shows the
                    // dialog.
                    UserProfile userProfile = response.body().getFirstData();
                    UserProfileModel.getInstance().saveUserProfile(userProfile, getContext());
                    showTosDialog();
                    userProfileCall = null;
                }
            }

            @Override
            public void onFailure(retrofit2.Call<BaseResponse<UserProfile>> call, Throwable t) {
                userProfileCall = null;
            }
        });
    }

    private void showFeatureIntro() {
        // The hint is posted with a 500 ms delay only while its feature key is unrecorded;
        // onDestroyView removes it if it is still pending.
        if (!FeatureIntroManager.isFeatureShown("feature_int_favorite")) {
            mRecyclerView.postDelayed(featureIntroRunnable, 500);
        }
    }

    private void showTosDialog() {
        // Agreement is checked again at display time, after the profile response has been saved.
        if (PreferencesWrapper.getPreferences().isTosAgreed()) {
            return;
        }

        if (tosDialog != null && tosDialog.isShowing()) {
            tosDialog.dismiss();
        }

        tosDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.int_terms_of_service_title)
                .setMessage(R.string.int_terms_of_service_desc)
                .setNegativeButton(R.string.not_now, this::onTosNotNowClick)
                .setPositiveButton(R.string.OK, this::onTosOkClick)
                .show();
    }

    private void onTosOkClick(DialogInterface dialog, int which) {
        // Opens the terms page in whichever app handles a view intent. When none exists, the
        // exception is swallowed and the event is still tracked.
        Intent tosIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.vendor.example/account/verify-intelligence/"));
        try {
            startActivity(tosIntent);
        } catch (ActivityNotFoundException ignored) {
        }
        trackEvent("TOS OK");
    }

    private void onTosNotNowClick(DialogInterface dialog, int which) {
        // Declining only records the event; agreement stays unset, so the next pull or view
        // creation checks again.
        trackEvent("TOS NotNow");
    }

    /**
     * Swipe hint on the first visible row: opens its swipe layout, closes it 1000 ms later, then
     * records the intro as shown.
     */
    private Runnable featureIntroRunnable = new Runnable() {
        @Override
        public void run() {
            LinearLayoutManager layoutManager
                    = (LinearLayoutManager) mRecyclerView.getRecyclerView().getLayoutManager();
            // With an empty list there is no first visible position, findViewByPosition finds no
            // view, and the hint stops.
            int firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition();
            View v = layoutManager.findViewByPosition(firstVisibleItemIndex);
            if (v == null) {
                return;
            }
            // The adapter supplies the swipe layout id for that row position, and rows without one
            // stop here.
            SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(adapter.getSwipeLayoutResourceId(firstVisibleItemIndex));
            if (swipeLayout == null) {
                return;
            }

            swipeLayout.open();
            mRecyclerView.postDelayed(() -> swipeLayout.close(), 1000);
            // The intro is marked as shown only after a swipe layout actually opened, so an early
            // return lets a later data load try again.
            FeatureIntroManager.setFeatureShown("feature_int_favorite");
        }
    };

    /**
     * Empty view for the error branch of onLoadingStateChanged.
     */
    protected abstract int getErrorEmptyViewId();

    /**
     * Empty view used only for errorCode 403 with digitCode 10001.
     */
    protected abstract int getNoDataEmptyViewId();

    /**
     * Receives short action labels such as the filter tap and the two terms-dialog answers.
     */
    protected abstract void trackEvent(String action);

    /**
     * Called once per view creation, with the loader that was just created.
     */
    protected abstract IntChangeableAdapter<T> createAdapter(IntTopListLoader presenter);

    protected abstract IntTopListLoader<T, D> createPresenter();

    protected abstract int getMenuResId();

    protected abstract int getTitleResId();

    /**
     * Passed to the create-alert screen as its trigger rule metric.
     */
    protected abstract String getAlertMetric();

    /**
     * Read once per view creation into hasCachedData.
     */
    protected abstract boolean isCacheEnabled();
}
