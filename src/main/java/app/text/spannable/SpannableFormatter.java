/*
 * Base for number formatters: format returns nullValue for a null number and otherwise hands the
 * number to the subclass's formatNonNull. nullValue is null by default and is changed through
 * setNullValue.
 */
package app.text.spannable;

import android.text.Spannable;

public abstract class SpannableFormatter {
    protected Spannable nullValue = null;

    public Spannable format(Number value) {
        if (value == null) {
            return nullValue;
        } else {
            return formatNonNull(value);
        }
    }

    public void setNullValue(Spannable nullValue) {
        this.nullValue = nullValue;
    }

    protected abstract Spannable formatNonNull(Number value);
}
