/*
 * Scrolls a vertical list of months for a date picker, laid out in reverse so position 0 sits at
 * the bottom. setDateRange builds the adapter once from the styled attributes, controller and
 * range, and later calls only refresh it, so setController must come before the first
 * setDateRange. The styled attributes are released when the view is detached.
 */
package com.lorsatia.app.framework.view.calendarlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.framework.model.Theme;

import java.util.Calendar;
import java.util.Date;

import com.lorsatia.app.R;

public class DayPickerView extends RecyclerView {

    protected Context context;
    protected CalendarAdapter adapter;

    protected int currentPosition = 0;
    protected int previousPosition = 0;
    protected long scrollOffset;
    private int granularity;
    private TypedArray styledAttributes;
    private CalendarController controller;

    private OnScrollListener scrollListener;

    public DayPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor nothing is set up, so no layout manager or scroll listener exists
        // there.
        if (!isInEditMode()) {
            styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.DayPickerView);
            setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT
            ));
            init(context);
        }
    }

    /**
     * Position is minDate's month minus maxDate's month plus 12 times their year difference, with
     * zero-based months: June against March of one year gives 5 - 2 = 3, and January against the
     * December before gives (0 - 11) + 12 = 1. A null maxDate counts from the current date.
     */
    private void scrollToMonthOf(Date minDate, Date maxDate) {
        Calendar minCalendar = Calendar.getInstance();
        Calendar maxCalendar = Calendar.getInstance();
        minCalendar.setTime(minDate);
        if (maxDate != null) {
            maxCalendar.setTime(maxDate);
        } else {
            maxCalendar.setTime(new Date());
        }
        scrollToPosition((minCalendar.get(Calendar.MONTH) - maxCalendar.get(Calendar.MONTH)) +
                (12 * (minCalendar.get(Calendar.YEAR) - maxCalendar.get(Calendar.YEAR))));
    }


    public void init(Context context) {
        LinearLayoutManager llm = new LinearLayoutManager(context);
        // Reverse layout puts adapter position 0 at the bottom and fills upward.
        llm.setReverseLayout(true);
        setLayoutManager(llm);

        this.context = context;

        scrollListener = new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view,
                                   int dx, int dy) {
                super.onScrolled(view, dx, dy);
                MonthView child = (MonthView) view.getChildAt(0);
                if (child == null) {
                    return;
                }
                // Records only the last vertical delta and carries currentPosition into
                // previousPosition.
                scrollOffset = dy;
                previousPosition = currentPosition;
            }
        };
        setupScrollListener();
    }

    /**
     * Only the first call creates the adapter, stores granularity and scrolls, passing maxDate and
     * the selected start date to scrollToMonthOf; later calls ignore every argument and just
     * refresh.
     */
    public void setDateRange(Date minDate, Date maxDate, Date selectedStartDate, Date selectedEndDate, boolean isEventPicker, int granularity, Theme theme, boolean canSelectFuture) {
        if (adapter == null) {
            adapter = new CalendarAdapter(getContext(), controller, styledAttributes, minDate, maxDate, selectedStartDate, selectedEndDate, isEventPicker, granularity, theme, canSelectFuture);
            this.granularity = granularity;
            scrollToMonthOf(maxDate, selectedStartDate);
            setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    protected void setupScrollListener() {
        setVerticalScrollBarEnabled(false);
        setOnScrollListener(scrollListener);
        setFadingEdgeLength(0);
    }

    /**
     * Nulling the field after recycling keeps a second detach from recycling the attributes again.
     */
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (styledAttributes != null) {
            styledAttributes.recycle();
            styledAttributes = null;
        }
    }

    public void setController(CalendarController controller) {
        this.controller = controller;
    }

    /**
     * Before the adapter exists the value is only stored; the adapter then gets its granularity
     * from setDateRange instead.
     */
    public void setGranularity(int granularity) {
        this.granularity = granularity;
        if (adapter != null) {
            adapter.setGranularity(granularity);
        }
    }
}
