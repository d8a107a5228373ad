/*
 * Activity that shows one product's details as tabs in a view pager. onCreate inflates and binds
 * the views, registers itself with the presenter and starts the first load. The presenter's
 * callbacks then drive the refresh indicator. On success, onDataLoaded builds the pager from the
 * loaded details, reselects the tab whose index buildExtras saved under the same extra key, and
 * then requests related apps. When at least two related apps come back, the header's market icon
 * gets a click listener that opens a picker dialog. mProduct, mFilter, mOptions, mPresenter and
 * the header views are inherited from BaseAppInfoActivity.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import app.charts.BaseView;
import app.details.pager.DetailsPagerAdapter;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;
import com.lorsatia.app.R;
import com.lorsatia.app.application.dna.api.RxDnaService;
import com.lorsatia.app.application.dna.model.DnaData;
import com.lorsatia.app.application.dna.model.DnaRequest;
import com.lorsatia.app.application.dna.model.DnaResponse;
import com.lorsatia.app.application.dna.view.DnaProductView;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.SnackbarHelper;
import com.lorsatia.app.framework.view.BaseAppInfoActivity;
import com.lorsatia.app.framework.view.CommonTabLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DetailsActivity extends BaseAppInfoActivity implements BaseView<ProductDetails> {

    /**
     * A new adapter replaces this one on every successful load.
     */
    private DetailsPagerAdapter mPagerAdapter;

    /**
     * Both views are filled by DetailsActivity$$ViewBinder during ButterKnife.bind in onCreate,
     * and they are null before that call.
     */
    @Bind(R.id.tab_layout)
    CommonTabLayout mTabLayout;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    @Override
    protected Bundle buildExtras() {
        // Stores the current tab index under the same key that onDataLoaded reads back, so a
        // details screen opened with these extras starts on that tab.
        Bundle extras = new Bundle();
        extras.putInt("com.lorsatia.app.DETAILS_TAB_SELECTION", mTabLayout.getSelectedTabPosition());
        return extras;
    }

    @Override
    public void onLoadStarted() {
        setRefreshing(true);
        // Any snackbar left over from an earlier failed load is dismissed when a new load begins.
        SnackbarHelper.dismissCurrentSnackbar();
    }

    @Override
    public void onLoadingStateChanged(int responseCode, int httResponseCode) {
        // Both codes are ignored: every call is treated as a failure, so the spinner stops and the
        // load-failed message is shown.
        setRefreshing(false);
        AppNavigator.showLoadFailed(mContentView, null);
    }

    @Override
    protected void showTab(int position) {
        // The position is not used; the presenter reloads the data.
        mPresenter.load();
    }

    @Override
    public void onDataLoaded(ProductDetails details) {
        // After the first successful load, pull-to-refresh is switched off, and the null check
        // covers layouts that have no refresh view.
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(false);
        }

        mPagerAdapter = new DetailsPagerAdapter(getSupportFragmentManager(), this, mProduct, mFilter, details, mOptions);
        mViewPager.setAdapter(mPagerAdapter);

        // The adapter must already be set at this point, because setupWithViewPager creates one
        // tab per adapter page.
        mTabLayout.setupWithViewPager(mViewPager);

        // Defaults to tab 0 when the extra is absent. getTabAt returns null for an index outside
        // the tab count, for example 5 with three tabs, and that case leaves the default
        // selection.
        int currentPageIndex = getIntent().getIntExtra("com.lorsatia.app.DETAILS_TAB_SELECTION", 0);
        TabLayout.Tab tab = mTabLayout.getTabAt(currentPageIndex);
        if (tab != null) {
            tab.select();
        }
        // Related apps are requested only after details have loaded, so the header is already
        // bound when their listener is installed.
        loadRelatedApps();
    }

    /**
     * The related apps (DNA): the same app in other stores. When there are some, the header's store
     * icon lists them, and picking another one opens its details.
     */
    private void loadRelatedApps() {
        // The request holds a single entry: this product's id and market.
        DnaRequest.RequestData app = new DnaRequest.RequestData();
        app.id = mProduct.productId;
        app.market = mProduct.market;
        DnaRequest request = new DnaRequest();
        request.mAppList.add(app);
        // The network call runs on the IO scheduler and results are delivered on the main thread,
        // because showRelatedApps touches views. Errors are swallowed, which leaves the header
        // without a related-apps list.
        ServiceFactory.createPrimaryService(RxDnaService.class).getDnaList(request)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(this::showRelatedApps, e -> { });
    }

    private void showRelatedApps(DnaResponse response) {
        List<DnaData.DnaProduct> related = new ArrayList<>();
        // Flattens the sub-products of every returned entry after unsupported ones are removed.
        // Entries whose subProducts is null add nothing.
        for (DnaData data : response.products) {
            data.removeUnsupportedProduct();
            if (data.subProducts != null) {
                related.addAll(data.subProducts);
            }
        }
        // With zero or one related product, no listener is installed.
        if (related.size() < 2) {
            return;
        }
        mHeaderLayout.setOnMarketClickListener(v -> {
            DnaProductView view = (DnaProductView) getLayoutInflater().inflate(R.layout.dna_product_view, null);
            // Caps the list at half the screen height, for example 960 px on a 1920 px tall
            // display.
            view.setMaxHeight(getResources().getDisplayMetrics().heightPixels / 2);
            view.setCurrentSelection(mProduct.productId);
            view.setData(related);
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.dna_related_apps_title).setView(view).show();
            // The listener is attached after show() so it can capture the dialog and dismiss it. A
            // product opens only if its id or its market differs from the current one, so picking
            // the current entry just closes the dialog.
            view.setOnSelectListener(product -> {
                dialog.dismiss();
                if (!product.productId.equals(mProduct.productId) || !product.market.equals(mProduct.market)) {
                    AppNavigator.openDetails(this, mHeaderLayout, SummaryActivityParam.builder().product(product.getProduct()));
                }
            });
        });
    }

    @Override
    public Filter getFilter() {
        // Returns a new Filter built from mFilter rather than the field itself.
        return new Filter(mFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, and binding must finish before anything
        // below touches the bound views.
        setContentView(R.layout.activity_details);
        ButterKnife.bind(this);

        selectedTab = 1;
        setupToolbar();

        bindHeader(mHeaderLayout);

        // The activity registers as a listener before loadData is called.
        mPresenter.addListener2(this);

        setPriceText(mProduct.getPriceText(this));
        setupToolbarAndRefresh(0, 0, mToolbar, mSwipeRefreshLayout);

        loadData(1);
    }
}
