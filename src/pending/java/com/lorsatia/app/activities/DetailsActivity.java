/*
 * Fills a product details screen: header, platform, category, price, dates, version, size,
 * languages and a description that folds behind a more button, with layouts for active and
 * inactive states. onCreate binds the views, runs the base class's header, font and listener
 * setup, and configures the expandable description. It preloads cached data when productKey is
 * null and then calls loadData. The overridden loadProductDetails requests details for a given id
 * from ServerDataCache, and the results go to the ProductDetailsCallbacks built in the
 * constructor. The text helpers put the na string in place of a null date or empty text and skip
 * views that the current layout lacks.
 */
package com.lorsatia.app.activities;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.data.ApiClient;
import com.lorsatia.app.data.ServerDataCache;
import com.lorsatia.app.data.model.ProductDetails;
import com.lorsatia.app.util.DateFormats;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.view.ExpandableLinearLayout;
import com.newrelic.agent.android.NewRelic;

import java.text.DateFormat;
import java.util.Date;

public class DetailsActivity extends BaseAppInfoActivity implements View.OnClickListener, ExpandableLinearLayout.OnExpandListener {
    @Bind(R.id.details_iap_layout)
    LinearLayout detailsIapLayout;

    @Bind(R.id.details_active_basic_info_layout)
    LinearLayout detailsActiveBasicInfoLayout;

    @Bind(R.id.details_active_description_info_layout)
    LinearLayout detailsActiveDescriptionInfoLayout;

    @Bind(R.id.details_inactive_iap_layout)
    LinearLayout detailsInactiveIapLayout;

    @Bind(R.id.details_inactive_basic_info_layout)
    LinearLayout detailsInactiveBasicInfoLayout;

    @Bind(R.id.details_inactive_description_info_layout)
    LinearLayout detailsInactiveDescriptionInfoLayout;

    @Bind(R.id.details_main_layout)
    View mMainView;
    @Bind(R.id.details_more_button)
    ImageButton mMoreButton;
    @Bind(R.id.details_expandable_layout)
    ExpandableLinearLayout mExpandableLayout;

    /**
     * Built once in the constructor around this activity and reused for every details request.
     */
    private ServerDataCache.LoadDataCallbacks detailsCallbacks;
    /**
     * Holds the id of the most recent loadProductDetails call.
     */
    int requestId;

    public DetailsActivity() {
        detailsCallbacks = new ProductDetailsCallbacks(this);
    }

