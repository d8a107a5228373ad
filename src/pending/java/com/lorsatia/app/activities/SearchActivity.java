/*
 * Search screen: submitting a query in the action-bar SearchView clears the results and asks the
 * shared SearchModel for page 0, 30 results per page, from the stores checked in the store dialog.
 * When the list stops scrolling past a threshold, the next page is requested, gated by
 * isLoadingMore and the page count from the last result. SearchModel.cancelAll runs before each
 * request and on destroy. The overflow menu inherited from the base class is left empty.
 */
package com.lorsatia.app.activities;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;
import android.widget.TextView;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.lorsatia.app.adapters.SearchResultAdapter;
import com.lorsatia.app.data.MetaDataTranslator;
import com.lorsatia.app.data.SearchModel;
import com.lorsatia.app.data.SearchResultStatus;
import com.lorsatia.app.util.FontUtil;
import com.lorsatia.app.util.PullToRefreshUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchActivity extends AbsOverflowMenuActivity implements
        SearchView.OnQueryTextListener {

    MenuItem filterMenuItem;
    AlertDialog storeDialog;
    private SearchView searchView;

    TextView emptyView;
    View statusBar;

    private String query;

    /**
     * Set when a next-page request starts; while it is true, canLoadMore refuses further requests.
     */
    boolean isLoadingMore = false;

    RecyclerView resultsList;

    SearchResultAdapter resultsAdapter;

    /**
     * Index 0 is the iOS store and index 1 is Google Play; getStoreSelectionCode reads it in that
     * order.
     */
    boolean[] storeSelection;
    /**
     * Passed as a whole when both stores are selected.
     */
    private static List<String> storeCodes = new ArrayList<String>();

    static {
        storeCodes.add("ios");
        storeCodes.add("google-play");
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        // Both stores start checked, which gives selection code 10, a search over both.
        storeSelection = new boolean[2];
        for (int index = 0; index < storeSelection.length; ++index) {
            storeSelection[index] = true;
        }
        emptyView = (TextView) findViewById(R.id.search_list_empty);
        FontUtil.applyFont(this, emptyView, FontUtil.DEFAULT_FONT);

        // Kept in the base class field so the base share check sees this layout.
        refreshLayout =
            PullToRefreshUtil.setup(this, false, R.id.search_main_view);
        statusBar = findViewById(R.id.status_bar);
        // Hidden until the first search starts.
        statusBar.setVisibility(View.GONE);

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setDisplayShowTitleEnabled(false);
        }

        resultsList = (RecyclerView) findViewById(R.id.search_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        resultsList.setLayoutManager(layoutManager);
        resultsAdapter = new SearchResultAdapter(
                this, new SearchResultStatus());
        resultsList.setAdapter(resultsAdapter);
        // Triggers loading further pages as the user scrolls.
        resultsList.a(new PaginationScrollListener());
	}

    @Override
    protected void onPause() {
        super.onPause();
        clearSearchFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        com.google.a.c.a.m.a((Context) this).a(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.google.a.c.a.m.a((Context) this).b(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SearchModel.getInstance().cancelAll();
    }

    /**
     * filterType is ignored: every refresh clears the list, shows the spinner and status bar, and
     * starts again at page 0.
     */
    @Override
    protected void refreshData(int filterType) {

        resultsAdapter.clear();
        com.nispok.snackbar.q.a();
        refreshLayout.setRefreshing(true);
        statusBar.setVisibility(View.VISIBLE);
        searchPage(0, new SearchCallback(this));
    }

    /**
     * Earlier model requests are cancelled first. Codes 0 and 1 search a single store, 10 searches
     * both, and -1 (no store checked) matches no case, so no search is sent.
     */
    private void searchPage(int pageIndex, SearchModel.SearchResultCallback callback) {
        SearchModel model = SearchModel.getInstance();
        model.cancelAll();
        switch (getStoreSelectionCode(storeSelection)) {
            case 0:
            case 1:
                model.search(query,
                        getStoreCode(getStoreSelectionCode(storeSelection)), pageIndex, 30, callback);
                break;
            case 10:
                model.search(query,
                        storeCodes, pageIndex, 30, callback);
                break;
        }
    }

    /**
     * Appends the products and records the page index and page count that the server reported;
     * canLoadMore compares these two.
     */
    private void appendResults(
            SearchModel.SearchResult result) {
        SearchResultStatus status = resultsAdapter.getStatus();
        status.appendData(result.products);
        status.setPageIndex(result.page_index);
        status.setPageNum(result.page_num);

        resultsAdapter.notifyResultsChanged();
    }

    /**
     * Asks for the page after the last one recorded: after page 0 of 3 it requests page 1.
     */
    final void loadNextPage() {
        if (!canLoadMore()) {
            return;
        }

        com.nispok.snackbar.q.a();
        LoadMoreCallback callback = new LoadMoreCallback(this);
        resultsAdapter.showLoadingMore();
        isLoadingMore = true;
        searchPage(resultsAdapter.getStatus().
                getPageIndex() + 1, callback);
    }

    final void showLoadMoreError() {
        com.nispok.snackbar.q.a(com.nispok.snackbar.f.a(
                getApplicationContext())
                .a(com.nispok.snackbar.a.a_2.MULTI_LINE)
                .a(R.string.search_load_more_failed)
                .d(R.color.snack_bar_action_color)
                .b(R.string.search_load_more_retry)
                .a(com.nispok.snackbar.f.a_2.LENGTH_INDEFINITE)
                        .a(new RetryLoadMoreListener(this)),
                this);
    }

    /**
     * With page index 2 of 3 pages, 2+1>=3 returns false because the last page is loaded.
     */
    private boolean canLoadMore() {
        if (isLoadingMore) {
            return false;
        }
        final SearchResultStatus status =
                resultsAdapter.getStatus();
        if (status.getPageIndex() + 1 >= status.getPageNum()) {
            return false;
        }
        return true;
    }

    /**
     * The dialog checks boxes in a copy of storeSelection, and both listeners get that copy.
     */
    private void showStoreDialog() {

        final boolean[] selection = Arrays.copyOf(storeSelection, 2);
        String[] items = {getString(R.string.ios_store),
                getString(R.string.gp_store)};

        clearSearchFocus();
        StoreApplyListener applyListener = new StoreApplyListener(this, selection);

        DialogInterface.OnMultiChoiceClickListener selectListener =
            new StoreChoiceListener(this, selection);

        storeDialog = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.store))
                .setMultiChoiceItems(items, selection, selectListener)
                .setPositiveButton(getString(R.string.apply), applyListener)
                .setCancelable(true)
                .create();

        storeDialog.show();
    }

    /**
     * onScrolled records the first visible position; when scrolling goes idle, loadNextPage runs
     * if the list is non-empty and that position has reached one below layoutManager.z(). Scroll
     * state changes are also passed on to AAApplication.
     */
    private class PaginationScrollListener extends RecyclerView.OnScrollListener {
        private int scrollState;

        private int firstVisibleItem;

        @Override
        public void onScrollStateChanged(RecyclerView view, int newState) {
            super.onScrollStateChanged(view, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                AAApplication.getInstance().
                        onScrollIdle(SearchActivity.this);
            }
            else {
                AAApplication.getInstance().
                        onScrollActive(SearchActivity.this);
            }

            scrollState = newState;
            RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
            int totalItemCount = layoutManager.r();

            int visibleThreshold = layoutManager.z() - 1;
            if (totalItemCount > 0 && scrollState == RecyclerView.SCROLL_STATE_IDLE
                    && firstVisibleItem >= visibleThreshold) {
                loadNextPage();
            }
        }

        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            super.onScrolled(view, dx, dy);
            firstVisibleItem = ((LinearLayoutManager)view.getLayoutManager()).k();
        }
    }

    /**
     * The search field is limited to 72% of screen width (1080px gives 777). The filter item
     * starts disabled with its icon alpha at 102 of 255, about 40%.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        getMenuInflater().inflate(R.menu.search, menu);
        MenuItem mitem =
                menu.findItem(R.id.action_bar_search);
        searchView = (SearchView) mitem.getActionView();

        SearchManager searchManager =
                (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(getString(R.string.search_edit_hint));
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        searchView.setMaxWidth((int)(size.x * 0.72));
        searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Focus plus a forced keyboard let the user type at once.
        searchView.requestFocus();
        showKeyboard();

        filterMenuItem =
                menu.findItem(R.id.search_filter_menu_item);
        filterMenuItem.setEnabled(false);
        filterMenuItem.getIcon().setAlpha(102);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mitem) {
        // Both handled items still go on to the base handler.
        switch (mitem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.search_filter_menu_item:
                showStoreDialog();
                break;
        }
        return super.onOptionsItemSelected(mitem);
    }

    /**
     * An empty set gives an overflow menu with no rows.
     */
    @Override
    protected Set<String> createOverflowItems() {
        return new HashSet<String>();
    }

    @Override
    protected void onFilterSelected(int filterType, int response, int index) {
    }

    /**
     * Storing the query before refreshData matters, because searchPage reads the field. Returning
     * true marks the submit as handled by this listener.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        clearSearchFocus();
        this.query = query;
        refreshData(3);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Typing alone does nothing; a search starts only on submit.
        return true;
    }

    @Override
    public void onBackPressed() {
       finish();
    }

    private void showKeyboard() {
        InputMethodManager imm =
                (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Values 0 and 1 map to the same codes as storeCodes; any other value returns null.
     */
    private String getStoreCode(int selection) {
        switch (selection) {
            case 0:
                return "ios";
            case 1:
                return "google-play";
        }
        return null;
    }

    /**
     * Names are looked up through MetaDataTranslator with the store code as key and as last
     * argument; other values return null.
     */
    final String getStoreName(int selection) {
        MetaDataTranslator mdt = MetaDataTranslator.getInstance();
        switch (selection) {
            case 0:
                return mdt.getString("ios", 3,
                        "ios");
            case 1:
                return mdt.getString("google-play", 3,
                        "google-play");
        }
        return null;
    }

    /**
     * Both checked gives 10, none gives -1, only Google Play gives 1 and only iOS gives 0, so 0
     * and 1 line up with getStoreCode.
     */
    private int getStoreSelectionCode(boolean []selection) {
        boolean iosSelected = selection[0];
        boolean gpSelected = selection[1];
        if (iosSelected && gpSelected) {
            return 10;
        }
        else if (!iosSelected && !gpSelected) {
            return -1;
        }
        else if (!iosSelected){
            return 1;
        }
        else {
            return 0;
        }
    }

    private void clearSearchFocus() {
        if (searchView != null) {
            searchView.clearFocus();
        }
    }
}
