/*
 * Holds one row of the alert news feed and fills the parts that every alert row shares: product
 * icon, market icon, name, company and a relative time. createHolder picks a subclass by alert
 * type number, and subclasses add their own content through onBindContent. The caller must pass a
 * NewsFeed with setNewsFeed before bind or either click-listener setter, because all of them read
 * that field.
 */
package com.lorsatia.app.application.alert.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.alert.model.newsfeed.NewsFeed;
import com.lorsatia.app.framework.metadata.Market;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.ImageLoaderHelper;
import com.daimajia.swipe.SwipeLayout;

public class BaseAlertHolder extends RecyclerView.ViewHolder {


    @Bind(R.id.list_item)
     LinearLayout mView;

    @Bind(R.id.time)
     TextView mTimeView;

    @Bind(R.id.filter_text)
     TextView  mFilterTextView;

    @Bind(R.id.content_stub)
     FrameLayout mStub;

    @Bind(R.id.left_icon)
     ImageView mLeftIcon;

    @Bind(R.id.title)
     TextView mTitle;

    @Bind(R.id.line1_info)
     TextView mLine1Info;

    @Bind(R.id.news_feed_header)
     RelativeLayout mNewsFeedHeader;

    @Bind(R.id.content_text)
     TextView mContentText;

    @Bind(R.id.market_icon)
     ImageView mRightIcon;

    @Bind(R.id.edit_button)
     LinearLayout mEditButton;


    @Bind(R.id.list_item_swipe_layout)
    SwipeLayout mSwipeLayout;

    protected NewsFeed newsFeed;

    protected Context context;

    public BaseAlertHolder(final View view)  {
        super(view);
        context = view.getContext();
        ButterKnife.bind(this, view);
    }

    /**
     * Formats the feed time relative to now, with minute resolution and abbreviated units, so a
     * feed 5 minutes old shows a minutes-ago span rather than a date.
     */
    private void updateTime() {
        mTimeView.setText(DateUtils.getRelativeTimeSpanString(newsFeed.getTime(),
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS,
                DateUtils.FORMAT_ABBREV_RELATIVE));
    }

    /**
     * Types 1 and 2 share ValueChangeAlertHolder. Type 7 and any number not listed fall back to
     * the plain BaseAlertHolder, which shows only the shared product fields.
     */
    static BaseAlertHolder createHolder(View view, int type) {
        switch (type) {
            case 1:
            case 2:
                return new ValueChangeAlertHolder(view);
            case 3:
                return new IconChangeHolder(view);
            case 4:
                return new RankChartHolder(view);
            case 5:
                return new ScreenshotAlertHolder(view);
            case 6:
                return new RatingChangeHolder(view);
            case 8:
                return new TextChangeHolder(view);
            case 9:
                return new DollarChangeHolder(view);
            case 10:
                return new MarketMoverHolder(view);
            case 11:
                return new VersionChangeHolder(view);
            case 12:
                return new DescriptionChangeHolder(view);
            case 13:
                return new ScreenShotChangeHolder(view);
            case 100:
                return new NewTopAppHolder(view);
            default:
                return new BaseAlertHolder(view);
        }
    }

    /**
     * Empty hook for subclasses. bind calls it after the product info and before the time.
     */
    protected void onBindContent() {}

    protected void bindProductInfo() {
        Product product = newsFeed.getProduct();
        ImageLoaderHelper.loadAppIcon(product.icon, mLeftIcon);
        // The market string goes through Market.fromString to choose the action-bar icon resource.
        mRightIcon.setImageResource(Market.fromString(product.market).getIconResourceActionbar());
        mTitle.setText(product.productName);
        mLine1Info.setText(product.uniformCompany);
    }

    public void bind() {
        bindProductInfo();
        onBindContent();
        updateTime();
    }

    public  NewsFeed getNewsFeed() {
        return newsFeed;
    }

    void setEditClickListener(View.OnClickListener listener) {
        // The feed becomes the button's tag so one shared listener can tell which feed was tapped.
        // This must come after setNewsFeed.
        mEditButton.setTag(newsFeed);
        mEditButton.setOnClickListener(listener);
    }

    public void setNewsFeed(NewsFeed newsFeed) {
        this.newsFeed = newsFeed;
    }

    void setItemClickListener(View.OnClickListener listener) {
        // Uses a keyed tag, unlike the edit button's plain tag, so the listener must read it with
        // the same key, news_feed_view_tag_index.
        mView.setTag(R.id.news_feed_view_tag_index, newsFeed);
        mView.setOnClickListener(listener);
    }
}
