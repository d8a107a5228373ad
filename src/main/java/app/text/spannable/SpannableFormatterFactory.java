/*
 * Creates number formatters by type or by metric key. Each call returns a new instance, so setting
 * nullValue on one formatter affects no other caller.
 */
package app.text.spannable;

public class SpannableFormatterFactory {
    public static SpannableFormatter prefixed(String prefix) {
        return new PrefixedSpannableFormatter(prefix);
    }

    /**
     * User and download estimates get whole numbers, the penetration and open-rate estimates get
     * percentages, and revenue gets dollars. Unknown keys return null, and a null key throws
     * NullPointerException in the string switch.
     */
    public static SpannableFormatter forKey(String key) {
        switch (key) {
            case "est_average_active_users":
            case "est_downloads":
                return integer();
            case "est_install_penetration":
            case "est_usage_penetration":
            case "est_open_rate":
                return percent();
            case "est_revenue":
                return dollar();
            default:
                return null;
        }
    }

    public static SpannableFormatter dollar() {
        return new DollarSpannableFormatter();
    }

    public static SpannableFormatter integer() {
        return new IntegerSpannableFormatter();
    }

    public static SpannableFormatter percent() {
        return new PercentSpannableFormatter();
    }

}
