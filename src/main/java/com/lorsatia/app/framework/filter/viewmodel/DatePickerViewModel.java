/*
 * Holds the state of a date-range picker: init parses the bounds and a stored range from strings,
 * narrows the lower bound to the last N days and clips the range to the bounds, after which
 * callers read Dates and labels or save the range to SharedPreferences. Dates are Joda LocalDates,
 * so comparisons ignore time of day. init must run first, because the preference keys and bounds
 * are set only there; setRange later stores a range without clipping it.
 */
package com.lorsatia.app.framework.filter.viewmodel;

import androidx.lifecycle.ViewModel;
import android.content.Context;
import android.content.SharedPreferences;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.FormatUtils;
import com.lorsatia.app.framework.utils.LogHelper;

import java.text.ParseException;
import java.util.Date;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Interval;
import org.joda.time.LocalDate;
import org.joda.time.Months;
import org.joda.time.Weeks;

public class DatePickerViewModel extends ViewModel
{
    private LocalDate minDate;
    private LocalDate maxDate;
    private LocalDate startDate;
    private LocalDate endDate;
    private boolean customRange;
    private String startPrefKey;
    private String endPrefKey;
    private int lastDays;

    /**
     * Empty or unparseable bounds fall back to today, while a missing start or end stays null. The
     * order matters: clampToLastDays needs both bounds parsed, and intersectRange runs last so the
     * today default is clipped as well.
     */
    public void init(String minDate,
                     String maxDate,
                     String startDate,
                     String endDate,
                     boolean customRange,
                     int lastDays,
                     int periodType,
                     String startPrefKey,
                     String endPrefKey)
    {
        this.lastDays = lastDays;
        this.startPrefKey = startPrefKey;
        this.endPrefKey = endPrefKey;
        this.minDate = parseDate(minDate, LocalDate.now());
        this.maxDate = parseDate(maxDate, LocalDate.now());
        clampToLastDays();
        this.startDate = parseDate(startDate, null);
        this.endDate = parseDate(endDate, null);
        this.customRange = customRange;

        if (this.startDate == null && (periodType == 0) && !this.customRange) {
            // Daily period without a stored range defaults to today.
            this.startDate = LocalDate.now();
            this.endDate = LocalDate.now();
        }

        intersectRange(this.minDate, this.maxDate);
    }

    /**
     * Keeps a window of lastDays that includes today: with lastDays 7 and today the 10th,
     * newMinDate is the 4th. The lower bound is raised only if that is later than the current one
     * and still before maxDate.
     */
    private void clampToLastDays()
    {
        if (lastDays > 0) {
            LocalDate newMinDate = LocalDate.now().minusDays(lastDays - 1);
            if (newMinDate.isAfter(minDate)) {
                if ((maxDate == null) || (maxDate.isAfter(newMinDate))) {
                    minDate = newMinDate;
                }
            }
        }
    }

