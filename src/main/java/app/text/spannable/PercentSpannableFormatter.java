/*
 * Formats a non-null number's double value through FormatUtils and appends %, without scaling the
 * value by 100.
 */
package app.text.spannable;

import android.text.Spannable;
import android.text.SpannableString;

import com.lorsatia.app.framework.utils.FormatUtils;

public class PercentSpannableFormatter extends SpannableFormatter {
    @Override
    protected Spannable formatNonNull(Number value) {
        return new SpannableString(FormatUtils.formatNumber(value.doubleValue()) + "%");
    }
}
