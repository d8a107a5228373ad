/*
 * Turns country codes into display names and flag drawables, and checks codes against the loaded
 * country list. Names come from the metadata translator, except "all" in any case, which maps to a
 * string resource. Flags are found by building a drawable resource name from the code, with the
 * no-flag image as fallback.
 */
package com.lorsatia.app.framework.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.lorsatia.app.R;
import com.lorsatia.app.framework.metadata.MetaDataCountriesLoader;
import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.model.PreferencesWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryUtils {

	public static List<String> getCountryNames(Context context, List<String> countryCodes) {
		List<String> names = new ArrayList<>();
		for (String code : countryCodes) {
			names.add(getCountryName(context, code));
		}
		return names;
	}

	/**
	 * @param countryCode two-letter code of the country
	 * @return user-friendly name of the country, or an empty string if the code is null
	 */
	public static String getCountryName(Context context, String countryCode) {
		if (countryCode == null) {
			return "";
		} else if (countryCode.equalsIgnoreCase("all")) {
			return context.getString(R.string.all_countries);
		} else {
			return MetaDataTranslator.getInstance().getString("all", 0, countryCode);
		}
	}

	public static Drawable getFlagDrawable(Context context, String countryCode) {
		if (countryCode != null) {
			// Taiwan's code gets a separate flag when the preferences report an IP from China;
			// this runs before the generic lookup so it takes priority.
			if (countryCode.equals(Locale.TAIWAN.getCountry()) && PreferencesWrapper.getPreferences().isIpFromChina()) {
				return androidx.core.content.ContextCompat.getDrawable(context, R.drawable.flag_tw_cn);
			}

			// "US" becomes "flag_us"; the ENGLISH locale keeps lowercasing independent of the
			// device language.
			String resourceName = "flag_" + countryCode.toLowerCase(Locale.ENGLISH);
			String packageName = context.getApplicationContext().getPackageName();
			// getIdentifier returns 0 when no such drawable exists, and loading id 0 throws
			// NotFoundException, which falls through to the no-flag image.
			int imageResource = context.getResources().getIdentifier(resourceName, "drawable", packageName);
			try {
				return androidx.core.content.ContextCompat.getDrawable(context, imageResource);
			} catch (Resources.NotFoundException ex) {
				//Use default flag_noflag drawable
			}
		}

		return androidx.core.content.ContextCompat.getDrawable(context, R.drawable.flag_noflag);
	}

	@SuppressLint("DefaultLocale")
	public static boolean isCountrySpecific(String countryCode) {
		// Null and "all" in any case are not country-specific; every other string counts as
		// specific, even an unknown code.
		return countryCode != null && !"all".equals(countryCode.toLowerCase());
	}

	public static boolean isKnownCountryCode(String code) {
		List<String> codes = MetaDataCountriesLoader.getInstance().getCountryCodeList();
		return codes.contains(code);
	}
}