    /**
     * Keeps the inherited headerTitle field in step with the header that is shown.
     */
    private void updateHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
        setHeaderTitle(this.headerTitle);
    }

    /**
     * Example: price 0 with in-app purchases gives the free string, then the comma string, then
     * the in-app purchases string. A positive price is formatted with top_chart_price_format, and
     * anything not above 0 counts as free.
     */
    private String buildPriceText(ProductDetails productDetails) {
        StringBuilder priceStringBuilder = new StringBuilder();
        if (productDetails.getPrice() > 0) {
            priceStringBuilder.append(getString(R.string.top_chart_price_format, productDetails.getPrice()));
        } else {
            priceStringBuilder.append(getString(R.string.price_free));
        }
        if (productDetails.hasIap()) {
            priceStringBuilder.append(getString(R.string.comma))
                    .append(getString(R.string.sales_in_app_purchases));
        }
        return priceStringBuilder.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        // Must run before anything touches the bound fields, such as mMoreButton below.
        ButterKnife.bind(this);
        layoutMode = 1;
        setupHeader();
        setupFonts();
        setupListeners();
        setupHeaderLayout(mHeaderLayout);

        mMoreButton.setOnClickListener(this);
        mExpandableLayout.setExpandViewResource(R.id.details_description_text);
        mExpandableLayout.setExpandListener(this);

        // the trigger height is the more button's height plus its bottom margin
        int buttonHeight = getResources().getDimensionPixelSize(R.dimen.details_more_button_height);
        int buttonMarginBottom = getResources().getDimensionPixelSize(R.dimen.details_more_button_margin_bottom);
        // Example: a 40 px button with an 8 px bottom margin gives a trigger height of 48 px.
        int foldedHeight = buttonHeight + buttonMarginBottom;
        mExpandableLayout.setExpandViewTriggerHeight(foldedHeight);

        // Preload data
        if (productKey == null) {
            ServerDataCache.getInstance().preloadForProduct(this, appInfo, marketCode, getPreloadKey());
        }
        NewRelic.setInteractionName("Display DetailsActivity");

        // Runs last so the listeners, expandable layout and callbacks are ready before any data is
        // requested.
        loadData();
    }

    @Override
    protected void loadProductDetails(int id) {
        requestId = id;
        // The header layout is set up again before each request, not only in onCreate.
        setupHeaderLayout(mHeaderLayout);
        ServerDataCache.getInstance().getProductDetails(appInfo.vertical,
                appInfo.market,
                ApiClient.getAssetByVertical(appInfo.vertical),
                appInfo.product_id,
                id,
                detailsCallbacks);
    }

    /**
     * Title labels get the bold font and value texts get the regular one; ids missing from the
     * layout are skipped by setFont.
     */
    private void setupFonts() {
        setFont("fonts/ProximaNova-Bold.otf", R.id.details_active_platform_title_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_store_text);
        setFont("fonts/ProximaNova-Bold.otf", R.id.details_active_category_title_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_category_text);
        setFont("fonts/ProximaNova-Bold.otf", R.id.details_active_price_title_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_price_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_active_iap_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_inactive_iap_text);
        setFont("fonts/ProximaNova-Bold.otf", R.id.details_update_title_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_update_date_text);
        setFont("fonts/ProximaNova-Bold.otf", R.id.details_version_title_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_current_version_text);
        setFont("fonts/ProximaNova-Bold.otf", R.id.details_release_title_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_release_date_text);
        setFont("fonts/ProximaNova-Bold.otf", R.id.details_file_size_title_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_file_size_text);
        setFont("fonts/ProximaNova-Bold.otf", R.id.details_description_title_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_description_text);
        setFont("fonts/ProximaNova-Bold.otf", R.id.details_languages_title_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_languages_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.details_inactive_tips_text);
        setFont("fonts/ProximaNova-Regular.otf", R.id.link_text);
    }

    /**
     * A null date shows the na string; if no view has this id, nothing happens.
     */
    private void setDateText(Date date, int viewId) {
        DateFormat format = DateFormats.getDateFormat();
        TextView view = (TextView) findViewById(viewId);
        if (view != null) {
            if (date == null) {
                view.setText(R.string.na);
            } else {
                view.setText(format.format(date));
            }
        }
    }

    /**
     * Null and empty text are treated alike and both show the na string.
     */
    private void setTextOrNa(CharSequence text, int viewId) {
        TextView view = (TextView) findViewById(viewId);
        if (view != null) {
            if (text == null || text.length() == 0) {
                text = getString(R.string.na);
            }
            view.setText(text);
        }
    }

    private void setFont(String fontName, int viewId) {
        TextView view = (TextView) findViewById(viewId);
        if (view != null) {
            FontUtils.setFont(view, fontName);
        }
    }

    /**
     * Looks up link_text inside the layout with the given id, so the same helper serves several
     * link rows. The underline is ORed into the existing paint flags so the other flags are kept,
     * and a click goes to a LinkClickListener holding the link.
     */
    final void setLinkText(String text, String link, int viewId) {
        View linkLayout = ButterKnife.findById(this, viewId);
        TextView linkText = (TextView) linkLayout.findViewById(R.id.link_text);
        if (linkText != null) {
            linkText.setText(text);
            linkText.setPaintFlags(linkText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            linkText.setTextColor(ContextCompat.getColor(this, R.color.primary_color_blue));
            linkText.setOnClickListener(new LinkClickListener(this, link));
        }
    }

    /**
     * The button is shown by default and hidden only when isNeedExpand is false and the layout is
     * already EXPANDED. Its rotation flips 180 degrees while expanded and returns to 0 when
     * folded.
     */
    @Override
    public void onExpandStateChanged(boolean expanded) {
        mMoreButton.setVisibility(View.VISIBLE);
        if (!mExpandableLayout.isNeedExpand()) {
            if (mExpandableLayout.getExpandState() == ExpandableLinearLayout.ExpandState.EXPANDED) {
                mMoreButton.setVisibility(View.GONE);
            }
        }

        if (expanded) {
            mMoreButton.setRotation(180f);
        } else {
            mMoreButton.setRotation(0f);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click toggles the layout's need-expand flag.
        mExpandableLayout.setNeedExpand(!mExpandableLayout.isNeedExpand());
    }
}
