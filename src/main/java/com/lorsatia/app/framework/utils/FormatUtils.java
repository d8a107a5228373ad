/*
 * Static helpers for parsing and formatting dates, numbers, percentages and search text. Date
 * strings use the yyyy-MM-dd form through one per-thread SimpleDateFormat, so parseDate,
 * formatDate, shiftDateString and isDateInRange all agree on that format, while Joda-Time patterns
 * handle LocalDate and LocalDateTime values. Number helpers pick a layout by magnitude or by
 * locale, and isZero sets the threshold below which formatPercentChange shows a dash. The only
 * shared state is the thread-local formatter and the compiled accent pattern.
 */
package com.lorsatia.app.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.metadata.Market;

import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class FormatUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance; Locale.US keeps
     * the output digits ASCII whatever the device locale.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormat =
            new ThreadLocal<SimpleDateFormat>() {
                @Override
                protected SimpleDateFormat initialValue() {
                    return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                }
            };

    /**
     * Matches runs of combining accent marks, which NFD normalization splits off from their base
     * letters.
     */
    private static Pattern diacriticsPattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

    /**
     * Null input gives null rather than an exception; a string that does not match yyyy-MM-dd
     * throws ParseException.
     */
    public static Date parseDate(String str) throws ParseException {
        if (str == null) {
            return null;
        }
        return dateFormat.get().parse(str);
    }

    public static LocalDateTime parseDateTime(String str){
        // A new formatter is built on every call, and the input must match the pattern exactly,
        // with 24-hour time.
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        return LocalDateTime.parse(str, fmt);
    }

    /**
     * Midnight at the start of the current day in the device time zone.
     */
    public static Date getToday() {
        Calendar cal = Calendar.getInstance();
        clearTime(cal);
        return cal.getTime();
    }

    public static String replaceSpecialChars(String keywords) {
        // Each listed character becomes exactly one space, so the string keeps its length: "a+b"
        // gives "a b".
        return keywords.replaceAll("[\"\\{\\}\\[\\];,\\(\\)\\*\\+/=\\<\\>%\\?|&]", " ");
    }

    private static void clearTime(Calendar cal) {
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    public static boolean containsIgnoreAccents(final String s, final String searchStr) {
        if (s == null || searchStr == null) {
            return false;
        }
        // NFD turns an accented letter into its base letter plus a mark, the pattern removes the
        // marks and both sides are lowercased, so "Café" contains "CAFE". An empty search string
        // always matches.
        String sourceStr = Normalizer.normalize(s, Normalizer.Form.NFD);
        sourceStr = diacriticsPattern.matcher(sourceStr).replaceAll("").toLowerCase();
        String subStr = Normalizer.normalize(searchStr, Normalizer.Form.NFD);
        subStr = diacriticsPattern.matcher(subStr).replaceAll("").toLowerCase();
        return sourceStr.contains(subStr);
    }

    public static String shiftDateString(String startDate, int shiftDays) {
        String newDate = null;
        try {
            // A parse failure is logged and null is returned.
            newDate = formatDate(addDays(parseDate(startDate), shiftDays));
        } catch (ParseException e) {
            LogHelper.logError(e);
        }
        return newDate;
    }

    public static Date addDays(Date d, int days) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(d);
        // Calendar rolls over month and year ends, and a negative count moves backwards.
        cal.add(Calendar.DATE, days);
        return cal.getTime();
    }

    public static String formatDate(Date d) {
        return dateFormat.get().format(d);
    }

    /**
     * Picks the unit by size: values under a million become grouped whole numbers, and larger ones
     * are divided down and floored to two decimals, so 2,345,678 gives "2.34 M" and 1,999,999,999
     * gives "1.99 B".
     */
    public static String formatCompactNumber(double curValue) {
        StringBuilder sb = new StringBuilder();

        DecimalFormat fomatter2f = new DecimalFormat("0.00");
        fomatter2f.setRoundingMode(RoundingMode.FLOOR);

        // Negative values also land here, since they are below every bound.
        if (curValue < 1000000) {
            DecimalFormat formatter = new DecimalFormat(",###");
            sb.append(formatter.format(curValue));
        } else if (curValue < 1000000000) {
            sb.append(fomatter2f.format(curValue / 1000000)).append(" M");
        }else if (curValue < 1000000000000L){
            sb.append(fomatter2f.format(curValue / 1000000000)).append(" B");
        }else if (curValue < 1000000000000000L){
            sb.append(fomatter2f.format(curValue / 1000000000000L)).append(" T");
        }
        // Values of a quadrillion or more match no branch and give an empty string.
        return sb.toString();
    }

    public static String formatPercentChange(double p) {
        NumberFormat format = NumberFormat.getPercentInstance();
        format.setMaximumFractionDigits(0);
        // The percent format multiplies by 100, so 0.123 gives "+12%", while anything under 0.005
        // in size gives "--". Negative values keep the formatter's own minus sign.
        return isZero(p) ? "--"
                : (p > 0 ? "+" : "") + format.format(p);
    }

    static String formatPercent(double p) {
        NumberFormat format = NumberFormat.getPercentInstance();
        // Clearing both prefixes drops the sign, so -0.25 and 0.25 both give "25%". The instanceof
        // check covers a locale that returns another NumberFormat type.
        if (format instanceof DecimalFormat) {
            DecimalFormat f = (DecimalFormat) format;
            f.setNegativePrefix("");
            f.setPositivePrefix("");
        }
        format.setMaximumFractionDigits(0);
        return format.format(p);
    }

    public static String formatLongNumber(long value){
        DecimalFormat formatter = new DecimalFormat(",###");
        return formatter.format(value);
    }

    public static String formatIntegerNumber(int value) {
        NumberFormat integerFormat = NumberFormat.getIntegerInstance();
        return integerFormat.format(value);
    }

    public static String formatMarketCounts(Context context, Map<String, Integer> marketCounts) {
        List<Market> markets = new ArrayList<Market>();
        List<String> items = new ArrayList<String>();
        // Keys are turned into Market values so that they sort by Market's own ordering rather
        // than as strings.
        for (String key : marketCounts.keySet()) {
            markets.add(Market.fromString(key));
        }
        Collections.sort(markets);
        for (Market market : markets) {
            // The lookup uses market.toString(), so that must give back the original key;
            // otherwise get returns null and unboxing it into an int throws.
            int count = marketCounts.get(market.toString());
            String marketName = market.getDisplayName(context);
            items.add(NumberFormat.getIntegerInstance().format(count) + " " + marketName);
        }
        // The result reads like "3 <market> - 5 <market>"; an empty map gives an empty string.
        return TextUtils.join(" - ", items);
    }

    public static String reportSummaryTitle(Context context, String market, boolean daily, boolean aggregate) {
        if (aggregate) {
            // Aggregate titles name no market, while separate titles fill in the market's display
            // name.
            return context.getString(daily ? R.string.connections_report_summary_title_aggregate_daily :
                    R.string.connections_report_summary_title_aggregate_weekly);
        } else {
            return context.getString(daily ? R.string.report_summary_title_separate_daily :
                    R.string.report_summary_title_separate_weekly,
                    Market.fromString(market).getDisplayName(context));
        }
    }

    public static Date startOfQuarter(Date date) {
        LocalDate ld = LocalDate.fromDateFields(date);
        // Integer division maps months 1-3, 4-6, 7-9 and 10-12 to 1, 4, 7 and 10; month 8 gives
        // (7/3)*3+1 = 7.
        int startQuarterMonth = ((ld.getMonthOfYear() - 1) / 3) * 3 + 1;
        return ld.withMonthOfYear(startQuarterMonth).withDayOfMonth(1).toDate();
    }

    public static String languageName(Context context, String code) {
        // Null and the "all" code both mean every language; any other code is shown in the
        // device's language.
        if (code != null && !code.equals("all")) {
            return new Locale(code).getDisplayLanguage();
        } else {
            return context.getString(R.string.all_languages);
        }
    }

    public static DateFormat getDefaultDateFormat() {
        return DateFormat.getDateInstance();
    }

    public static String formatDisplayDate(Context context, Date date) {
        // The flags drop the year and the day, leaving the abbreviated month.
        return DateUtils.formatDateTime(context, date.getTime(),
                DateUtils.FORMAT_NO_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH);
    }

    public static boolean isZero(double p) {
        // The threshold is half a percent, so a change that small shows as a dash rather than a
        // signed "0%".
        return Math.abs(p) < 0.005;
    }

    public static boolean isDateInRange(String startDate, String endDate, String date) {
        try {
            Date start = parseDate(startDate);
            Date end = parseDate(endDate);
            Date dt = parseDate(date);

            // Both bounds are inclusive.
            return dt.compareTo(start) >= 0
                    && dt.compareTo(end) <= 0;

        } catch (ParseException ex) {
            LogHelper.logError(ex);
        }
        return false;
    }

    public static boolean containsOrAll(int value, String[] items, boolean orAll) {
        try {
            // A non-numeric item ends the scan through the catch, so items after it are never
            // checked.
            for (String item: items) {
                if (value == Integer.parseInt(item)) {
                    return true;
                }
            }
        } catch (NumberFormatException ex) {
        }
        // With orAll set, -1 stands for all and matches; otherwise a miss is false.
        return orAll ? value == -1 : false;
    }

    public static String formatDateTime(LocalDateTime dt) {
        return dt.toString(DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public static String formatLocalDate(LocalDate date) {
        return date.toString(DateTimeFormat.forPattern("yyyy-MM-dd"));
    }

    @SuppressLint("DefaultLocale")
    public static String formatNumber(double number) {
        // Values from 1000 up are rounded to whole numbers and grouped, so 1234.6 gives "1,235" in
        // US English. Zero gives "0", and anything else, negatives included, keeps two decimals in
        // the default locale.
        if (number >= 1000.0) {
            return NumberFormat.getNumberInstance(Locale.getDefault()).format(Math.round(number));
        } else if (number == 0.0) {
            return "0";
        } else {
            return String.format("%.2f", number);
        }
    }

    public static String formatLongValue(long numStr) {
        return NumberFormat.getNumberInstance(Locale.getDefault()).format(numStr);
    }

    public static String formatValue(double value, boolean isPrecise) {
        if (isPrecise) {
            return formatNumber(value);
        } else {
            // The long cast truncates toward zero: 12.9 gives "12".
            return formatLongValue((long) value);
        }
    }

    public static String formatDateRange(Context context, long time, boolean monthOnly) {
        // Month and year only, or the full date with year
        int flags = monthOnly
                ? DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_ABBREV_MONTH
                : DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH;
        // Start and end are the same instant and the zone is GMT, so the date shown does not shift
        // with the device time zone.
        return DateUtils.formatDateRange(context, new Formatter(), time, time, flags, "GMT").toString();
    }
}
