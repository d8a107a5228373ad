/*
 * Formats a non-null number's double value through FormatUtils and places a fixed prefix, given at
 * construction, in front of it. Because the prefix is joined by string concatenation, a null
 * prefix appears as the text null.
 */
package app.text.spannable;

import android.text.Spannable;
import android.text.SpannableString;

import com.lorsatia.app.framework.utils.FormatUtils;

public class PrefixedSpannableFormatter extends SpannableFormatter {
    private String prefix;

    public PrefixedSpannableFormatter(String prefix) {
        this.prefix = prefix;
    }

    @Override
    protected Spannable formatNonNull(Number value) {
        return new SpannableString(prefix + FormatUtils.formatNumber(value.doubleValue()));
    }
}
