/*
 * Shows a product's change history as a RecyclerView list of dated cards, each titled by event
 * kind with a content view that renders the old and new values. setEvents keeps only the seven
 * known event types and refreshes the list. getItemViewType turns each event type into a number
 * from 0 to 6, RecyclerView hands that number to onCreateViewHolder, and the holder's constructor
 * builds the matching content view once. bind later casts that content view by the event's type
 * and fills it, so the type-to-number mapping and the constructor's switch must stay in step.
 */
package com.lorsatia.app.application.storestates.details.view;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.lorsatia.app.application.storestates.details.model.TimeLineEvent;
import com.lorsatia.app.framework.view.FontManager;
import com.lorsatia.app.framework.view.appupdateview.BaseInfoChangeView;
import com.lorsatia.app.framework.view.appupdateview.DescriptionChangeView;
import com.lorsatia.app.framework.view.appupdateview.IconChangeView;
import com.lorsatia.app.framework.view.appupdateview.ScreenShotChangeView;
import com.lorsatia.app.framework.view.appupdateview.VersionChangeView;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds one filtered event list, read by getItemCount, getItemViewType and onBindViewHolder.
 */
public class DetailsTimeLineAdapter extends RecyclerView.Adapter<DetailsTimeLineAdapter.TimeEventViewHolder> {

    // supported event types
    private static final List<String> supportedEventTypes = Arrays.asList(
            "description_change",
            "icon_change",
            "name_change",
            "price_change",
            "company_change",
            "screenshot_change",
            "version_change");

    /**
     * Starts empty so getItemCount returns 0 before setEvents is first called.
     */
    private List<TimeLineEvent> events = new ArrayList<>();

    DetailsTimeLineAdapter() {
    }

    @Override
    public void onBindViewHolder(TimeEventViewHolder holder, int position) {
        holder.bind(events.get(position));
    }

    @Override
    public TimeEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = R.layout.details_card_timeline_event;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layout, parent, false);
        return new TimeEventViewHolder(view, viewType);
    }

    /**
     * Null clears the current list. Otherwise a new list of the supported events replaces it,
     * keeping their order, so later changes to the caller's list do not reach the adapter. Because
     * unsupported types are dropped here, getItemViewType never reaches its throwing default for
     * events stored this way. For example, [icon_change, rating_change, price_change] is stored as
     * [icon_change, price_change].
     */
    public void setEvents(List<TimeLineEvent> events) {
        if (events == null) {
            this.events.clear();
        } else {
            List<TimeLineEvent> supportEvents = new ArrayList<>();
            for (TimeLineEvent event : events) {
                // A null eventType is not in the supported list, so such events are also dropped.
                if (supportedEventTypes.contains(event.eventType)) {
                    supportEvents.add(event);
                }
            }
            this.events = supportEvents;
        }
        // Rebinds every visible row, because both the null and non-null branches can change any
        // position.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * The returned number selects the content view in TimeEventViewHolder's constructor. For
     * example, "price_change" gives 3, which builds a BaseInfoChangeView. Name, price and company
     * changes share that view class but keep separate numbers, so a holder is reused only for
     * events of its own type.
     */
    @Override
    public int getItemViewType(int position) {
        switch (events.get(position).eventType) {
            case "version_change":
                return 6;
            case "screenshot_change":
                return 5;
            case "company_change":
                return 4;
            case "price_change":
                return 3;
            case "name_change":
                return 2;
            case "icon_change":
                return 1;
            case "description_change":
                return 0;
            default:
                // Reached only for types outside the supported list, which setEvents has already
                // filtered out.
                throw new InvalidParameterException();
        }
    }

    static class TimeEventViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.event_title)
        TextView mTitleView;

        @Bind(R.id.event_date)
        TextView mDateView;

        @Bind(R.id.event_content_layout)
        FrameLayout mContentLayout;

        private View contentView;

        /**
         * Builds the holder's content view from viewType, the number produced by getItemViewType,
         * and places it into the bound content container. Each holder is created for one event
         * kind and keeps the same content view for its whole life.
         */
        public TimeEventViewHolder(View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // ButterKnife.bind must run first, because mTitleView and mContentLayout are null
            // until the bound views are assigned.
            FontManager.applyBoldFont(mTitleView);

            switch (viewType) {
                case 0:
                    this.contentView = new DescriptionChangeView(itemView.getContext());
                    break;
                case 1:
                    this.contentView = new IconChangeView(itemView.getContext(), R.layout.timeline_icon_change_content);
                    break;
                case 2: // Name change event
                case 3: // Price change event
                case 4: // Publisher change event
                    this.contentView = new BaseInfoChangeView(itemView.getContext(), R.layout.timeline_info_change_content);
                    break;
                case 5:
                    this.contentView = new ScreenShotChangeView(itemView.getContext());
                    break;
                case 6:
                    this.contentView = new VersionChangeView(itemView.getContext());
                    break;
                default:
                    throw new InvalidParameterException();
            }
            // The content view fills the container's width and takes only as much height as it
            // needs.
            mContentLayout.addView(this.contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Sets the date and title, then casts contentView to the class chosen in the constructor.
         * The cast holds because RecyclerView reuses a holder only for the same view type, and
         * that type was derived from the same eventType.
         */
        public void bind(TimeLineEvent event) {
            Context ctx = itemView.getContext();
            // Formats the event time as a date with its year and no time of day.
            mDateView.setText(DateUtils.formatDateTime(ctx, event.date.toDate().getTime(),
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
            switch (event.eventType) {
                case "description_change":
                    mTitleView.setText(R.string.timeline_desc_update);
                    ((DescriptionChangeView) contentView).setValues(event.oldValue.value, event.newValue.value);
                    break;
                case "icon_change":
                    mTitleView.setText(R.string.timeline_icon_update);
                    ((IconChangeView) contentView).setIcons(event.oldValue.value, event.newValue.value);
                    break;
                case "name_change":
                    mTitleView.setText(R.string.timeline_name_update);
                    ((BaseInfoChangeView) contentView).setValuesWithDiff(event.oldValue.value, event.newValue.value, true);
                    break;
                case "price_change":
                    mTitleView.setText(R.string.timeline_price_update);
                    ((BaseInfoChangeView) contentView).setFormattedValues(event.oldValue.value, event.newValue.value);
                    break;
                case "company_change":
                    mTitleView.setText(R.string.timeline_publisher_update);
                    ((BaseInfoChangeView) contentView).setValuesWithDiff(event.oldValue.value, event.newValue.value, true);
                    break;
                case "screenshot_change":
                    mTitleView.setText(R.string.timeline_screenshot_update);
                    ScreenShotChangeView ssView = ((ScreenShotChangeView) contentView);
                    // Screenshots are set before the compare statuses are applied to the same
                    // view.
                    ssView.setScreenshots(event.getAllOldScreenShots(), event.getAllNewScreenShots());
                    ssView.setCompareScreenshots(event.getAllOldStatus(), event.getAllNewStatus());
                    break;
                case "version_change":
                    mTitleView.setText(R.string.timeline_version_update);
                    VersionChangeView vcView = (VersionChangeView) contentView;
                    // Timeline cards hide the release-note title and show the release-note text
                    // itself.
                    vcView.setReleaseNoteTitleVisible(false);
                    vcView.setBaseInfoAndReleaseNote(event.oldValue.value, event.newValue.value, event.releaseNote);
                    break;
                // Unsupported types leave the title and content unchanged, which is why setEvents
                // filters them out before they reach bind.
                default: // not supported types
                    break;
            }
        }
    }
}
