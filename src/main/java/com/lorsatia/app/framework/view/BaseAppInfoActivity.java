package com.lorsatia.app.framework.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Bind;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.view.SalesActivity;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.application.storestates.details.view.DetailsActivity;
import com.lorsatia.app.application.storestates.rank.view.RankHistoryActivity;
import com.lorsatia.app.application.storestates.ratings.view.RatingsActivity;
import com.lorsatia.app.application.storestates.review.view.ReviewsActivity;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.AnalyticsTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.analytics.FilterPreferences;
import app.charts.BaseView;
import app.presenter.ProductDetailsPresenter;
import org.parceler.Parcels;
import ui.ToolbarSpinnerAdapter;

/**
 * Shared base for the product screens. It reads the product, filter group and product type from
 * saved state or intent extras (as params.BundleConverter writes them), builds the tab spinner,
 * binds the header and loads the product details.
 */
public abstract class BaseAppInfoActivity
        extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.app_title)
    protected HeaderInfoLayout mHeaderLayout;
    @Bind(R.id.app_content_view)
    protected View mContentView;
    @Bind(R.id.activity_refreshable_layout)
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.toolbar)
    protected Toolbar mToolbar;
    protected Product mProduct;
    /**
     * The filter group this screen reads and writes.
     */
    protected FilterPreferences.FilterKey mFilter;
    /**
     * The product type of the launching SummaryActivityParam (1 analytics, 4 store app...).
     */
    protected int mOptions;
    /**
     * The tab id of this screen (see addTabSpinner); subclasses set it before setupToolbar.
     */
    protected int selectedTab;
    protected ProductDetailsPresenter mPresenter;
    protected ProductDetails mProductDetails;
    /**
     * Tab ids match addTabSpinner: 0 sales, 1 details, 3 reviews, 4 ratings, 5 rank history.
     * Analytics products get all of them in id order.
     */
    private Integer[] analyticsTabs = {0, 1, 3, 4, 5};
    /**
     * Other products get details, rank history, reviews and ratings, shown in this order.
     */
    private Integer[] appTabs = {1, 5, 3, 4};

    /**
     * Hears the product details loads; kept apart so subclasses can be views of their own data.
     */
    private final BaseView<ProductDetails> detailsListener = new BaseView<ProductDetails>() {
        @Override
        public void onLoadStarted() {
        }

        @Override
        public void onDataLoaded(ProductDetails data) {
            updateDetails(data);
        }

        @Override
        public void onLoadingStateChanged(int error, int reason) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        // Saved state replaces the extras entirely. onSaveInstanceState writes the same keys, so a
        // recreated activity keeps its own product and filter. With no saved state, the intent
        // must carry extras.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        }

        mProduct = Parcels.unwrap(bundle.getParcelable("com.lorsatia.app.PRODUCT_KEY"));
        Filter filter = Parcels.unwrap(bundle.getParcelable("com.lorsatia.app.FILTER_KEY"));
        // Without a filter the screen uses the store filter group.
        mFilter = filter != null && filter.filterGroup != null ? filter.filterGroup : FilterPreferences.FilterKey.SS;
        mOptions = bundle.getInt("com.lorsatia.app.PRODUCT_TYPE_KEY", 4);

        mPresenter = new ViewModelProvider(this).get(ProductDetailsPresenter.class);
        mPresenter.setRequestParams(mProduct.productId, mProduct.market);
        mPresenter.addListener2(detailsListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.removeListener(detailsListener);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mProduct != null) {
            outState.putParcelable("com.lorsatia.app.PRODUCT_KEY", Parcels.wrap(mProduct));
        }
        outState.putParcelable("com.lorsatia.app.FILTER_KEY", Parcels.wrap(getFilter()));
        outState.putInt("com.lorsatia.app.PRODUCT_TYPE_KEY", mOptions);
    }

    /**
     * A new Filter loaded from the preferences of this screen's group.
     */
    public Filter getFilter() {
        return new Filter(mFilter);
    }

    protected void setupTabs(Toolbar toolbar) {
        Market market = Market.fromString(mProduct.market);

        List<Integer> tabs = new ArrayList<>();

        if (mOptions == 1) {
            Collections.addAll(tabs, analyticsTabs);
        } else {
            Collections.addAll(tabs, appTabs);
        }

        // Integer.valueOf makes this remove the tab id as an object. remove(int) would instead
        // drop whatever sits at position 3.
        if (!market.isSupportReview()) {
            tabs.remove(Integer.valueOf(3));
        }

        addTabSpinner(toolbar, tabs);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            supportFinishAfterTransition();
        }
        // Home still reaches super after the transition finish has started.
        return super.onOptionsItemSelected(item);
    }

    /**
     * position is the index of selectedTab within the filtered list, not the tab id. If
     * selectedTab was filtered out, it stays 0.
     */
    protected void addTabSpinner(Toolbar toolbar, List<Integer> tabs) {
        String[] tabNames = new String[tabs.size()];
        int[] tabIds = new int[tabs.size()];

        int n = 0;
        int position = 0;
        for (Integer tab : tabs) {
            if (selectedTab == tab.intValue()) {
                position = n;
            }
            tabIds[n] = tab;
            switch (tab.intValue()) {
                case 0:
                    tabNames[(n++)] = getString(R.string.title_activity_sales);
                    break;
                case 1:
                    tabNames[(n++)] = getString(R.string.title_activity_details);
                    break;
                case 3:
                    tabNames[(n++)] = getString(R.string.title_activity_reviews);
                    break;
                case 4:
                    tabNames[(n++)] = getString(R.string.title_activity_ratings);
                    break;
                case 5:
                    tabNames[(n++)] = getString(R.string.title_activity_rank_history);
                    break;
            }
        }

        View container =
                LayoutInflater.from(this).inflate(R.layout.toolbar_spinner_container, toolbar, false);
        Spinner spinner = (Spinner) container.findViewById(R.id.toolbar_spinner);
        spinner.setAdapter(new ToolbarSpinnerAdapter(this, tabNames, tabIds));
        spinner.setSelection(position);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                onTabItemSelected((int) id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        toolbar.addView(container, new Toolbar.LayoutParams(
                Toolbar.LayoutParams.MATCH_PARENT, Toolbar.LayoutParams.MATCH_PARENT));
    }

    /**
     * This screen's own tab (the spinner reports it once when first laid out) goes to showTab;
     * another tab opens that screen for the same product and filter, with buildExtras added,
     * in place of this one.
     */
    private void onTabItemSelected(int tab) {
        if (tab == selectedTab) {
            showTab(tab);
            return;
        }
        Class<?> target;
        switch (tab) {
            case 0:
                target = SalesActivity.class;
                break;
            case 1:
                target = DetailsActivity.class;
                break;
            case 3:
                target = ReviewsActivity.class;
                break;
            case 4:
                target = RatingsActivity.class;
                break;
            default:
                target = RankHistoryActivity.class;
                break;
        }
        Intent intent = new Intent(this, target);
        intent.putExtra("com.lorsatia.app.PRODUCT_KEY", Parcels.wrap(mProduct));
        intent.putExtra("com.lorsatia.app.FILTER_KEY", Parcels.wrap(getFilter()));
        intent.putExtra("com.lorsatia.app.PRODUCT_TYPE_KEY", mOptions);
        intent.putExtras(buildExtras());
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Extras handed to the screen of another tab.
     */
    protected Bundle buildExtras() {
        return new Bundle();
    }

    /**
     * Called when this screen's own tab is selected; reloads by default.
     */
    protected void showTab(int tab) {
        loadData(1);
    }

    /**
     * Called with each loaded product details.
     */
    protected void updateDetails(ProductDetails productDetails) {
        mProductDetails = productDetails;
    }

    /**
     * Loads the screen's data; loadType 1 is a plain load, 3 a pull to refresh.
     */
    protected void loadData(int loadType) {
        refreshData(loadType);
    }

    /**
     * Fetches the product details; subclasses add or replace their own loads.
     */
    protected void refreshData(int loadType) {
        mPresenter.load();
    }

    protected void setupToolbar() {
        int orientation = getResources().getConfiguration().orientation;
        // In landscape neither tabs nor the support action bar are set up.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Tabs are added to the toolbar before it becomes the action bar.
        setupTabs(toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Applies the theme of the given key to the toolbar and the page background.
     */
    protected void setupToolbarAndRefresh(int themeKey, int defMenuId, Toolbar toolbar, View pageBackground) {
        setThemeKeyAndApply(themeKey, defMenuId, toolbar, pageBackground);
    }

    protected void setSubtitle(String str) {
        if (mHeaderLayout != null) {
            mHeaderLayout.setLine2Info(str);
        }
    }

    protected void setPriceText(String str) {
        if (mHeaderLayout != null) {
            mHeaderLayout.setLine1Info(str);
        }
    }

    protected void bindHeader(HeaderInfoLayout headerLayout) {
        mHeaderLayout = headerLayout;
        if (mHeaderLayout != null) {
            mHeaderLayout.setHeaderIcon(mProduct.icon);
            mHeaderLayout.setHeaderTitle(mProduct.productName);
            mHeaderLayout.setMarketIcon(mProduct.market);
        }
    }

    protected void setRefreshing(boolean refreshing) {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    protected void setupRefreshListener() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setOnRefreshListener(this);
        }
    }

    @Override
    public void onRefresh() {
        loadData(3);
    }

    protected String getTrackingPageName() {
        return getClass().getSimpleName();
    }

    public void trackEvent(String action) {
        AnalyticsTracker.trackTap(this, getTrackingPageName(), action);
    }
}
