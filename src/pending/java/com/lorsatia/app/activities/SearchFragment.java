package com.lorsatia.app.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.adapter.SearchAdapter;
import com.lorsatia.app.data.model.Product;
import com.lorsatia.app.presenter.SearchPresenter;
import com.lorsatia.app.presenter.BasePresenter.ResultCallback;
import com.lorsatia.app.util.AnalyticsTracker;
import com.lorsatia.app.util.FilterPrefs;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.LoadingIndicator;
import com.lorsatia.app.util.UserSettings;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.CustomRecyclerView;
import com.lorsatia.app.view.LoadingProgressBar;
import com.newrelic.agent.android.NewRelic;

import java.util.List;

public class SearchFragment extends BaseFragment implements SearchView.OnQueryTextListener,
        ResultCallback<List<Product>> {
    private AppCompatActivity activity;
    SearchPresenter presenter;
    SearchView searchView;
    private MenuItem filterMenuItem;

    @Bind(R.id.search_list)
    CustomRecyclerView mList;
    @Bind(R.id.search_progress_bar)
    LoadingProgressBar mProgressBar;
    @Bind(R.id.search_empty_view)
    TextView mEmptyView;
    @Bind(R.id.search_noresult_view)
    LinearLayout mNoResultView;
    @Bind(R.id.search_noresult_text)
    TextView mNoResultText;
    @Bind(R.id.search_noresult_tryagain)
    TextView mNoResultTryAgainText;

    private UserSettings prefs;
    /*
     * Override implementations
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, v);
        activity = getAppCompatActivity();
        FontUtils.applyRegularFont(mNoResultText);
        FontUtils.applyBoldFont(mNoResultTryAgainText);
        FontUtils.applyRegularFont(mEmptyView);
        setupView(v, 0);

        presenter = new SearchPresenter();
        presenter.addCallback(this);

        SearchAdapter adapter = new SearchAdapter(activity, presenter);
        mList.setAdapter(adapter);
        mList.setLoadMoreListener(loadMoreListener);
        mList.setSwipeRefreshEnable(false);
        mList.init();

        ViewUtils.applyToolbarStyle(searchView);
        mNoResultTryAgainText.setOnClickListener(new SearchTryAgainListener(this));

        setHasOptionsMenu(true);

        NewRelic.setInteractionName("Display Search");

        prefs = UserSettings.getInstance();

        FilterPrefs.setMatchName(true);
        FilterPrefs.setMatchPublisher(true);
        FilterPrefs.setCurrentDevice(true);
        FilterPrefs.setMatchCountry(true);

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
        presenter.removeCallback(this);
        ButterKnife.unbind(this);
    }

    @Override
    public void onSuccess(List<Product> products) {
        setProgressVisible(false);
        mEmptyView.setVisibility(View.GONE);
        if (products.size() == 0) { // no search result, show no result text.
            mNoResultView.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        } else {
            mNoResultView.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
            mList.setHasMore(presenter.hasMore());
            filterMenuItem.setEnabled(true);
        }
    }

    @Override
    public void onError(int flag) {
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
    public void onLoading() {
        showRetryPrompt(false);
        showLoadMoreFailed(false);
        setProgressVisible(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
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
        searchView.setMaxWidth((int) (point.x * 0.72));
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchView.setIconified(false);
        searchView.requestFocus();
        showKeyboard();

        filterMenuItem = menu.findItem(R.id.search_filter_menu_item);
        filterMenuItem.setEnabled(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search_filter_menu_item: {
                AnalyticsTracker.trackEvent(getActivity(), "Search", "Filter");
                Intent intent = new Intent(getActivity(), BaseFilterActivity.class);
                intent.putExtra("com.lorsatia.app.PREFERENCE_RES", R.xml.search_preference);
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
        presenter.search();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        boolean matchName = FilterPrefs.isMatchName();
        boolean matchPublisher = FilterPrefs.isMatchPublisher();
        boolean currentDevice = FilterPrefs.isCurrentDevice();
        boolean matchCountry = FilterPrefs.isMatchCountry();

        if (presenter.isMatchTypeEnabled(0) != matchName
                || presenter.isMatchTypeEnabled(1) != matchPublisher
                || presenter.isMatchTypeEnabled(2) != currentDevice
                || presenter.isMatchTypeEnabled(3) != matchCountry) {
            // update matching types if they are changed.
            presenter.setMatchTypeEnabled(0, matchName);
            presenter.setMatchTypeEnabled(1, matchPublisher);
            presenter.setMatchTypeEnabled(2, currentDevice);
            presenter.setMatchTypeEnabled(3, matchCountry);
            presenter.search();
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        presenter.setQuery(newText);
        presenter.onQueryChanged();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackScreen(getActivity(), this.getClass().getSimpleName());
    }

    /*
     * Other method
     */

    private void setProgressVisible(boolean visible) {
        if (visible) {
            // Start Countdown
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.startCountdown(6 * 1000);
        } else {
            mProgressBar.stopCountdown();
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    private void showLoadMoreFailed(boolean display) {
        if (display) {
            LoadingIndicator.showWithAction(mList, getString(R.string.search_load_more_failed), getString(R.string.retry), new SearchLoadMoreRetryListener(this));
        }
    }

    private void showRetryPrompt(boolean display) {
        if (display) {
            ViewUtils.showRetrySnackbar(mList, new SearchRetryListener(this));
        }
    }

    final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void clearSearchFocus() {
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    private CustomRecyclerView.LoadMoreListener loadMoreListener = new SearchLoadMoreListener(this);

}
