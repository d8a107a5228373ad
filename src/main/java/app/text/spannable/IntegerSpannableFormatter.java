/*
 * Formats a non-null number as a plain whole number; longValue drops any fraction before
 * FormatUtils formats it.
 */
package app.text.spannable;

import android.text.Spannable;
import android.text.SpannableString;

import com.lorsatia.app.framework.utils.FormatUtils;

public class IntegerSpannableFormatter extends SpannableFormatter {
    @Override
    protected Spannable formatNonNull(Number value) {
        return new SpannableString(FormatUtils.formatLongValue(value.longValue()));
    }
}
