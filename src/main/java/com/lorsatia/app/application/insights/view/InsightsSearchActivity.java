/*
 * Runs a search over insights posts: a SearchView in the action bar passes typed text to a
 * SearchPostsViewModel, and a submit starts a load whose results fill a paged list with article
 * taps and bookmark toggles. The presenter calls back through onLoadStarted, onDataLoaded and
 * onLoadingStateChanged, which drive a timed progress bar, an empty-results view and a retry
 * message. searchView exists only after onCreateOptionsMenu, so the code that uses it first checks
 * for null. Pull-to-refresh is turned off, and more pages load through the end-of-list callback.
 */
package com.lorsatia.app.application.insights.view;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import app.charts.BaseView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.insights.model.InsightsPost;
import com.lorsatia.app.application.insights.model.InsightsPostModel;
import com.lorsatia.app.application.insights.model.InsightsUpdateHistoryModel;
import com.lorsatia.app.framework.utils.AnalyticsTracker;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.BaseActivity;
import com.lorsatia.app.framework.view.CustomRecyclerView;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.LoadingProgressBar;

import adapter.InsightsAdapter;

import insights.BookmarkListener;
import insights.SearchPostsViewModel;

import java.util.List;

/**
 * This will be launched when user searches
 */

public class InsightsSearchActivity extends BaseActivity implements SearchView.OnQueryTextListener, CustomRecyclerView.LoadMoreListener, BaseView<List<InsightsPost>>, BookmarkListener {
    /**
     * Created in onCreate and used for the activity's whole lifetime. Its setQuery, load and
     * loadMoreData calls drive every search.
     */
    private SearchPostsViewModel presenter;

    /**
     * Null until onCreateOptionsMenu runs; clearSearchFocus and cleanSearchText do nothing while
     * it is null.
     */
    private SearchView searchView;
    @Bind(R.id.search_progress_bar)
    LoadingProgressBar mProgressBar;
    @Bind(R.id.custom_recycler_view)
    CustomRecyclerView mCustomRecyclerView;
    @Bind(R.id.search_empty_view)
    View mEmptyView;
    @Bind(R.id.search_noresult_tryagain)
    TextView mNoResultTryAgainText;
    private InsightsAdapter adapter;

    /**
     * The tapped view's tag must hold the InsightsPost whose URL is opened.
     */
    private View.OnClickListener articleClickListener = view -> openArticle(view);

    /**
     * The new checked state decides between add and remove, with this activity as the
     * BookmarkListener that receives the confirmation.
     */
    private CompoundButton.OnCheckedChangeListener bookmarkCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            InsightsPost post = (InsightsPost) buttonView.getTag();

            if (isChecked) {
                AnalyticsTracker.trackInsights(InsightsSearchActivity.this, "Add Bookmark");
                presenter.addBookmark(post, InsightsSearchActivity.this);
            } else {
                AnalyticsTracker.trackInsights(InsightsSearchActivity.this, "Remove Bookmark");
                presenter.removeBookmark(post, InsightsSearchActivity.this);
            }
        }

    };

    /** Event from SearchView Listen to text change */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing only hands the text to setQuery; this method starts no load itself.
        presenter.setQuery(newText);
        return true;
    }

    /** event from SearchView Once search picked */
    @Override
    public boolean onQueryTextSubmit(String query) {
        clearSearchFocus();
        // Scrolling to position 0 before the load means new results are shown from the first row,
        // not from the old scroll offset.
        mCustomRecyclerView.scrollToPosition(0);
        presenter.load();
        return true;
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED brings up the soft keyboard for the field that cleanSearchText has just
        // focused.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private void clearSearchFocus() {
        if (searchView != null) {
            searchView.clearFocus();
        }
    }

    private void openArticle(View v)
    {
        Intent intent = new Intent(this, InsightArticleActivity.class);
        intent.putExtra("com.lorsatia.app.URL_KEY", ((InsightsPost) v.getTag()).getPostUrl());
        // Started without a request code, so no result comes back to this activity.
        startActivity(intent);
    }

    private void onRetryClicked(int requestCode, View view)
    {
        // 0 retries the search and 1 retries the next page; other codes do nothing.
        switch (requestCode) {
            case 0:
                presenter.load();
                break;
            case 1:
                presenter.loadMoreData();
                break;
        }
    }

    @OnClick(R.id.search_noresult_tryagain)
    void cleanSearchText() {
        // The try-again text can be tapped before the menu has created searchView; then nothing
        // happens.
        if (searchView == null) {
            return;
        }
        // Passing false leaves the empty query unsubmitted, while onQueryTextChange still hands
        // the empty text to the presenter.
        searchView.setQuery("", false);
        searchView.requestFocus();
        showKeyboard();
    }

    private void setLoading(boolean loading) {
        // Showing starts the bar's timed progress; hiding cancels its timer and uses INVISIBLE, so
        // the bar keeps its layout space.
        if (loading) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.startProgress(6000);
        } else {
            mProgressBar.cancelTimer();
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLoadStarted() {
        setLoading(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insights_search);
        ButterKnife.bind(this);
        // The presenter is built once and registered before setupRecyclerView gives it to the
        // adapter.
        presenter = new SearchPostsViewModel(InsightsSearchActivity.this, new InsightsPostModel(new InsightsUpdateHistoryModel(this)));
        presenter.addListener2(this);
        FontManager.applyBoldFont(mNoResultTryAgainText);

        setupToolbar();
        setupRecyclerView();
    }

    private void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // An empty title leaves the toolbar to the up arrow and the search field.
            getSupportActionBar().setTitle("");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        menu.clear();
        getMenuInflater().inflate(R.menu.insights_search_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_bar_search);
        searchView = (SearchView) menuItem.getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Links the search field to this activity's searchable configuration through
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(InsightsSearchActivity.this);
        searchView.setIconifiedByDefault(true);
        searchView.setQueryHint(getString(R.string.insights_search_hint));
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // This will make sure searchView is expandable
        searchView.setIconified(false);
        searchView.requestFocus();
        // Expanding the item opens the search field when the screen appears, so the user can type
        // without tapping the icon first.
        menuItem.expandActionView();

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the activity, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onLoadMore() {
        presenter.loadMoreData();
    }

    @Override
    public void onBookmarkAdded() {
        AppNavigator.showError(mCustomRecyclerView, 0, R.string.insights_add_to_bookmark);
    }

    @Override
    public void onBookmarkRemoved() {
        AppNavigator.showError(mCustomRecyclerView, 0, R.string.insights_remove_from_bookmark);
    }

    private void setupRecyclerView() {
        adapter = new InsightsAdapter(presenter, articleClickListener, bookmarkCheckedListener);
        mCustomRecyclerView.setAdapter(adapter);

        // Disable swiper
        mCustomRecyclerView.setSwipeRefreshEnable(false);
        // End-of-list events come back through onLoadMore.
        mCustomRecyclerView.setLoadMoreListener(this);
    }

    @Override
    public void onDataLoaded(List<InsightsPost> data) {
        setLoading(false);
        // Reads the presenter's posts rather than the argument; a query that matches nothing shows
        // mEmptyView, and any result hides it with GONE.
        if (presenter.getData().isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        mCustomRecyclerView.setHasMore(presenter.hasMoreData());
    }

    @Override
    public void onLoadingStateChanged(int requestCode, int errorCode) {
        // Hides the progress bar and always offers a retry, handing requestCode to onRetryClicked.
        setLoading(false);
        AppNavigator.showLoadFailed(mCustomRecyclerView, view -> onRetryClicked(requestCode, view));
    }
}
