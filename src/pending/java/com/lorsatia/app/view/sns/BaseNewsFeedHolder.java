/*
 * Holds and fills one news feed row in a RecyclerView. The constructor binds the views with
 * ButterKnife, applies the app font and queues ActionButtonSetup on the action button. Callers set
 * the item, then call bind, which fills the product info, then the subclass hook bindExtra, then
 * the relative time. createHolder maps a view type code to the matching subclass. The click
 * setters attach the item, and for whole-row clicks the holder itself, as view tags, so a shared
 * listener can find them.
 */
package com.lorsatia.app.view.sns;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.data.model.Product;
import com.lorsatia.app.data.model.sns.NewsFeed;
import com.lorsatia.app.util.FontUtils;
import com.lorsatia.app.util.ImageLoader;

public class BaseNewsFeedHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.time)
    protected TextView mTimeView;

    @Bind(R.id.content_stub)
    protected FrameLayout mStub;

    @Bind(R.id.left_icon)
    ImageView mLeftIcon;

    @Bind(R.id.action_button)
    ImageView mActionButton;

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.line2_info)
    TextView mLine2Info;

    @Bind(R.id.line1_info)
    TextView mLine1Info;

    @Bind(R.id.news_feed_header)
    RelativeLayout mNewsFeedHeader;

    @Bind(R.id.content_text)
    TextView mContentText;

    protected Context context;
    /**
     * Null until setItem is called; bind, and the click setters through their tags, read whatever
     * is set at call time.
     */
    protected NewsFeed.NewsFeedItem item;

    public BaseNewsFeedHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        // Must come before applyTextStyles and the post call, because the view fields are null
        // until ButterKnife assigns them.
        ButterKnife.bind(this, itemView);
        applyTextStyles();

        // post queues the runnable on the view's message queue, so ActionButtonSetup runs after
        // construction has returned rather than inside it.
        mActionButton.post(new ActionButtonSetup(this));
    }

    private void applyTextStyles() {
        FontUtils.applyFont(mTitle);
        FontUtils.applyFont(mLine1Info);
        FontUtils.applyFont(mLine2Info);

        FontUtils.applyFont(mTimeView);

        FontUtils.applyFont(mContentText);
    }

    public void setItem(NewsFeed.NewsFeedItem newsFeedItem) {
        this.item = newsFeedItem;
    }

    public NewsFeed.NewsFeedItem getItem() {
        return item;
    }

    /**
     * item, its product and product.market are used without null checks, so setItem must have been
     * given a complete item before bind.
     */
    protected void bindInfo() {
        Product product = item.getProduct();
        ImageLoader.loadImage(context, product.icon, mLeftIcon);
        mTitle.setText(product.product_name);
        mLine1Info.setText(product.publisher_name);

        mLine2Info.setText(Market.fromString(product.market).getDisplayName(context));
    }

    private void bindTime() {
        FontUtils.applyFont(mTimeView);
        // item.time is compared with the current time at minute granularity in abbreviated form,
        // so an item 90 seconds old shows as about one minute ago.
        mTimeView.setText(DateUtils.getRelativeTimeSpanString(item.time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));
    }

    /**
     * Empty hook; subclasses fill their own content here, and bind runs it between the info and
     * the time.
     */
    protected void bindExtra() {
    }

    public void bind() {
        bindInfo();
        bindExtra();
        bindTime();
    }

    /**
     * Type codes 1 to 4 and 100 select the matching subclass; any other code falls back to a plain
     * BaseNewsFeedHolder.
     */
    public static BaseNewsFeedHolder createHolder(View view, int type) {
        BaseNewsFeedHolder holder;

        switch (type) {
            case 1:
                holder = new TypeOneNewsFeedHolder(view);
                break;

            case 2:
                holder = new TypeTwoNewsFeedHolder(view);
                break;

            case 3:
                holder = new TypeThreeNewsFeedHolder(view);
                break;

            case 4:
                holder = new TypeFourNewsFeedHolder(view);
                break;

            case 100:
                holder = new TypeHundredNewsFeedHolder(view);
                break;

            default:
                holder = new BaseNewsFeedHolder(view);
                break;
        }
        return holder;
    }

    public ImageView getLeftIcon() {
        return mLeftIcon;
    }

    public void setItemClickListener(View.OnClickListener onClickListener) {
        // Tagging the current item and this holder lets one shared click listener recover both
        // from the clicked view; call this after setItem, or the tag holds the previous item.
        itemView.setTag(R.id.news_feed_view_tag_index, item);
        itemView.setTag(R.id.news_feed_view_tag_holder_index, this);
        itemView.setOnClickListener(onClickListener);
    }

    public void setActionClickListener(View.OnClickListener onClickListener) {
        // Only the item is tagged here; unlike the row click, the holder is not attached to the
        // action button.
        mActionButton.setTag(R.id.news_feed_view_tag_index, item);
        mActionButton.setOnClickListener(onClickListener);
    }
}
