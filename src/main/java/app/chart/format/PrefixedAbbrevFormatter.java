package app.chart.format;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Formats axis values with a prefix and an abbreviating suffix.
 * Prefix is prepended to the value.
 * While the value divided by 1000 is above 0.99, the value is divided
 * by 1000 and the suffix steps up: K, then M, then B.
 * Shows at most 1 decimal place.
 */
public class PrefixedAbbrevFormatter implements IAxisValueFormatter {
    private String prefix = "";

    public PrefixedAbbrevFormatter() {
    }

    public PrefixedAbbrevFormatter(String prefix) {
        if (prefix != null) {
            this.prefix = prefix;
        }
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        float actualValue = value;
        int divider = 0;
        // Each pass divides by 1000 while the quotient exceeds 0.99. For example, 1500 becomes
        // 1.5K, 990 stays 990, and 995 shows as 1K. Negative values never loop, and values from
        // 1e12 up get no suffix.
        while (actualValue / 1000 > 0.99f) {
            divider++;
            actualValue = actualValue / 1000;
        }
        String suffix = "";
        switch (divider) {
            case 1:
                suffix = "K";
                break;
            case 2:
                suffix = "M";
                break;
            case 3:
                suffix = "B";
                break;
            default:
                break;
        }
        DecimalFormat df;
        df = new DecimalFormat("#.#");
        // DecimalFormat uses the default locale, so the separator may be a comma. Locale.ENGLISH
        // below applies only to the joining format.
        String formatted = df.format(actualValue);
        // Small negatives such as -0.04 round to "-0", so they are shown as plain zero.
        if (formatted.equals("-0")) formatted = "0";
        return String.format(Locale.ENGLISH, "%s%s%s", prefix, formatted, suffix);
    }
}
