/*
 * A ViewPager of review pages for one product, one page per review scope. setProduct makes the
 * pager adapter create ReviewContainerItemView pages: a "current" version page when the product's
 * market supports it, then an "all" page. Each page is bound to the product before it is added.
 * refreshAll reloads every page, and onMeasure sizes the pager to its tallest page so the
 * wrap-content pages are not clipped.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorsatia.app.application.storestates.details.model.ProductDetails;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager normally fills the height its parent gives it. This one sets its height from its
 * pages' content.
 */
public class ReviewContainerView extends ViewPager {

    private ReviewPagerAdapter adapter;

    public ReviewContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        adapter = new ReviewPagerAdapter();
        setAdapter(adapter);
    }

    /**
     * Reloads every page the adapter holds, including pages not currently attached to the pager.
     */
    public void refreshAll() {
        for (ReviewContainerItemView item : adapter.getItems()) {
            item.refresh();
        }
    }

    /**
     * Each call appends new pages to the ones already there, so it is meant to be called once per
     * product.
     */
    public void setProduct(Product product, ProductDetails details,
                                      int productType) {
        adapter.addProductViews(product, details, productType);
    }

    /**
     * Measures each attached child with unlimited height and then forces the pager to exactly the
     * tallest child's height. For example, children measuring 300 and 500 px give an exact height
     * of 500. With no children attached the height is 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxChildHeight = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > maxChildHeight) {
                maxChildHeight = h;
            }
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Keeps every page it creates in its items list for its whole life. Pages are added to and
     * removed from the container as the pager needs them, but never recreated.
     */
    public class ReviewPagerAdapter extends PagerAdapter {
        private List<ReviewContainerItemView> items = new ArrayList<>();
        /**
         * Returns the page view itself as the page key, which isViewFromObject relies on.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(items.get(position), lp);
            return items.get(position);
        }

        /**
         * Removes the page from the pager but keeps it in items, so it can be attached again later
         * with its loaded state.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(items.get(position));
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public List<ReviewContainerItemView> getItems() {
            return items;
        }

        /**
         * Adds one or two pages in a fixed order. The "current" page, when the market supports it,
         * comes at index 0 before the "all" page. So a supported market gives two pages, and any
         * other market gives one page holding all reviews.
         */
        public void addProductViews(Product product, ProductDetails details,
                                    int productType) {
            Market market = Market.fromString(product.market);
            if (market.isSupportCurrentVersion()) {
                ReviewContainerItemView currentItemView =
                        new ReviewContainerItemView(ReviewContainerView.this.getContext());
                currentItemView.bindProduct(product, details, productType);
                currentItemView.setVersionFilter("current");
                items.add(currentItemView);
            }

            ReviewContainerItemView allItemView = new ReviewContainerItemView(
                    ReviewContainerView.this.getContext());
            allItemView.bindProduct(product, details, productType);
            allItemView.setVersionFilter("all");
            items.add(allItemView);

            // Tells the pager that the page count has changed, so it creates the new pages.
            this.notifyDataSetChanged();
        }
    }
}
