package com.lorsatia.app.framework.view.calendarlistview;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.model.Theme;

import java.util.Date;

import org.joda.time.LocalDate;
import org.joda.time.Months;

/**
 * One MonthView per month, newest first (position 0 is the month of the latest selectable day;
 * DayPickerView lays the list out reversed, so it sits at the bottom). Taps select a day, or in
 * event-picker mode a range made of two taps, widened to whole weeks or months by the granularity
 * (0 daily, 1 weekly, 2 monthly).
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.MonthHolder>
        implements CalendarController, MonthView.OnDayClickListener {

    /**
     * Reports the selection. A single day comes as a range whose start equals its end.
     */
    public interface OnDateSelectedListener<T> {
        void onDateSelected(T start, T end);
    }

    private final Context context;
    private final LocalDate minDate;
    private final LocalDate maxDate;
    private final boolean isEventPicker;
    private final int selectionColor;
    private LocalDate selectedStart;
    private LocalDate selectedEnd;
    private boolean awaitingEnd;
    private int granularity;
    private OnDateSelectedListener<LocalDate> onDateSelectedListener;

    /**
     * The controller and styled attributes are kept by DayPickerView; the screen registers its
     * listener through {@link #setOnDateSelectedListener}. A missing max date, or one in the future
     * when canSelectFuture is false, becomes today.
     */
    public CalendarAdapter(Context context, CalendarController controller, TypedArray attributes,
                           Date minDate, Date maxDate, Date selectedStartDate, Date selectedEndDate,
                           boolean isEventPicker, int granularity, Theme theme, boolean canSelectFuture) {
        this.context = context;
        LocalDate today = LocalDate.now();
        LocalDate max = maxDate != null ? new LocalDate(maxDate) : today;
        if (!canSelectFuture && max.isAfter(today)) {
            max = today;
        }
        this.maxDate = max;
        LocalDate min = minDate != null ? new LocalDate(minDate) : max;
        this.minDate = min.isAfter(max) ? max : min;
        this.selectedStart = selectedStartDate != null ? new LocalDate(selectedStartDate) : null;
        this.selectedEnd = selectedEndDate != null ? new LocalDate(selectedEndDate) : selectedStart;
        this.isEventPicker = isEventPicker;
        this.granularity = granularity;
        this.selectionColor = theme != null ? theme.getControlColor(context)
                : ContextCompat.getColor(context, R.color.primary_color_blue);
    }

    @Override
    public void setOnDateSelectedListener(OnDateSelectedListener<LocalDate> onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    /**
     * A new granularity drops the current selection.
     */
    public void setGranularity(int granularity) {
        this.granularity = granularity;
        selectedStart = null;
        selectedEnd = null;
        awaitingEnd = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Months.monthsBetween(minDate.withDayOfMonth(1), maxDate.withDayOfMonth(1)).getMonths() + 1;
    }

    @Override
    public MonthHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MonthView view = new MonthView(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setOnDayClickListener(this);
        return new MonthHolder(view);
    }

    @Override
    public void onBindViewHolder(MonthHolder holder, int position) {
        LocalDate month = maxDate.withDayOfMonth(1).minusMonths(position);
        ((MonthView) holder.itemView).setMonth(month, minDate, maxDate, selectedStart, selectedEnd, selectionColor);
    }

    @Override
    public void onDayClick(LocalDate day) {
        LocalDate periodStart = clamp(periodStart(day));
        LocalDate periodEnd = clamp(periodEnd(day));
        if (!isEventPicker) {
            selectedStart = day;
            selectedEnd = day;
        } else if (!awaitingEnd || selectedStart == null) {
            // The first tap starts a new range of one period.
            selectedStart = periodStart;
            selectedEnd = periodEnd;
            awaitingEnd = true;
        } else {
            // The second tap extends the range to include its period, on whichever side.
            if (periodStart.isBefore(selectedStart)) {
                selectedStart = periodStart;
            }
            if (periodEnd.isAfter(selectedEnd)) {
                selectedEnd = periodEnd;
            }
            awaitingEnd = false;
        }
        notifyDataSetChanged();
        if (onDateSelectedListener != null) {
            onDateSelectedListener.onDateSelected(selectedStart, selectedEnd);
        }
    }

    private LocalDate periodStart(LocalDate day) {
        switch (granularity) {
            case 1:
                return day.withDayOfWeek(1);
            case 2:
                return day.withDayOfMonth(1);
            default:
                return day;
        }
    }

    private LocalDate periodEnd(LocalDate day) {
        switch (granularity) {
            case 1:
                return day.withDayOfWeek(7);
            case 2:
                return day.dayOfMonth().withMaximumValue();
            default:
                return day;
        }
    }

    private LocalDate clamp(LocalDate day) {
        if (day.isBefore(minDate)) {
            return minDate;
        }
        return day.isAfter(maxDate) ? maxDate : day;
    }

    static class MonthHolder extends RecyclerView.ViewHolder {
        MonthHolder(MonthView view) {
            super(view);
        }
    }
}
