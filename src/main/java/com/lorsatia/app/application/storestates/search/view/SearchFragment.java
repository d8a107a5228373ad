/*
 * Search screen: a toolbar SearchView passes each typed query to SearchResultsPresenter, and
 * submitting runs the search. The presenter calls back through the SearchResultView and
 * SearchResultsListener methods, which switch between the list, progress bar, empty text and
 * no-result panel. Search results and recent visits share one adapter. The filter item opens
 * BaseFilterActivity; on return, the market choices saved in FilterPreferences are compared with
 * the presenter's, and any change triggers a new load. The presenter and its listeners are created
 * with the view and detached in onDestroyView.
 */
package com.lorsatia.app.application.storestates.search.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.analytics.FilterPreferences;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.search.model.RecentVisitData;
import com.lorsatia.app.framework.filter.view.BaseFilterActivity;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.ThemedToolbarFragment;

import search.SearchResultView;
import search.SearchResultsListener;
import search.SearchResultsPresenter;

import java.util.List;

public class SearchFragment extends ThemedToolbarFragment implements SearchView.OnQueryTextListener,
        SearchResultView, SearchResultsListener {
    /**
     * Set in onCreateView and used later for the system services in the menu setup and
     * showKeyboard.
     */
    private AppCompatActivity activity;
    SearchResultsPresenter presenter;
    SearchAdapter adapter;
    SearchView searchView;
    /**
     * Null until the options menu is created, which is why onDataLoaded checks it before enabling
     * it.
     */
    private MenuItem filterMenuItem;

    @Bind(R.id.search_list)
    CustomRecyclerView mList;
    @Bind(R.id.search_progress_bar)
    ProgressBar mProgressBar;
    @Bind(R.id.search_empty_view)
    TextView mEmptyView;
    @Bind(R.id.search_noresult_view)
    LinearLayout mNoResultView;
    @Bind(R.id.search_noresult_text)
    TextView mNoResultText;
    @Bind(R.id.search_noresult_tryagain)
    TextView mNoResultTryAgainText;

    /*
     * Override implementations
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        // Must run before the font and list calls below, which read the bound fields.
        ButterKnife.bind(this, v);
        activity = getAppCompatActivity();
        FontManager.applyRegularFont(mNoResultText);
        FontManager.applyBoldFont(mNoResultTryAgainText);
        FontManager.applyRegularFont(mEmptyView);
        initToolbar(v, 0);

        presenter = new SearchResultsPresenter();
        presenter.addListener2(this);
        // The fragment registers in two roles, through addListener2 and setListener; onDestroyView
        // undoes them with removeListener and setListener(null).
        presenter.setListener(this);

        adapter = new SearchAdapter(activity, presenter);
        mList.setAdapter(adapter);
        mList.setLoadMoreListener(presenter::loadMoreData);
        // The list only pages further through the load-more listener; pull-to-refresh is turned
        // off.
        mList.setSwipeRefreshEnable(false);

        mNoResultTryAgainText.setOnClickListener(view -> onTryAgainClick());

        setHasOptionsMenu(true);

        // Every market is searched again each time the screen opens.
        FilterPreferences.setSearchIos(true);
        FilterPreferences.setSearchGp(true);
        FilterPreferences.setSearchMac(true);
        FilterPreferences.setSearchAppleTv(true);

        // The recent visits show until something is typed.
        presenter.setQuery("");

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        clearSearchFocus();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.removeListener(this);
        presenter.setListener(null);
        ButterKnife.unbind(this);
    }

    @Override
    public void onDataLoaded(List<Product> products) {
        // An empty list shows the no-result panel instead of the list; otherwise the list shows
        // and its footer follows presenter.hasMoreData.
        setProgressVisible(false);
        mEmptyView.setVisibility(View.GONE);
        adapter.showResults();
        if (products.size() == 0) { // no search result, show no result text.
            mNoResultView.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        } else {
            mNoResultView.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            mList.setHasMore(presenter.hasMoreData());
            if (filterMenuItem != null) {
                // Filtering is first allowed once results exist; nothing here disables it again
                // apart from onCreateOptionsMenu.
                filterMenuItem.setEnabled(true);
            }
        }
    }

    /**
     * flag 0 is a failed first page, 1 a failed further page; 100 (the quick search) only stops
     * the progress.
     */
    @Override
    public void onLoadingStateChanged(int flag, int reason) {
        // Passing false to showRetryPrompt and showLoadMoreFailed does nothing, so only the
        // progress bar is actually hidden before the flag is handled.
        showRetryPrompt(false);
        showLoadMoreFailed(false);
        setProgressVisible(false);
        switch (flag) {
            case 0:
                showRetryPrompt(true);
                break;
            case 1:
                showLoadMoreFailed(true);
                break;
        }
    }

    @Override
    public void onLoadStarted() {
        showRetryPrompt(false);
        showLoadMoreFailed(false);
        setProgressVisible(true);
    }

    @Override
    public void clearResults() {
        setProgressVisible(false);
        mNoResultView.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        mList.setHasMore(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchRestarted() {
        mEmptyView.setVisibility(View.GONE);
        setProgressVisible(true);
    }

    @Override
    public void onRecentVisitsAppended(List<RecentVisitData.RecentVisitProduct> products) {
        // Appending adds to the recent visits already shown; onRecentVisitsReplaced swaps them out
        // entirely.
        adapter.addRecentVisits(products);
    }

    @Override
    public void onRecentVisitsReplaced(List<RecentVisitData.RecentVisitProduct> products) {
        adapter.setRecentVisits(products);
        // With no recent visit the empty text explains what to do.
        mEmptyView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
        mNoResultView.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps only this fragment's items in the menu.
        menu.clear();
        inflater.inflate(R.menu.search, menu);

        MenuItem searchItem = menu.findItem(R.id.action_bar_search);
        searchView = (SearchView) searchItem.getActionView();

        SearchManager searchManager = (SearchManager) activity.getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getString(R.string.search_edit_hint));
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // Example: on a screen 1080 px wide, 1080 × 0.72 = 777.6, which is cast down to a maximum
        // width of 777 px.
        searchView.setMaxWidth((int) (point.x * 0.72));
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // The search field is expanded and focused at once, with the keyboard raised, so typing
        // can begin without tapping the icon.
        searchView.setIconified(false);
        searchView.requestFocus();
        showKeyboard();

        filterMenuItem = menu.findItem(R.id.search_filter_menu_item);
        // Disabled until onDataLoaded receives at least one product.
        filterMenuItem.setEnabled(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search_filter_menu_item: {
                AnalyticsTracker.trackCategoryAction(getActivity(), "Search", "Filter");
                Intent intent = new Intent(getActivity(), BaseFilterActivity.class);
                intent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.search_preference);
                // onActivityResult checks neither this request code nor the result code, so any
                // return reruns the market comparison.
                startActivityForResult(intent, 0);
                break;
            }
            default:
                break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        clearSearchFocus();
        presenter.setQuery(query);
        presenter.load();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean searchIos = FilterPreferences.isSearchIos();
        boolean searchGp = FilterPreferences.isSearchGp();
        boolean searchMac = FilterPreferences.isSearchMac();
        boolean searchAppleTv = FilterPreferences.isSearchAppleTv();

        // Market indices 0 to 3 pair with the iOS, GP, Mac and Apple TV preferences; the search
        // reloads only if at least one differs.
        if (presenter.isMarketSelected(0) != searchIos
                || presenter.isMarketSelected(1) != searchGp
                || presenter.isMarketSelected(2) != searchMac
                || presenter.isMarketSelected(3) != searchAppleTv) {
            // update the searched markets if they are changed.
            presenter.setMarketSelected(0, searchIos);
            presenter.setMarketSelected(1, searchGp);
            presenter.setMarketSelected(2, searchMac);
            presenter.setMarketSelected(3, searchAppleTv);
            presenter.load();
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing only updates the query; a load starts on submit, retry or a change of markets.
        presenter.setQuery(newText);
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreenView(getActivity(), this.getClass().getSimpleName());
    }

    /*
     * Other method
     */

    private void onTryAgainClick() {
        // Shows the list again before reloading, so the progress and results callbacks can replace
        // the no-result panel.
        mNoResultView.setVisibility(View.GONE);
        mList.setVisibility(View.VISIBLE);
        presenter.load();
    }

    private void setProgressVisible(boolean visible) {
        if (visible) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the bar's space in the layout, so the views around it do not shift.
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void showLoadMoreFailed(boolean display) {
        if (display) {
            // The retry action asks for the next page again, not the first.
            SnackbarHelper.showSnackbarWithAction(mList, getString(R.string.search_load_more_failed), getString(R.string.retry), view -> presenter.loadMoreData());
        }
    }

    private void showRetryPrompt(boolean display) {
        if (display) {
            AppNavigator.showLoadFailed(mList, view -> presenter.load());
        }
    }

    final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's state, so it appears only if it is hidden at
        // that moment.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void clearSearchFocus() {
        // The search view exists only after the options menu has been built, and onPause can run
        // before that.
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

}
