package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Part of the API stand-in (see ApiServer): dates the data relative to the day the server starts.
 * The data files keep their dates, written as of the data's own day ("data_day", data_day.json);
 * when the server starts, each date in the data moves forward by the time between that day and
 * today, so that the data ends as near to today as it ended to its own day. Daily data moves by
 * whole days; intelligence data (keys "intel_*") by whole weeks, so that its weeks still end on
 * the same day; a usage contract (kind "top-usage") by whole months, so that it still ends with a
 * month. Dates are texts "yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss", as values or as keys, and epoch
 * milliseconds.
 *
 * <p>The environment variable STUB_DATA_DAY (yyyy-MM-dd) reads the files as if they had been
 * written on that day: their dates first move from their own day back to it, by the same rules,
 * then on to today.
 */
public final class DataDays {
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Epoch milliseconds from 2000 to 2100 are dates; smaller numbers are counts and ids. */
    private static final long FIRST_MILLIS = 946_684_800_000L;
    private static final long LAST_MILLIS = 4_102_444_800_000L;

    private enum Unit { DAYS, WEEKS, MONTHS }

    private final LocalDate written;
    private final LocalDate dataDay;
    private final LocalDate today;

    DataDays(JsonObject data, LocalDate today) {
        written = LocalDate.parse(data.remove("data_day").getAsString());
        String asIf = System.getenv("STUB_DATA_DAY");
        dataDay = asIf == null || asIf.isEmpty() ? written : LocalDate.parse(asIf);
        this.today = today;
    }

    /** The number of days that daily data has moved (a day's figures are those of its date in the files). */
    long daysMoved() {
        return ChronoUnit.DAYS.between(written, today);
    }

    /** Moves every date of the data. */
    void move(JsonObject data) {
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            e.setValue(move(e.getValue(), e.getKey().startsWith("intel_") ? Unit.WEEKS : Unit.DAYS));
        }
    }

    private JsonElement move(JsonElement element, Unit unit) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) array.set(i, move(array.get(i), unit));
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            Unit inner = object.has("kind") && object.get("kind").getAsString().equals("top-usage") ? Unit.MONTHS : unit;
            JsonObject moved = new JsonObject();
            for (Map.Entry<String, JsonElement> e : object.entrySet()) {
                moved.add(DATE.matcher(e.getKey()).matches() ? move(e.getKey(), inner) : e.getKey(), move(e.getValue(), inner));
            }
            return moved;
        } else if (element.isJsonPrimitive()) {
            JsonPrimitive value = element.getAsJsonPrimitive();
            if (value.isString() && DATE.matcher(value.getAsString()).matches()) return new JsonPrimitive(move(value.getAsString(), unit));
            if (value.isNumber() && value.getAsString().matches("\\d+")
                    && value.getAsLong() >= FIRST_MILLIS && value.getAsLong() < LAST_MILLIS) {
                LocalDateTime time = LocalDateTime.ofEpochSecond(value.getAsLong() / 1000, 0, ZoneOffset.UTC);
                time = move(time.toLocalDate(), unit).atTime(time.toLocalTime());
                return new JsonPrimitive(time.toEpochSecond(ZoneOffset.UTC) * 1000 + value.getAsLong() % 1000);
            }
        }
        return element;
    }

    private String move(String text, Unit unit) {
        if (text.length() == 10) return move(LocalDate.parse(text), unit).toString();
        LocalDateTime time = LocalDateTime.parse(text, DATE_TIME);
        return move(time.toLocalDate(), unit).atTime(time.toLocalTime()).format(DATE_TIME);
    }

    /** From the files' own day back to the data day (when set), then on to today. */
    private LocalDate move(LocalDate date, Unit unit) {
        return move(move(date, unit, written, dataDay), unit, dataDay, today);
    }

    private static LocalDate move(LocalDate date, Unit unit, LocalDate from, LocalDate to) {
        switch (unit) {
            case WEEKS:
                return date.plusWeeks(Math.floorDiv(ChronoUnit.DAYS.between(from, to), 7));
            case MONTHS:
                LocalDate moved = date.plusMonths(ChronoUnit.MONTHS.between(from, to));
                return date.equals(date.with(TemporalAdjusters.lastDayOfMonth())) ? moved.with(TemporalAdjusters.lastDayOfMonth()) : moved;
            default:
                return date.plusDays(ChronoUnit.DAYS.between(from, to));
        }
    }
}
