/*
 * Converts star selections to and from a "+"-joined string and formats it for display.
 */
package com.lorsatia.app.framework.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lorsatia.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StarRatingFormatter {

	/**
	 * starNums must be at least as long as stars; flags {true,false,true} with {"1","2","3"} give
	 * "1+3", and none selected gives "".
	 */
	public static String joinSelectedStars(boolean[] stars, String[] starNums) {
		List<String> result = new ArrayList<>();
		for (int i = 0; i < stars.length; i++) {
			if (stars[i]) {
				result.add(starNums[i]);
			}
		}
		return TextUtils.join("+", result);
	}

	public static String formatStarFilter(Context context, String stars) {
		if (stars == null) {
			return context.getString(R.string.all_stars);
		} else {
			String[] starArr = stars.split("\\+");
			// Five parts means all stars; otherwise parts sort as strings, so "5+1" is shown as
			// "1,5".
			if (starArr.length == 5) {
				return context.getString(R.string.all_stars);
			} else {
				Arrays.sort(starArr);
				return String.format(context.getString(R.string.n_stars), TextUtils.join(",", starArr));
			}
		}
	}
}
