/*
 * Shows two horizontal rows of screenshot thumbnails, old and new, each with a colored strip: red
 * for an old URL absent from the new set, green for a new URL absent from the old set, and none
 * for a URL in both. setScreenshots fills both adapters and works out those marks;
 * setCompareScreenshots can then replace them with per-position statuses. Each image carries a tag
 * with its URL and its row's list, which the shared click handler reads to open an image viewer.
 * isTouchOnScreenshots tells a parent whether a touch lands on a row that can scroll sideways.
 */
package com.lorsatia.app.framework.view.appupdateview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.AAApplication;
import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.ScreenShotChangeItem;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.view.AspectRatioImageView;
import com.lorsatia.app.framework.view.FontManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScreenShotChangeView extends FrameLayout {

    @Bind(R.id.old_screenshots)
    RecyclerView mOldScreenshotsView;
    @Bind(R.id.new_screenshots)
    RecyclerView mNewScreenshotsView;
    @Bind(R.id.from_text)
    TextView mFromText;
    @Bind(R.id.to_text)
    TextView mToText;

    private ScreenShotAdapter oldAdapter;
    private ScreenShotAdapter newAdapter;

    /**
     * One listener serves every thumbnail in both rows; it holds no state and finds the clicked
     * image's data through the view's tag.
     */
    private View.OnClickListener itemClickListener = ScreenShotChangeView::onItemClicked;

    public ScreenShotChangeView(Context context) {
        this(context, null);
    }

    public ScreenShotChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScreenShotChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Offsets the list's drawing rectangle by its on-screen position so it can be compared with
     * the event's raw screen coordinates. The touch only counts when content is wider than the
     * list: three thumbnails spanning 900 pixels in a 1080-pixel list give false.
     */
    private boolean isTouchOnScrollableList(RecyclerView listView, MotionEvent ev) {
        Rect r = new Rect();
        listView.getDrawingRect(r);
        int[] location = new int[2];
        listView.getLocationOnScreen(location);
        r.offset(location[0], location[1]);
        return r.contains((int) ev.getRawX(), (int) ev.getRawY())
                && listView.computeHorizontalScrollRange() > listView.getWidth();
    }

    /**
     * Relies on the tag bindItem sets on the image, and hands the viewer a copy of the row's URL
     * list rather than the adapter's own list.
     */
    private static void onItemClicked(View view) {
        ScreenShotTag tag = (ScreenShotTag) view.getTag();
        AppNavigator.openImageViewer(view.getContext(), view, tag.screenshotUrl, new ArrayList<>(tag.items));
    }

    /**
     * Views must be bound before fonts, layout managers and adapters are applied to them; both
     * rows lay out horizontally, left to right.
     */
    protected void initView(Context context) {
        View.inflate(context, R.layout.screenshot_change_content, this);
        ButterKnife.bind(this);
        FontManager.applySemiboldFont(mFromText);
        FontManager.applySemiboldFont(mToText);
        mOldScreenshotsView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mNewScreenshotsView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        oldAdapter = new ScreenShotAdapter();
        mOldScreenshotsView.setAdapter(oldAdapter);
        newAdapter = new ScreenShotAdapter();
        mNewScreenshotsView.setAdapter(newAdapter);
    }

    public boolean isTouchOnScreenshots(MotionEvent ev) {
        return isTouchOnScrollableList(mOldScreenshotsView, ev)
                || isTouchOnScrollableList(mNewScreenshotsView, ev);
    }

    /**
     * Order matters in each half: setItems clears the equal set and drops compare statuses, so
     * addEqualItems must follow it. For old [a, b] and new [b, c], the old row shows a as deleted
     * and b as equal, and the new row shows b as equal and c as added.
     */
    public void setScreenshots(List<String> oldScreenshots, List<String> newScreenshots) {
        oldAdapter.setItems(oldScreenshots);
        oldAdapter.addEqualItems(newScreenshots);
        oldAdapter.setDefaultStatus("deleted");
        newAdapter.setItems(newScreenshots);
        newAdapter.addEqualItems(oldScreenshots);
        newAdapter.setDefaultStatus("added");

        oldAdapter.notifyDataSetChanged();
        newAdapter.notifyDataSetChanged();
    }

    /**
     * Each list is used as the status for the item at the same position. The items themselves are
     * left as they were; the next setScreenshots drops these statuses.
     */
    public void setCompareScreenshots(List<String> oldScreenshots, List<String> newScreenshots) {
        oldAdapter.setCompareItems(oldScreenshots);
        newAdapter.setCompareItems(newScreenshots);
        oldAdapter.notifyDataSetChanged();
        newAdapter.notifyDataSetChanged();
    }

    /**
     * Backs one row; each position's status comes from compareItems when set, otherwise from
     * whether its URL is in equalItems, falling back to defaultStatus.
     */
    private class ScreenShotAdapter extends RecyclerView.Adapter<ScreenShotViewHolder> {

        private List<String> items;
        /**
         * Null until setCompareItems is called, and reset to null by setItems.
         */
        private List<String> compareItems;
        private Set<String> equalItems;
        private String defaultStatus;

        ScreenShotAdapter() {
            items = new ArrayList<>();
            equalItems = new HashSet<>();
        }

        @Override
        public ScreenShotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.screenshot_change_list_item, parent, false);
            ScreenShotViewHolder holder = new ScreenShotViewHolder(v);
            // The click listener is set once, when the holder is created
            holder.imageView.setOnClickListener(itemClickListener);
            return holder;
        }

        @Override
        public void onBindViewHolder(ScreenShotViewHolder holder, int position) {
            String item = items.get(position);
            // Once compare items are set for these items, they replace the equality check. They
            // must have an entry for every position in items, or get() throws.
            if (compareItems == null) {
                holder.bindItem(item, items, equalItems.contains(item) ? "equal" : defaultStatus);
            } else {
                holder.bindItem(item, items, compareItems.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        void addEqualItems(List<String> items) {
            equalItems.addAll(items);
        }

        void setDefaultStatus(@ScreenShotChangeItem.SCREEN_SHOT_CHANGE_STATUS String defaultStatus) {
            this.defaultStatus = defaultStatus;
        }

        /**
         * Keeps a reference to the given list, not a copy, and clears the equal set and compare
         * statuses left from the previous data.
         */
        void setItems(List<String> items) {
            this.items = items;
            equalItems.clear();
            compareItems = null;
        }

        public void setCompareItems(List<String> compareItems) {
            this.compareItems = compareItems;
        }
    }

    private class ScreenShotViewHolder extends RecyclerView.ViewHolder {

        AspectRatioImageView imageView;
        View changeIndicator;

        ScreenShotViewHolder(View itemView) {
            super(itemView);
            imageView = ButterKnife.findById(itemView, R.id.screenshot_image);
            changeIndicator = ButterKnife.findById(itemView, R.id.change_indicator);
        }

        /**
         * The tag stores the row's whole URL list so a click can open the viewer over all of that
         * row's screenshots; the image height comes from the dimension resource.
         */
        void bindItem(String currentUrl, List<String> otherUrls, @ScreenShotChangeItem.SCREEN_SHOT_CHANGE_STATUS String status) {
            float imageHeight = imageView.getContext().getResources().getDimension(R.dimen.screenshot_change_card_image_height);
            imageView.setTag(new ScreenShotTag(currentUrl, otherUrls));
            AAApplication.getAppComponent()
                    .load(currentUrl)
                    .resize(0, (int) imageHeight)
                    .placeholder(R.drawable.screenshot_placeholder)
                    .into(imageView);
            // Only the three known statuses change the strip; any other value leaves whatever
            // background the recycled holder had from its last bind.
            switch (status) {
                case "deleted":
                    changeIndicator.setBackgroundColor(
                            imageView.getContext().getResources().getColor(R.color.news_feed_diff_color_red));
                    break;
                case "added":
                    changeIndicator.setBackgroundColor(
                            imageView.getContext().getResources().getColor(R.color.news_feed_diff_color_green));
                    break;
                case "equal":
                    changeIndicator.setBackgroundColor(0); // transparent
                    break;
                default:
                    break;
            }
        }
    }

    private static final class ScreenShotTag {
        public String screenshotUrl;
        List<String> items;

        ScreenShotTag(String screenshotUrl, List<String> items) {
            this.screenshotUrl = screenshotUrl;
            this.items = items;
        }
    }
}
