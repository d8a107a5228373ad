package com.lorsatia.app.activities;

import android.app.ActionBar;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.Bind;

import com.lorsatia.app.R;
import com.lorsatia.app.adapter.StringArrayAdapter;
import com.lorsatia.app.data.ApiClient;
import com.lorsatia.app.data.FavoritesManager;
import com.lorsatia.app.data.ServerDataCache;
import com.lorsatia.app.data.model.AnalyticsProduct;
import com.lorsatia.app.data.model.FavoriteProduct;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.data.model.Product;
import com.lorsatia.app.util.AnalyticsTracker;
import com.lorsatia.app.util.FavoriteCheckHandler;
import com.lorsatia.app.util.FavoriteController;
import com.lorsatia.app.util.FilterPrefs;
import com.lorsatia.app.util.FingerprintUtils;
import com.lorsatia.app.util.LoadingIndicator;
import com.lorsatia.app.util.UserSettings;
import com.lorsatia.app.util.ViewUtils;
import com.lorsatia.app.view.HeaderInfoLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Shared base for the product detail screens. It reads the product and filters from saved state or
 * intent extras, builds the tab spinner, binds the header and favorites, and unregisters pending
 * work on destroy.
 */
public abstract class BaseAppInfoActivity
        extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.app_title)
    protected HeaderInfoLayout mHeaderLayout;
    @Bind(R.id.error_hide_layout)
    LinearLayout mErrorHideLayout;
    @Bind(R.id.app_content_view)
    LinearLayout mContentView;
    @Bind(R.id.activity_refreshable_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    protected Product product;
    protected AnalyticsProduct analyticsProduct;
    protected FilterPrefs.FilterKind productType;
    protected String country = "all";
    protected String device = null;
    protected int dateType;
    protected String vertical;
    protected String asset;
    protected int selectedTab;
    protected UserSettings settings;
    protected String line2Info = "";
    protected boolean favoritesEnabled = false;
    protected Handler handler;
    protected Runnable loadRunnable = new AppInfoLoadRunnable(this);
    ServerDataCache.LoadDataCallbacks salesDateCallback;
    FavoriteController favoriteController;
    /**
     * Tab ids match addTabSpinner: 0 sales, 1 details, 2 countries, 3 reviews, 4 ratings, 5 rank
     * history. Analytics products get all six in id order.
     */
    private Integer[] analyticsTabs = {0, 1, 2, 3, 4, 5};
    /**
     * Other products get details, rank history, reviews and ratings, shown in this order.
     */
    private Integer[] appTabs = {1, 5, 3, 4};
    Date customLastSalesDate = null;
    private Date customFirstSalesDate = null;
    private ServerDataCache.LoadDataCallbacks productDetailsCallback = new ProductDetailsCallbacks(this);
    private String trackingName = null;

    protected abstract void loadData(int paramInt);

    private void setFavorite(boolean isFavorite) {
        FavoriteProduct favProd =
                new FavoriteProduct(analyticsProduct != null ? analyticsProduct : product);
        FavoritesManager.getInstance().setProductFavoriteStatus(favProd, isFavorite);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        settings = UserSettings.getInstance();
        favoritesEnabled = settings.isFavoritesEnabled();

        Bundle bundle = getIntent().getExtras();
        // Saved state replaces the extras entirely. onSaveInstanceState writes the same keys, so a
        // recreated activity keeps its own filters. With no saved state, the intent must carry
        // extras.
        if (savedInstanceState != null) {
            bundle = savedInstanceState;
        }

        product = ((Product) bundle.getParcelable("com.lorsatia.app.PRODUCT_KEY"));
        if ((product instanceof AnalyticsProduct)) {
            analyticsProduct = ((AnalyticsProduct) product);
            productType = FilterPrefs.FilterKind.AN;
        } else {
            productType = FilterPrefs.FilterKind.SS;
        }

        // Integer.MIN_VALUE marks an absent key, and -1 is also treated as "not given". Both fall
        // back to the stored date type for this product kind.
        dateType = bundle.getInt("com.lorsatia.app.DATE_TYPE_KEY", Integer.MIN_VALUE);
        if ((dateType == Integer.MIN_VALUE) || (dateType == -1)) {
            dateType = FilterPrefs.getDateType(productType);
        } else {
            // An explicit date type is persisted for the kind and clears any stored custom start
            // and end date.
            FilterPrefs.setDateType(dateType, productType);

            FilterPrefs.setStartDate(null, productType);
            FilterPrefs.setEndDate(null, productType);
        }

        // This always overwrites the "all" initializer. A given country is persisted for the kind;
        // a missing one is read back from the filter prefs.
        country = bundle.getString("com.lorsatia.app.COUNTRY_KEY");
        if (country != null) {
            FilterPrefs.setCountry(country, productType);
        } else {
            country = FilterPrefs.getCountry(productType);
        }

        device = bundle.getString("com.lorsatia.app.DEVICE_KEY");
        if (device != null) {
            FilterPrefs.setDevice(device, productType);
        } else {
            device = FilterPrefs.getDevice(productType);
        }

        vertical = FilterPrefs.getVertical(productType);
        asset = FilterPrefs.getAsset(productType);

        // The Handler binds to the thread running onCreate, which is where loadRunnable will run.
        handler = new Handler();
    }

    protected void onDestroy() {
        super.onDestroy();

        // Drops the pending delayed load and the cache callbacks so none of them runs after
        // destruction.
        handler.removeCallbacks(loadRunnable);
        ServerDataCache.getInstance().removeCallBack(salesDateCallback);
        ServerDataCache.getInstance().removeCallBack(productDetailsCallback);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (product != null) {
            outState.putParcelable("com.lorsatia.app.PRODUCT_KEY", product);
        }

        if (country != null) {
            outState.putString("com.lorsatia.app.COUNTRY_KEY", country);
        }

        if (device != null) {
            outState.putString("com.lorsatia.app.DEVICE_KEY", device);
        }

        // Always saved, including a value that came from the filter prefs.
        outState.putInt("com.lorsatia.app.DATE_TYPE_KEY", dateType);
    }

    protected void setupTabs(Toolbar toolbar) {
        Market market = Market.fromString(product.market);

        List<Integer> tabs = new ArrayList<>();

        if (analyticsProduct != null) {
            Collections.addAll(tabs, analyticsTabs);
        } else {
            Collections.addAll(tabs, appTabs);
        }

        // Integer.valueOf makes this remove the tab id as an object. remove(int) would instead
        // drop whatever sits at position 4.
        if (!market.isSupportRating()) {
            tabs.remove(Integer.valueOf(4));
        }

        if (!market.isSupportReview()) {
            tabs.remove(Integer.valueOf(3));
        }

        addTabSpinner(toolbar, tabs);
    }

    private void hideContent() {
        // Content is hidden on leaving only while fingerprint is enabled; otherwise back and up
        // leave it visible.
        if (FingerprintUtils.isEnabled()) {
            View contentView = findViewById(R.id.app_content_view);
            if (contentView != null) {
                contentView.setVisibility(View.GONE);
            }
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            hideContent();
            supportFinishAfterTransition();
        }
        // Home still reaches super after the transition finish has started.
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        hideContent();
        super.onBackPressed();
    }

    /**
     * position is the index of selectedTab within the filtered list, not the tab id. If
     * selectedTab was filtered out, it stays 0. n advances only for ids 0 to 5, so any other id
     * would leave a null name.
     */
    protected void addTabSpinner(Toolbar toolbar, List<Integer> tabs) {
        String[] tabNames = new String[tabs.size()];

        int n = 0;
        int position = 0;
        for (Integer tab : tabs) {
            if (selectedTab == tab.intValue()) {
                position = n;
            }

            switch (tab.intValue()){
                case 0:
                    tabNames[(n++)] = getString(R.string.title_activity_sales);
                    break;
                case 1:
                    tabNames[(n++)] = getString(R.string.title_activity_details);
                    break;
                case 2:
                    tabNames[(n++)] = getString(R.string.title_activity_countries);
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
        StringArrayAdapter adapter = new StringArrayAdapter(this, tabNames);

        spinner.setAdapter(adapter);
        spinner.setSelection(position);

        spinner.setOnItemSelectedListener(new TabSelectedListener(this, tabs));


        // -1 and -1 are MATCH_PARENT for width and height.
        toolbar.addView(container, new ActionBar.LayoutParams(-1, -1));
    }

    /**
     * A custom date set by the callbacks overrides the product's own. Non-analytics products
     * always yield null.
     */
    protected Date getLastSalesDate() {
        if (analyticsProduct != null) {
            return customLastSalesDate != null ? customLastSalesDate : analyticsProduct.getLastSalesDate();
        }
        return null;
    }

    protected Date getFirstSalesDate() {
        if (analyticsProduct != null) {
            return customFirstSalesDate != null ? customFirstSalesDate : analyticsProduct.getFirstSalesDate();
        }
        return null;
    }

    protected void loadSalesDate(int trial) {
        // The field is replaced on every call, so onDestroy unregisters only the most recent
        // callback. It is created even when no request is made.
        salesDateCallback = new SalesDateCallbacks(this, trial);

        if (analyticsProduct != null) {
            ServerDataCache.getInstance()
                    .getSalesDate(analyticsProduct.getParentAccountId(), product.product_id,
                            2, salesDateCallback);
        }
    }

    protected void onLoadDone(int paramInt) {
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

    protected void setSubtitle(String str) {
        if (mHeaderLayout != null) {
            mHeaderLayout.setLine2Info(str);
        }
    }

    protected void setupScrollListener(View scrollableView) {
        ViewUtils.setScrollListener(scrollableView, new AppInfoScrollListener(this));
    }

    protected void bindHeader(HeaderInfoLayout headerLayout) {
        mHeaderLayout = headerLayout;
        if (mHeaderLayout != null) {
            mHeaderLayout.setHeaderIcon(product.icon);
            mHeaderLayout.setHeaderTitle(product.product_name);
            // Product details are requested with the asset derived from the product's vertical.
            ServerDataCache.getInstance()
                    .getProductDetails(product.vertical, product.market,
                            ApiClient.getAssetByVertical(product.vertical), product.product_id, 2,
                            productDetailsCallback);
            mHeaderLayout.setFavoriteEnable(true);
        }
        // Runs even without a header; it does nothing then.
        setupFavoriteButton();
    }

    private boolean isFavorite() {
        return FavoritesManager.getInstance().isProductFavorite(product);
    }

    private CompoundButton.OnCheckedChangeListener favoriteCheckedListener =
            new FavoriteCheckedListener(this);

    private void setupFavoriteButton() {
        if (mHeaderLayout != null) {
            CheckBox buttonView = mHeaderLayout.getFavoriteButton();
            // Once a controller exists, later calls skip everything. With favorites disabled the
            // controller stays null, so status and listener are reapplied on every call.
            if (favoriteController == null) {
                if (favoritesEnabled) {
                    favoriteController = new FavoriteController(
                            new FavoriteCheckHandler(product,
                                    analyticsProduct,
                                    getContentView(),
                                    buttonView,
                                    favoriteCheckedListener)
                    );
                    favoriteController.init(product.product_id);
                }

                // Status is applied before the listener is attached, so setting it does not reach
                // favoriteCheckedListener.
                mHeaderLayout.setFavoriteStatus(isFavorite());
                mHeaderLayout.setOnFavoriteCheckedListener(favoriteCheckedListener);
            }
        }
    }

    protected View getContentView() {
        return findViewById(android.R.id.content);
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

    protected void reloadData() {
        // Loads immediately, then runs loadRunnable again after 100 ms.
        loadData(1);
        handler.postDelayed(loadRunnable, 100L);
    }

    @Override
    public void onRefresh() {
        LoadingIndicator.reset();
        loadData(3);
    }

    protected void fadeOutContent() {
        if (mErrorHideLayout != null) {
            // Fading out is instant. fadeInContent restores alpha and animates from transparent.
            mErrorHideLayout.setAlpha(0.0F);
        }

        if (mContentView != null) {
            mContentView.setAlpha(0.0F);
        }
    }

    protected void fadeInContent() {
        if (mErrorHideLayout != null) {
            mErrorHideLayout.setAlpha(1.0F);
            mErrorHideLayout.setAnimation(new AlphaAnimation(0.0F, 1.0F));
        }

        if (mContentView != null) {
            mContentView.setAlpha(1.0F);
            mContentView.setAnimation(new AlphaAnimation(0.0F, 1.0F));
        }
    }

    /**
     * Any subclass not listed gets "", leaving the tracking name ending in a space.
     */
    private String getScreenName() {
        return (this instanceof SalesActivity) ? "Summary" :
                (this instanceof CountriesActivity) ? "Countries" :
                (this instanceof DetailsActivity) ? "Details" :
                (this instanceof RankHistoryActivity) ? "Rank History" :
                (this instanceof ReviewsActivity) ? "Reviews" :
                (this instanceof RatingsActivity) ? "Ratings" : "";
    }

    private String getTrackingName() {
        // The prefix is read once per activity instance; later prefix changes are not picked up.
        if (trackingName == null) {
            trackingName = (UserSettings.getInstance().getTrackingPrefix() + " " + getScreenName());
        }
        return trackingName;
    }

    protected void trackEvent(String action) {
        AnalyticsTracker.trackEvent(this, getTrackingName(), action);
    }
}
