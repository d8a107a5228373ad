/*
 * Maps an integer style to the AlertMessageBuilder.NumberFormatter that prints alert values; the
 * factory is a single, lazily created instance.
 */
package com.lorsatia.app.application.alert.view;

import com.lorsatia.app.framework.model.PreferencesWrapper;
import com.lorsatia.app.framework.utils.FormatUtils;

import java.util.Locale;

public class ValueFormatterFactory {

	private static ValueFormatterFactory instance;

	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static ValueFormatterFactory getInstance() {
		if (null == instance) {
			instance = new ValueFormatterFactory();
		}
		return instance;
	}

	private static String formatOneDecimal(Number number) {
		return String.format(Locale.US, "%.1f", number.doubleValue());
	}

	private static String formatDollars(Number number) {
		return "$" + FormatUtils.formatCompactNumber(number.longValue());
	}

	private static String formatWithSymbol(Number number) {
		return PreferencesWrapper.getPreferences().getPreferredCurrencySymbol() + FormatUtils.formatCompactNumber(number.longValue());
	}

	private static String formatShort(Number number) {
		return FormatUtils.formatLongNumber(number.longValue());
	}

	/**
	 * Unlike formatShort, which truncates through longValue, this rounds the float first: 1234.6
	 * gives 1235 here and 1234 there.
	 */
	private static String formatShortWithSymbol(Number number) {
		return PreferencesWrapper.getPreferences().getPreferredCurrencySymbol() +
				FormatUtils.formatLongNumber(Math.round((number.floatValue())));
	}

	private static String formatPlain(Number number) {
		return FormatUtils.formatCompactNumber(number.longValue());
	}

	// Any style outside 1..5 falls back to the plain number format
	public AlertMessageBuilder.NumberFormatter getFormatter(int style) {
		// Style 1 prints one decimal with a dot, e.g. 3.14 as "3.1"; styles 2 and 3 put a dollar
		// sign or the preferred currency symbol before the compact number; styles 4 and 5 use the
		// long-number format, and 5 adds the symbol.
		switch (style) {
			case 1:
				return ValueFormatterFactory::formatOneDecimal;
			case 2:
				return ValueFormatterFactory::formatDollars;
			case 3:
				return ValueFormatterFactory::formatWithSymbol;
			case 4:
				return ValueFormatterFactory::formatShort;
			case 5:
				return ValueFormatterFactory::formatShortWithSymbol;
			default:
				return ValueFormatterFactory::formatPlain;
		}
	}
}
