package com.lorsatia.app.framework.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lorsatia.app.R;

import java.util.Hashtable;

/**
 * Helper Class to store and manage all the fonts used.
 */
public class FontManager {

    /**
     * Cache of typefaces keyed by asset path. Hashtable's methods are synchronized, so lookups
     * from any thread see complete entries.
     */
    private static final Hashtable<String, Typeface> typefaces = new Hashtable<String, Typeface>();

    /**
     * Returns a loaded font, or null if it has not been loaded.
     *
     * @param fontName asset path of the font
     * @return {@link Typeface}
     */
    public static Typeface getTypeface(String fontName) {
        // Returns null before loadFonts has run, or when that font failed to load. In both cases
        // applyFont does nothing.
        return typefaces.get(fontName);
    }

    /**
     * Load all the fonts used by the application
     */
    public static void loadFonts(Context context) {
        // These paths must match the ones used by the apply methods below, since both sides use
        // them as keys into the same cache.
        loadFont(context, "fonts/ProximaNova-Light.otf");
        loadFont(context, "fonts/ProximaNova-Regular.otf");
        loadFont(context, "fonts/ProximaNova-Bold.otf");
        loadFont(context, "fonts/ProximaNova-Semibold.otf");
        loadFont(context, "fonts/Avenir-Heavy.ttf");
    }

    /**
     * Load a font from the application assets into the cache.
     */
    private static synchronized void loadFont(Context context, final String fontName) {
        // Fonts that are already cached are skipped, so calling loadFonts again costs little.
        if (!typefaces.containsKey(fontName)) {
            try {
                typefaces.put(fontName, Typeface.createFromAsset(context.getAssets(), fontName));
            } catch (Exception e) {
                // A missing or unreadable asset is logged and left out of the cache, so a later
                // call tries to load it again.
                Log.e("App Annie", "Could not get typeface '" + fontName + "' because " + e.getMessage());
            }
        }
    }

    public static void applyLightFont(TextView textView) {
        applyFont(textView, "fonts/ProximaNova-Light.otf");
    }

    public static void applyAvenirFont(TextView textView) {
        applyFont(textView, "fonts/Avenir-Heavy.ttf");
    }

    public static void applyRegularFont(TextView textView) {
        applyFont(textView, "fonts/ProximaNova-Regular.otf");
    }

    public static void applyBoldFont(TextView textView) {
        applyFont(textView, "fonts/ProximaNova-Bold.otf");
    }

    public static void applySemiboldFont(TextView textView) {
        applyFont(textView, "fonts/ProximaNova-Semibold.otf");
    }

    public static void applyDialogTitleFont(AlertDialog alertDialog) {
        // If the dialog has no R.id.alertTitle view, null is passed on and applyFont ignores it.
        TextView alertTitle = ((TextView) alertDialog.findViewById(R.id.alertTitle));
        applyRegularFont(alertTitle);
    }

    public static void applyFont(TextView textView, String fontName) {
        Typeface typeface = getTypeface(fontName);
        // A null TextView and a font that was never loaded are both ignored without error.
        if (typeface != null && textView != null) textView.setTypeface(typeface);
    }
}