    /**
     * Accepts any order or nulls as given; no swapping or clipping happens here.
     */
    public void setRange(LocalDate startDate, LocalDate endDate)
    {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    // Used to intersect date range with minDate and maxDate.
    private void intersectRange(LocalDate minDate, LocalDate maxDate)
    {
        // Both ends must be set; otherwise the range is left as is. A reversed range is swapped
        // first.
        if (startDate != null && endDate != null) {
            if (startDate.isAfter(endDate)) {
                LocalDate temp = startDate;
                startDate = endDate;
                endDate = temp;
            }
            DateTime minTime = minDate.toDateTimeAtStartOfDay();
            // Adding a day makes both intervals end-exclusive so the last day is included; e.g.
            // bounds 1st to 10th and a selection of 8th to 15th overlap as [8th, 11th), giving 8th
            // to 10th.
            DateTime maxTime = maxDate.plusDays(1).toDateTimeAtStartOfDay();
            Interval availableDays = new Interval(minTime, maxTime);

            DateTime startTime = startDate.toDateTimeAtStartOfDay();
            DateTime endTime = endDate.plusDays(1).toDateTimeAtStartOfDay();
            Interval selectedDays = new Interval(startTime, endTime);

            Interval validInterval = availableDays.overlap(selectedDays);

            if (validInterval != null) {
                startDate = validInterval.getStart().toLocalDate();
                endDate = validInterval.getEnd().minusDays(1).toLocalDate();
            } else {
                // No overlap, where Joda returns null, clears the whole selection.
                startDate = null;
                endDate = null;
            }
        }
    }

    public Date getStartDate()
    {
        return (startDate == null) ? null : startDate.toDate();
    }

    public Date getEndDate()
    {
        return (endDate == null) ? null : endDate.toDate();
    }

    public boolean isCustomRange()
    {
        return customRange;
    }

    public Date getMinDate()
    {
        return (minDate == null) ? null : minDate.toDate();
    }

    public Date getMaxDate()
    {
        return (maxDate == null) ? null : maxDate.toDate();
    }

    /**
     * Period type 2 gets the short format; without a complete range the choose_date text is shown.
     */
    public String getDateLabel(int periodType, Context context)
    {
        boolean forMonthly = periodType == 2;
        String res = formatRange(startDate, endDate, forMonthly, context);
        if (res == null) {
            res = context.getString(R.string.choose_date);
        }
        return res;
    }

    /**
     * Both keys go through one editor applied asynchronously; a null value, which
     * SharedPreferences treats as removing the key, is written when a date is unset.
     */
    public void saveToPreferences(SharedPreferences prefs)
    {
        SharedPreferences.Editor editor = prefs.edit();
        String value = (startDate == null) ? null : FormatUtils.formatDate(startDate.toDate());
        editor.putString(startPrefKey, value);
        value = (endDate == null) ? null : FormatUtils.formatDate(endDate.toDate());
        editor.putString(endPrefKey, value);
        editor.apply();
    }

    /**
     * Null, empty or unparseable input returns def; parse failures are logged, not thrown.
     */
    public LocalDate parseDate(String value, LocalDate def) {
        if (value == null) {
            return def;
        }
        if (value.length() == 0) {
            return def;
        }
        try
        {
            Date date = FormatUtils.parseDate(value);
            return new LocalDate(date);
        } catch (ParseException e) {
            LogHelper.logError(e);
            return def;
        }
    }

    /**
     * Returns null unless both dates are set, which getDateLabel uses to pick its fallback text.
     */
    public String formatRange(LocalDate startDate, LocalDate endDate, boolean forMonthly, Context context)
    {
        String res = null;
        if (startDate != null && endDate != null)
        {
            Date sDate = startDate.toDate();
            if (forMonthly) {
                res = AppNavigator.formatShortDateRangeText(context, sDate, endDate.toDate());
            } else {
                res = AppNavigator.formatDateRangeText(context, sDate, endDate.toDate());
            }
        }
        return res;
    }

    /**
     * Counts are inclusive: the 1st to the 7th gives daysBetween 6 plus 1, so seven days, or
     * weeksBetween 0 plus 1, so one week. An unknown period type gives an empty string, as does no
     * range with lastDays of 0.
     */
    public String getSelectionLabel(int periodType, Context context)
    {
        StringBuilder title = new StringBuilder();
        if (startDate != null && endDate != null)
        {
            switch (periodType)
            {
                case 0:
                {
                    int days = Days.daysBetween(startDate, endDate).getDays() + 1;
                    String s = context.getResources().getQuantityString(R.plurals.n_days_selected, days, days);
                    title.append(s);
                }
                break;
                case 1:
                {
                    int weeks = Weeks.weeksBetween(startDate, endDate).getWeeks() + 1;
                    String s = context.getResources().getQuantityString(R.plurals.n_weeks_selected, weeks, weeks);
                    title.append(s);
                }
                break;
                case 2:
                {
                    int months = Months.monthsBetween(startDate, endDate).getMonths() + 1;
                    String s = context.getResources().getQuantityString(R.plurals.n_months_selected, months, months);
                    title.append(s);
                }
                break;
            }
        } else if (lastDays > 0) {
            String s = context.getString(R.string.only_n_days_will_be_selected, lastDays);
            title.append(s);
        }
        return title.toString();
    }
}
