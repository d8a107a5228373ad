package device;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Dates as the screens write them, worked out from today: the stand-in moves its daily data to
 * today (stubs.server.DataDays), so that it ends as many days before today as it ended before the
 * data's own day.
 */
public final class Days {
    private Days() {
    }

    /** The day so many days before today. */
    public static LocalDate ago(int days) {
        return LocalDate.now().minusDays(days);
    }

    /** The day as the pattern writes it, e.g. "MMM d, yyyy" or "EEEE, MMMM d, yyyy". */
    public static String format(LocalDate day, String pattern) {
        return day.format(DateTimeFormatter.ofPattern(pattern, Locale.US));
    }

    /** The days from one to another as the charts' titles write them: "MMM d, yyyy – MMM d, yyyy". */
    public static String range(LocalDate from, LocalDate to) {
        return format(from, "MMM d, yyyy") + " – " + format(to, "MMM d, yyyy");
    }
}
