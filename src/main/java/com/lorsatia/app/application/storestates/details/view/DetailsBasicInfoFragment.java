/*
 * Fragment that renders the basic-information tab of a product's details. onCreateView reads the
 * ProductDetails passed in its arguments, binds the views, and applies a bold font to the title
 * labels. It then sets up a horizontal screenshot list and a description that collapses to five
 * lines, and calls bindDetails. bindDetails shows either the inactive layouts, for unpublished
 * products, or the active ones filled field by field, with missing text replaced by the
 * not-available string. Clicking a screenshot opens the image viewer with the whole list. The more
 * button expands the description, and its visibility follows the description's state.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.view.AspectRatioImageView;
import com.lorsatia.app.framework.view.BaseAppInfoActivity;
import com.lorsatia.app.framework.view.ExpandableTextView;
import com.lorsatia.app.framework.view.FontManager;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.parceler.Parcels;

public class DetailsBasicInfoFragment extends Fragment {

    @Bind(R.id.details_iap_layout)
    LinearLayout mIapLayout;
    @Bind(R.id.details_active_basic_info_layout)
    LinearLayout mActiveBasicInfoLayout;
    @Bind(R.id.details_inactive_iap_layout)
    LinearLayout mInactiveIapLayout;
    @Bind(R.id.details_inactive_basic_info_layout)
    LinearLayout mInactiveBasicInfoLayout;
    @Bind(R.id.details_active_description_info_layout)
    LinearLayout mActiveDescriptionInfoLayout;
    @Bind(R.id.details_inactive_description_info_layout)
    LinearLayout mInactiveDescriptionInfoLayout;
    @Bind(R.id.details_more_button)
    TextView mMoreButton;
    @Bind(R.id.details_store_link)
    View mStoreLinkView;
    @Bind(R.id.details_store_text)
    View mStoreTextView;
    @Bind(R.id.details_languange_layout)
    View mLanguageLayout;
    @Bind(R.id.details_description_text)
    ExpandableTextView mDescriptionTextView;
    @Bind(R.id.details_screen_shot_recycler_view)
    RecyclerView mScreenShotView;
    /**
     * Set once in onCreateView and read again whenever a screenshot is clicked.
     */
    private ProductDetails mProductDetails;
    /**
     * Created before bindDetails runs, because bindDetails hands it the screenshot list.
     */
    private ScreenShotAdapter mScreenShotAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_details_basic_info, container, false);
        ButterKnife.bind(this, root);
        setupFonts(root);

        // The arguments must carry the Parceler-wrapped details under this key, since
        // getArguments() is dereferenced directly.
        mProductDetails = Parcels.unwrap(getArguments().getParcelable("com.lorsatia.app.PRODUCT_DETAILS_KEY"));

        mScreenShotView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Nested scrolling is off, so this horizontal list does not pass nested scroll events to
        // the enclosing scrolling parent.
        mScreenShotView.setNestedScrollingEnabled(false);
        mScreenShotAdapter = new ScreenShotAdapter();
        mScreenShotView.setAdapter(mScreenShotAdapter);

        // On every expand or collapse, the more button's visibility is synced from the text view.
        mDescriptionTextView.setOnStateChangeListener((expanded, animated) -> {
            onDescriptionStateChanged(expanded, animated);
        });

        // The collapse limit is set before bindDetails supplies the text.
        mDescriptionTextView.setCollapseLines(5);
        bindDetails(root, mProductDetails);
        return root;
    }

    /**
     * Applies the same bold asset to eleven title labels. setFont skips any id that is absent from
     * root.
     */
    private void setupFonts(View root) {
        setFont(root, "fonts/ProximaNova-Bold.otf", R.id.details_active_platform_title_text);
        setFont(root, "fonts/ProximaNova-Bold.otf", R.id.details_active_category_title_text);
        setFont(root, "fonts/ProximaNova-Bold.otf", R.id.details_active_price_title_text);
        setFont(root, "fonts/ProximaNova-Bold.otf", R.id.details_update_title_text);
        setFont(root, "fonts/ProximaNova-Bold.otf", R.id.details_version_title_text);
        setFont(root, "fonts/ProximaNova-Bold.otf", R.id.details_release_title_text);
        setFont(root, "fonts/ProximaNova-Bold.otf", R.id.details_file_size_title_text);
        setFont(root, "fonts/ProximaNova-Bold.otf", R.id.details_publisher_title_text);
        setFont(root, "fonts/ProximaNova-Bold.otf", R.id.details_country_title_text);
        setFont(root, "fonts/ProximaNova-Bold.otf", R.id.details_description_title_text);
        setFont(root, "fonts/ProximaNova-Bold.otf", R.id.details_languages_title_text);
    }

    /**
     * A single listener is shared by every screenshot holder. The clicked URL comes from the
     * view's tag, which bindImage sets.
     */
    private View.OnClickListener mScreenShotClickListener = view -> onScreenShotClick(view);

    private void onScreenShotClick(View v) {
        String url = (String) v.getTag();
        // The viewer receives a new list holding every screenshot URL, along with the URL that was
        // clicked.
        ArrayList<String> screenShots = new ArrayList<>(mProductDetails.getScreenShots());
        AppNavigator.openImageViewer(getActivity(), v, url, screenShots);
    }

    private void onDescriptionStateChanged(boolean expanded, boolean animate) {
        // The state arguments are ignored; the visibility comes straight from the text view's own
        // more-view state.
        mMoreButton.setVisibility(mDescriptionTextView.getMoreViewVisibility());
    }

    @OnClick(R.id.details_more_button)
    public void expandDescription() {
        mDescriptionTextView.expand();
    }

    private void openStoreLink(String url, View view) {
        // The view argument is unused. The cast requires the fragment to be hosted by a
        // BaseAppInfoActivity, otherwise it throws ClassCastException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        ((BaseAppInfoActivity) getActivity()).trackEvent("Platform");
    }


    /**
     * Bind store link view
     *
     * @param root      parent view
     * @param platform  platform type name
     * @param openLink  open link url
     * @param resLinkId link view resource id
     */
    private void bindStoreLink(View root, String platform, String openLink, int resLinkId) {
        // Finds the link container by id, then its link_text child. If that child is missing, the
        // link is left unbound.
        TextView textView = ButterKnife.findById(root, resLinkId).findViewById(R.id.link_text);
        if (textView != null) {
            textView.setText(platform);
            // OR keeps the existing paint flags and adds the underline.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_color_blue));
            textView.setOnClickListener(view -> {
                openStoreLink(openLink, view);
            });
        }
    }

    /**
     * Bind simple text
     *
     * @param root     parent view
     * @param text     text value
     * @param resTagId text view resource id
     */
    private void setTextOrNa(View root, CharSequence text, int resTagId) {
        TextView textView = root.findViewById(resTagId);
        if (textView != null) {
            // Null or empty text, for example "", is replaced by R.string.na, so every row shows
            // something.
            if (text == null || text.length() == 0) {
                text = getString(R.string.na);
            }
            textView.setText(text);
        }
    }

    /**
     * Bind date type text
     *
     * @param root     parent view
     * @param date     date value
     * @param resTagId text view resource id
     */
    private void setDateText(View root, Date date, int resTagId) {
        // A null date shows R.string.na; otherwise the date uses the app's default date format
        // from FormatUtils.
        DateFormat format = FormatUtils.getDefaultDateFormat();
        TextView textView = root.findViewById(resTagId);
        if (textView != null) {
            if (date == null) {
                textView.setText(R.string.na);
            } else {
                textView.setText(format.format(date));
            }
        }
    }

    private void setFont(View root, String assetName, int viewId) {
        TextView textView = root.findViewById(viewId);
        if (textView != null) {
            FontManager.applyFont(textView, assetName);
        }
    }

    private void bindDetails(View root, ProductDetails details) {
        // With null details nothing is bound, and the layout keeps its inflated visibility.
        if (details == null) {
            return;
        }

        // For unpublished products only the inactive layouts appear. The active layouts and
        // screenshots are hidden, and just the inactive IAP indicator depends on the data.
        if (details.unpublished) {
            mInactiveBasicInfoLayout.setVisibility(View.VISIBLE);
            mInactiveDescriptionInfoLayout.setVisibility(View.VISIBLE);

            mActiveBasicInfoLayout.setVisibility(View.GONE);
            mActiveDescriptionInfoLayout.setVisibility(View.GONE);

            mScreenShotView.setVisibility(View.GONE);

            if (details.hasIap) {
                mInactiveIapLayout.setVisibility(View.VISIBLE);
            } else {
                mInactiveIapLayout.setVisibility(View.GONE);
            }
        } else {
            // The market string drives the category translation, the Market lookup and the
            // store-link choice below.
            String platform = details.market;

            mInactiveBasicInfoLayout.setVisibility(View.GONE);
            mInactiveDescriptionInfoLayout.setVisibility(View.GONE);

            mActiveBasicInfoLayout.setVisibility(View.VISIBLE);
            mActiveDescriptionInfoLayout.setVisibility(View.VISIBLE);

            List<String> screenShots = details.getScreenShots();
            // An empty list hides the strip. Otherwise the adapter takes this same list and is
            // refreshed.
            if (screenShots.size() > 0) {
                mScreenShotView.setVisibility(View.VISIBLE);
                mScreenShotAdapter.setScreenShots(screenShots);
                mScreenShotAdapter.notifyDataSetChanged();
            } else {
                mScreenShotView.setVisibility(View.GONE);
            }

            // The translator's category for this market and path is preferred. A null or empty
            // result falls back to the raw mainCategory.
            String category = MetaDataTranslator.getInstance().getString(platform, 1, details.mainCategoryPath);
            if (category != null && category.length() > 0) {
                setTextOrNa(root, category, R.id.details_category_text);
            } else {
                setTextOrNa(root, details.mainCategory, R.id.details_category_text);
            }

            setTextOrNa(root, details.size, R.id.details_file_size_text);
            setTextOrNa(root, details.currentVersion, R.id.details_current_version_text);
            setTextOrNa(root, details.languages, R.id.details_languages_text);
            setDateText(root, details.lastUpdate, R.id.details_update_date_text);
            setDateText(root, details.releaseDate, R.id.details_release_date_text);
            setTextOrNa(root, details.publisherName, R.id.details_publisher_text);

            setTextOrNa(root, MetaDataTranslator.getInstance().getCountry(details.uniformCountry),
                    R.id.details_country_text);

            double price = details.price;
            // A price above 0, such as 0.99, is formatted with details_price_value. A price of 0
            // or less shows price_free.
            setTextOrNa(root, price > 0 ? getString(R.string.details_price_value, price)
                    : getString(R.string.price_free), R.id.details_price_text);

            if (details.hasIap) {
                mIapLayout.setVisibility(View.VISIBLE);
            } else {
                mIapLayout.setVisibility(View.GONE);
            }

            // The link is shown by default; the else branch below swaps it for plain text on
            // markets other than google-play.
            mStoreLinkView.setVisibility(View.VISIBLE);
            mStoreTextView.setVisibility(View.GONE);

            Market market = Market.fromString(platform);
            if (market.isSupportHtmlDesc()) {
                // HTML is parsed only for markets that support HTML descriptions. A null
                // description stays null and so shows R.string.na.
                setTextOrNa(root, details.description == null ? null : Html.fromHtml(details.description),
                        R.id.details_description_text);
            } else {
                setTextOrNa(root, details.description, R.id.details_description_text);
            }

            // Only google-play gets a clickable store link, built from productCode. Every other
            // market shows its display name as plain text.
            if (platform.equals("google-play")) {
                String openLinkUrl = String.format("https://play.google.com/store/apps/details?id=%s", details.productCode);
                bindStoreLink(root, market.getDisplayName(getContext()), openLinkUrl,
                        R.id.details_store_link);
            } else {
                setTextOrNa(root, market.getDisplayName(getContext()), R.id.details_store_text);

                mStoreLinkView.setVisibility(View.GONE);
                mStoreTextView.setVisibility(View.VISIBLE);
            }

            String languages = details.languages;
            // The languages text was already set above; this only hides the whole row when there
            // are no languages.
            if (languages != null && languages.length() > 0) {
                mLanguageLayout.setVisibility(View.VISIBLE);
            } else {
                mLanguageLayout.setVisibility(View.GONE);
            }
        }
    }


    private class ScreenShotAdapter extends RecyclerView.Adapter<ScreenShotViewHolder> {

        /**
         * Starts empty, so getItemCount is 0 until setScreenShots is called.
         */
        private List<String> screenShots = new ArrayList<>();

        @Override
        public ScreenShotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.details_screen_shot_item, parent, false);
            ScreenShotViewHolder holder = new ScreenShotViewHolder(root);
            // The click listener is attached once per holder at creation rather than on every
            // bind.
            holder.imageView.setOnClickListener(mScreenShotClickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(ScreenShotViewHolder holder, int position) {
            String path = screenShots.get(position);
            holder.bindImage(path);
        }

        @Override
        public int getItemCount() {
            return screenShots.size();
        }

        void setScreenShots(List<String> screenShots) {
            // Keeps the caller's list as is; the caller must call notifyDataSetChanged afterwards,
            // as bindDetails does.
            this.screenShots = screenShots;
        }
    }

    /**
     * A non-static inner class, so bindImage can read the fragment's resources.
     */
    class ScreenShotViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.details_screen_shot_image_view)
        AspectRatioImageView imageView;

        ScreenShotViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }

        void bindImage(String path) {
            int screenHeight = getResources().getDimensionPixelOffset(R.dimen.details_screen_shot_height);
            // The URL is tagged before loading starts, so a click works even while the image is
            // still loading.
            imageView.setTag(path);
            // Loads the image at the fixed details_screen_shot_height, with a placeholder shown
            // until it arrives.
            AAApplication.getAppComponent().load(path).resize(0, screenHeight)
                    .placeholder(R.drawable.screenshot_placeholder).into(imageView);
        }
    }
}
