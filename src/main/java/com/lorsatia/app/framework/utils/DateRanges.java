/*
 * Computes reporting-period boundaries with Joda-Time, where weeks run Sunday to Saturday: pid 1
 * selects week rules, pid 2 month rules, and other pids return the date unchanged. Private helpers
 * snap a date back to a Sunday, Saturday, month start or month end; the public methods combine
 * them into current and previous period edges, and getPeriodStartTime derives a range start from
 * an end time.
 */
package com.lorsatia.app.framework.utils;

import org.joda.time.DateTimeConstants;
import org.joda.time.LocalDate;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

public class DateRanges {

	/**
	 * A Saturday gives the Sunday six days earlier; any other day goes back a week first, so a
	 * Wednesday gives the Sunday ten days earlier.
	 */
	public static LocalDate getPreviousWeekEnd(LocalDate date) {
		if (date.getDayOfWeek() == DateTimeConstants.SATURDAY) {
			return getWeekEndOnOrBefore(date);
		} else {
			return getWeekEndOnOrBefore(date.minusWeeks(1));
		}
	}

	private static LocalDate getWeekEndOnOrBefore(LocalDate date) {
		if (date.getDayOfWeek() == DateTimeConstants.SUNDAY) {
			return date;
		} else {
			// Joda weeks start on Monday, so the day before this week's Monday is the Sunday just
			// before date.
			return date.withDayOfWeek(DateTimeConstants.MONDAY).minusDays(1);
		}
	}

	private static LocalDate getMonthStartOrPrevious(LocalDate date) {
		// Day 1 is kept; any other day gives day 1 of the previous month, so the 15th does not map
		// to its own month's start.
		if (date.getDayOfMonth() == date.dayOfMonth().withMinimumValue().getDayOfMonth()) {
			return date;
		}
		date = date.minusMonths(1);
		return date.withDayOfMonth(date.dayOfMonth().withMinimumValue().getDayOfMonth());
	}

	private static LocalDate getMonthEndOrPrevious(LocalDate date) {
		if (date.getDayOfMonth() == date.dayOfMonth().withMaximumValue().getDayOfMonth()) {
			return date;
		}
		date = date.minusMonths(1);
		return date.withDayOfMonth(date.dayOfMonth().withMaximumValue().getDayOfMonth());
	}

	public static LocalDate getPreviousPeriodStart(int pid, LocalDate startDate) {
		switch (pid) {
			case 1:
				return getPreviousWeekEnd(startDate);
			case 2:
				return getMonthStartOrPrevious(startDate);
		}
		return startDate;
	}

	private static LocalDate getMonthStart(LocalDate date) {
		return date.withDayOfMonth(1);
	}

	public static String formatPeriodStart(int pid, String dateString) {
		LocalDate date = LocalDate.parse(dateString);
		return FormatUtils.formatLocalDate(getPeriodStart(pid, date));
	}

	public static LocalDate getPeriodStart(int pid, LocalDate date) {
		switch (pid) {
			case 1:
				return getWeekEndOnOrBefore(date);
			case 2:
				return getMonthStart(date);
		}
		return date;
	}

	private static LocalDate getWeekStartOrPrevious(LocalDate date) {
		if (date.getDayOfWeek() == DateTimeConstants.SATURDAY) {
			return date;
		} else {
			// Yields the latest Saturday before date: a Monday goes back to the previous Monday,
			// then forward five days, landing two days before the input.
			return getSaturdayOnOrAfter(date.minusWeeks(1));
		}
	}

	private static LocalDate getSaturdayOnOrAfter(LocalDate date) {
		if (date.getDayOfWeek() == DateTimeConstants.SUNDAY) {
			// A Sunday ends its Joda week, so its own week's Saturday is the day before; moving
			// ahead a week gives the Saturday six days later.
			date = date.plusWeeks(1);
		}
		return date.withDayOfWeek(DateTimeConstants.SUNDAY).minusDays(1);
	}

	public static LocalDate getPreviousPeriodEnd(int pid, LocalDate endDate) {
		switch (pid) {
			case 1:
				return getWeekStartOrPrevious(endDate);
			case 2:
				return getMonthEndOrPrevious(endDate);
		}
		return endDate;
	}

	public static LocalDateTime getPeriodStartTime(int pid, LocalDateTime endTime, int radioId) {
		if (endTime == null) {
			return null;
		} else if (radioId == 3 ||
			radioId == 0) {
			// Only radioId 0 forces hour 23, keeping the minutes; then pid 0 gives 00:00 the same
			// day and pid 1 gives 00:00 six days earlier, seven calendar days in all.
			if (radioId == 0) {
				endTime = endTime.withHourOfDay(23);
			}

			final int pidHour = 0;
			if (pid == pidHour) {
				return endTime.minusDays(1).plusHours(1);
			} else if (pid == 1) {
				return endTime.minusDays(7).plusHours(1);
			} else if (pid == 2) {
				return endTime.minusDays(30).plusHours(1);
			} else if (pid == 6) {
				return endTime.minusDays(90).plusHours(1);
			} else if (pid == 13) {
				return endTime.minusYears(1).plusHours(1);
			} else if (pid == 14) {
				return endTime.minusDays(14).plusHours(1);
			}
			return null;
		} else if (radioId == 1) {
			if (pid == 8) {
				// Going back 12 weeks to that week's Sunday at midnight spans 13 weeks including
				// the end week; pids 9 and 10 do the same for 26 and 52.
				return getWeekEndOnOrBefore(endTime.minusWeeks(12).toLocalDate()).toLocalDateTime(LocalTime.MIDNIGHT);
			} else if (pid == 9) {
				return getWeekEndOnOrBefore(endTime.minusWeeks(25).toLocalDate()).toLocalDateTime(LocalTime.MIDNIGHT);
			} else if (pid == 10) {
				return getWeekEndOnOrBefore(endTime.minusWeeks(51).toLocalDate()).toLocalDateTime(LocalTime.MIDNIGHT);
			} else if (pid == 4) {
				return getWeekEndOnOrBefore(endTime.toLocalDate()).toLocalDateTime(LocalTime.MIDNIGHT);
			}
			return null;
		} else {
			// Any other radioId gives day 1 at hour 0; pid 7 goes back 11 months, covering twelve
			// months with the end month. An unmatched pid returns null.
			if (pid == 5) {
				return endTime.withDayOfMonth(1).withHourOfDay(0);
			} else if (pid == 11) {
				return endTime.minusMonths(23).withDayOfMonth(1).withHourOfDay(0);
			} else if (pid == 12) {
				return endTime.minusMonths(35).withDayOfMonth(1).withHourOfDay(0);
			} else if (pid == 13) {
				return endTime.minusYears(1).withDayOfMonth(1).withHourOfDay(0);
			} else if (pid == 7) {
				return endTime.minusMonths(11).withDayOfMonth(1).withHourOfDay(0);
			}
			return null;
		}
	}
}
