/*
 * Month list for picking days, shown bottom-up through a reverse LinearLayoutManager. The first
 * setDateRange builds the single adapter from the stored controller and styled attributes, scrolls
 * to the latest date's month and attaches the adapter. Later calls only notify the existing
 * adapter and ignore their dates. setController therefore has to run before the first
 * setDateRange. The styled attributes stay open until the first detach, after which a newly built
 * adapter would receive null.
 */
package com.lorsatia.app.view.calendarlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lorsatia.app.AppResourceIds;

import java.util.Calendar;
import java.util.Date;

public class DayPickerView extends RecyclerView {

    private DayPickerController controller;

    protected Context context;
    protected DayPickerAdapter adapter;

    protected int firstOffset = 0;
    protected int lastOffset = 0;

    private TypedArray styleAttributes;

    protected long selectedTime;

    private OnScrollListener scrollListener;

    public DayPickerView(Context context) {
        this(context, null);
    }

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Skipped in the layout editor, which gets no attributes, layout manager or scroll
        // listener.
        if (!isInEditMode()) {
            // Kept open because the adapter receives it. It is recycled on the first detach.
            styleAttributes = context.obtainStyledAttributes(attrs, AppResourceIds.StyleableAttributes.DayPickerView);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            initLayout(context);
        }
    }

    public void setController(DayPickerController controller) {
        this.controller = controller;
    }

    public void initLayout(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Adapter position 0 sits at the bottom and later positions stack upward.
        layoutManager.setReverseLayout(true);
        setLayoutManager(layoutManager);
        this.context = context;
        scrollListener = new DayPickerScrollListener(this);
        configureScrolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (styleAttributes != null) {
            styleAttributes.recycle();
            styleAttributes = null;
        }
    }

    public void setDateRange(Date earliestDate, Date latestDate, Date startDate, Date endDate, boolean dateEnabled) {
        if (adapter == null) {
            adapter = new DayPickerAdapter(
                    getContext(), controller, styleAttributes, earliestDate, latestDate, startDate, endDate, dateEnabled);
            // Passes latestDate as the target and startDate as the reference month, before
            // setAdapter; the pending position is applied on the next layout.
            scrollToDate(latestDate, startDate);
            setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private void scrollToDate(Date startDate, Date endDate) {
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.setTime(startDate);
        if (endDate == null) {
            today.setTime(new Date());
        } else {
            today.setTime(endDate);
        }
        // Month difference plus twelve per year difference; a target in month 3 of year Y+1
        // against month 10 of year Y gives 12 - 7 = 5. A null reference uses the current month,
        // and a target earlier than the reference gives a negative position.
        int mainPos = calendar.get(Calendar.MONTH) - today.get(Calendar.MONTH);
        // one list position per month
        scrollToPosition((calendar.get(Calendar.YEAR) - today.get(Calendar.YEAR))
                * 12 + mainPos);
    }

    protected void configureScrolling() {
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(scrollListener);
        setFadingEdgeLength(0);
    }
}
