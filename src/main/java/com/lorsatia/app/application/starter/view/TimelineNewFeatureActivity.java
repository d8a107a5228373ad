/*
 * Shows an introduction to the timeline feature, with a button that opens a product's timeline
 * details and a close button. The SHOULD_FORWARD flag comes from saved state or the launching
 * intent and is saved again with the instance state. It decides whether leaving leads on to
 * MainActivity. updateCheckButton runs once in onCreate and picks the product. Free users get the
 * first cached product whose market supports timelines, and other users get one read from a
 * bundled asset. The button stays hidden when forwarding is off or no product is found.
 */
package com.lorsatia.app.application.starter.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.R;
import com.lorsatia.app.application.analytics.model.Account;
import com.lorsatia.app.application.analytics.model.SharedProductOwner;
import com.lorsatia.app.application.storestates.details.view.DetailsActivity;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.model.ServerDataCache;
import com.lorsatia.app.framework.model.SummaryActivityParam;
import com.lorsatia.app.framework.model.UserProfileModel;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.lorsatia.app.framework.view.BaseActivity;

import app.analytics.FilterPreferences;
import app.storage.IoUtils;
import params.BundleConverter;

import java.util.List;

public class TimelineNewFeatureActivity extends BaseActivity {

    /**
     * Whether leaving this screen should open MainActivity. It stays false when neither extras nor
     * saved state are present.
     */
    private boolean shouldForward;
    /**
     * The product the check button opens. It is set by updateCheckButton and is null whenever the
     * button is hidden.
     */
    private Product timelineProduct;

    @Bind(R.id.check_button)
    View mCheckButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppNavigator.enableFullscreen(this);
        setContentView(R.layout.activity_timeline_new_feature);
        // Binding must come after setContentView, because the views are looked up in the inflated
        // layout. updateCheckButton below relies on mCheckButton being set.
        ButterKnife.bind(this);

        var extras = getIntent().getExtras();
        // Saved state takes precedence over the intent extras, so a recreated activity keeps the
        // flag it last saved.
        var extra = savedInstanceState != null
                ? savedInstanceState
                : extras;
        if (extra != null) {
            shouldForward = extra.getBoolean("com.lorsatia.app.SHOULD_FORWARD", false);
        }
        updateCheckButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.lorsatia.app.SHOULD_FORWARD", shouldForward);
    }

    private void updateCheckButton() {
        if (!shouldForward) {
            mCheckButton.setVisibility(View.INVISIBLE);
            return;
        }
        // Free users see the button only when a cached product with timeline support exists.
        if (UserProfileModel.getInstance().isFreeUser()) {
            timelineProduct = findCachedProduct();
            if (timelineProduct != null) {
                mCheckButton.setVisibility(View.VISIBLE);
            } else {
                mCheckButton.setVisibility(View.INVISIBLE);
            }
        } else {
            // Other users always see the button. Their product comes from the bundled
            // timeline_products.json asset rather than the cache.
            mCheckButton.setVisibility(View.VISIBLE);
            var json = IoUtils.readAsset(this, "timeline_products.json");
            timelineProduct = Json2ObjectHelper.getGson().fromJson(json, Product.class);
        }
    }

    /**
     * Blocks on the first value of each cached observable, on the main thread when called from
     * onCreate. Each connected account's apps are searched first, in cache order, then the shared
     * apps. The first product whose market supports timelines is returned, or null if none does.
     */
    private Product findCachedProduct() {
        var cache = ServerDataCache.getInstance();
        try {
            List<Account> connections = cache.loadCachedConnections().toBlocking().first();
            for (Account connection : connections) {
                // A failure for one account is swallowed, so the remaining accounts are still
                // searched.
                try {
                    List<? extends Product> apps = cache.loadCachedConnectApps(connection.getAccountId()).toBlocking().first();
                    var product = findSupportedProduct(apps);
                    if (product != null) {
                        return product;
                    }
                } catch (RuntimeException e) {
                    // ignore
                }
            }
        } catch (RuntimeException e) {
            // ignore
        }

        // Reached when no account yielded a product. This includes a failed connections load,
        // which the outer catch swallows, for example first() throwing on an empty cache.
        try {
            List<SharedProductOwner> sharedApps = cache.loadCachedSharedApps().toBlocking().first();
            for (SharedProductOwner sharedApp : sharedApps) {
                var product = findSupportedProduct(sharedApp.getProducts());
                if (product != null) {
                    return product;
                }
            }
        } catch (RuntimeException e) {
            // ignore
        }

        return null;
    }

    /**
     * Returns the first product in list order whose market reports timeline support. It returns
     * null for a null or empty list or when nothing matches.
     */
    private Product findSupportedProduct(List<? extends Product> products) {
        if (products == null) {
            return null;
        }
        Product product = null;
        for (var p : products) {
            var market = Market.fromString(p.market);
            if (market.isSupportTimeline()) {
                product = p;
                break;
            }
        }
        return product;
    }

    @OnClick(R.id.new_feature_close_image)
    void onCloseClicked() {
        // MainActivity is opened only when forwarding was requested. Otherwise closing just
        // returns to whatever launched this screen.
        if (shouldForward) {
            startActivity(new Intent(TimelineNewFeatureActivity.this, MainActivity.class));
        }

        finish();
    }

    @OnClick(R.id.check_button)
    void showTimeline() {
        // The filter uses the SS key. The details intent carries tab selection 2 alongside
        // productType(2) in the converted params.
        var filter = new Filter(FilterPreferences.FilterKey.SS);
        var params = SummaryActivityParam.builder()
                .product(timelineProduct)
                .filter(filter);
        params.productType(2);
        var details = new Intent(this, DetailsActivity.class);
        details.putExtra("com.lorsatia.app.DETAILS_TAB_SELECTION", 2);
        details.putExtras(BundleConverter.toBundle(params.build()));

        // Starting both intents together places MainActivity beneath the details screen. Backing
        // out of details therefore lands on the main screen, since this activity finishes.
        startActivities(
            new Intent[]{
                new Intent(this, MainActivity.class),
                details
            }
        );

        finish();
    }
}
