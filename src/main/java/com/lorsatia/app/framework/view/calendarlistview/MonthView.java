/*
 * Renders the month given to setMonth as a title followed by rows of seven day cells, Monday in
 * the first column, and reports taps on selectable days through OnDayClickListener. The selectable
 * bounds and the selected range are passed in with each setMonth call. The view keeps no selection
 * of its own, so a change made by its owner shows only after the next setMonth. The height follows
 * the month: the title plus as many rows as its days need. Drawing and tap handling share the same
 * cell layout, built on leadingCells.
 */
package com.lorsatia.app.framework.view.calendarlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.lorsatia.app.R;

import java.util.Locale;

import org.joda.time.LocalDate;

/**
 * Draws one month as a title and a seven-column grid of days, Monday first. Days outside the
 * selectable range are grey and ignore taps; selected days get a filled circle.
 */
public class MonthView extends View {

    interface OnDayClickListener {
        void onDayClick(LocalDate day);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int rowHeight;
    private final int titleHeight;
    private final int enabledColor;
    private final int disabledColor;

    private LocalDate month;
    private LocalDate minDate;
    private LocalDate maxDate;
    private LocalDate selectedStart;
    private LocalDate selectedEnd;
    private OnDayClickListener onDayClickListener;

    public MonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Fixed dp sizes converted to pixels: at density 3, rows are 132px tall and the title
        // 144px.
        rowHeight = (int) (44 * density);
        titleHeight = (int) (48 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        enabledColor = ContextCompat.getColor(context, R.color.new_grey3);
        disabledColor = ContextCompat.getColor(context, R.color.new_grey5);
    }

    void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    /**
     * firstOfMonth must be the 1st of its month, because leadingCells and the day loop take its
     * weekday and length from this value.
     */
    void setMonth(LocalDate firstOfMonth, LocalDate minDate, LocalDate maxDate,
                  LocalDate selectedStart, LocalDate selectedEnd, int selectionColor) {
        this.month = firstOfMonth;
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.selectedStart = selectedStart;
        this.selectedEnd = selectedEnd;
        selectionPaint.setColor(selectionColor);
        requestLayout();
        invalidate();
    }

    /**
     * Empty cells before the 1st: the 1st of a month starting on Wednesday sits in column 2.
     */
    private int leadingCells() {
        // Joda weekdays run from 1 for Monday to 7 for Sunday, so this is 0 to 6.
        return month.getDayOfWeek() - 1;
    }

    private int rows() {
        // Rounds the cell count up to whole weeks: a 31-day month starting on Saturday has 5
        // leading cells, so (5 + 31 + 6) / 7 = 6 rows, while a 28-day month starting on Monday
        // gives (0 + 28 + 6) / 7 = 4.
        return (leadingCells() + month.dayOfMonth().getMaximumValue() + 6) / 7;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Before any month is set, the view reserves six rows, the most any month can need.
        int height = titleHeight + (month == null ? 6 : rows()) * rowHeight;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    private boolean isEnabled(LocalDate day) {
        // Both bounds are inclusive, so minDate and maxDate themselves can be tapped.
        return !day.isBefore(minDate) && !day.isAfter(maxDate);
    }

    private boolean isSelected(LocalDate day) {
        // Inclusive on both ends, so a range whose start equals its end selects exactly that one
        // day.
        return selectedStart != null && selectedEnd != null
                && !day.isBefore(selectedStart) && !day.isAfter(selectedEnd);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (month == null) {
            return;
        }
        float cellWidth = getWidth() / 7f;
        textPaint.setColor(enabledColor);
        textPaint.setFakeBoldText(true);
        canvas.drawText(month.toString("MMMM yyyy", Locale.getDefault()), getWidth() / 2f,
                titleHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        textPaint.setFakeBoldText(false);

        int days = month.dayOfMonth().getMaximumValue();
        for (int d = 1; d <= days; d++) {
            LocalDate day = month.withDayOfMonth(d);
            // Cells are numbered row by row from the top left: with 2 leading cells, day 10 is
            // cell 11, which is column 4 of row 1.
            int cell = leadingCells() + d - 1;
            float cx = (cell % 7 + 0.5f) * cellWidth;
            float cy = titleHeight + (cell / 7 + 0.5f) * rowHeight;
            if (isSelected(day)) {
                // The circle's radius is 40% of the smaller cell side, so it stays inside its
                // cell.
                canvas.drawCircle(cx, cy, Math.min(cellWidth, rowHeight) * 0.4f, selectionPaint);
                // Selected days get white text on the circle, whether or not they are within the
                // selectable range.
                textPaint.setColor(Color.WHITE);
            } else {
                textPaint.setColor(isEnabled(day) ? enabledColor : disabledColor);
            }
            canvas.drawText(String.valueOf(d), cx, cy - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (month == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int column = (int) (event.getX() / (getWidth() / 7f));
            int row = (int) ((event.getY() - titleHeight) / rowHeight);
            // Reverses the cell numbering: with 2 leading cells, a tap in row 1, column 4 gives 7
            // + 4 - 2 + 1 = 10.
            int d = row * 7 + column - leadingCells() + 1;
            // The y check is needed because casting a small negative value to int gives 0, which
            // would map taps on the title to row 0. Taps on the blank cells before the 1st or
            // after the last day fall outside 1 to the month's length and are ignored.
            if (event.getY() >= titleHeight && column >= 0 && column < 7
                    && d >= 1 && d <= month.dayOfMonth().getMaximumValue()) {
                LocalDate day = month.withDayOfMonth(d);
                // Days outside the selectable range never reach the listener.
                if (isEnabled(day) && onDayClickListener != null) {
                    onDayClickListener.onDayClick(day);
                }
            }
        }
        // Every event is consumed, including ACTION_DOWN; without this the view would not receive
        // the matching ACTION_UP.
        return true;
    }
}
