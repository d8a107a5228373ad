/*
 * Formats a non-null number as a dollar amount: longValue drops any fraction, FormatUtils formats
 * the result, and $ is prefixed.
 */
package app.text.spannable;

import android.text.Spannable;
import android.text.SpannableString;

import com.lorsatia.app.framework.utils.FormatUtils;

public class DollarSpannableFormatter extends SpannableFormatter {
    @Override
    protected Spannable formatNonNull(Number value) {
        return new SpannableString("$" + FormatUtils.formatLongValue(value.longValue()));
    }
}
