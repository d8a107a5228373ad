/*
 * Sets up three things for every screen: a layout-inflater factory that gives each inflated
 * TextView the app's regular font, the user's chosen language, and a theme chosen by an integer
 * key. The key arrives as an intent extra in onCreate and is written into every intent started
 * through startActivity or startActivityForResult, so a child screen inherits its parent's theme.
 * Subclasses call setThemeKeyAndApply or applyTheme with their toolbar and background. Once a
 * theme is set, onPrepareOptionsMenu tints menu icons and action views with its control color.
 */
package com.lorsatia.app.framework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.LayoutInflaterCompat;

import com.lorsatia.app.framework.metadata.MetaDataTranslator;
import com.lorsatia.app.framework.model.Theme;
import com.lorsatia.app.framework.model.ThemeSeries;
import com.lorsatia.app.framework.utils.AppNavigator;
import com.lorsatia.app.framework.utils.LanguageUtils;

@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Stays -1 until onCreate reads the intent extra, which defaults to 0.
     */
    protected int themeKey = -1;
    /**
     * Stays null until applyTheme finds a theme; while it is null, menu items are not tinted.
     */
    protected Theme theme;

    private void setupViewFactory() {
        proxyFactory(this, new ViewInflatedCallback() {
            @Override
            public void onViewInflated(View parent, View view, Context context, AttributeSet attrs) {
                applyFontToTextView(parent, view, context, attrs);
            }
        });
    }

    /**
     * Wraps AppCompat's own view creation, so AppCompat widget substitution still happens, then
     * hands each created view to the callback.
     */
    public class FontViewFactory implements LayoutInflater.Factory2 {

        private ViewInflatedCallback callback;
        private AppCompatDelegate delegate;

        FontViewFactory(AppCompatDelegate delegate, ViewInflatedCallback callback) {
            this.callback = callback;
            this.delegate = delegate;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // For tags the delegate does not handle it returns null, and the inflater then creates
            // the view itself without passing it to the callback.
            View view = delegate.createView(parent, name, context, attrs);
            if (view != null) {
                this.callback.onViewInflated(parent, view, context, attrs);
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            // The older entry point has no parent, so it forwards with a null parent.
            return this.onCreateView(null, name, context, attrs);
        }
    }

    private void proxyFactory(AppCompatActivity activity, ViewInflatedCallback callback) {

        AppCompatDelegate delegate = activity.getDelegate();
        LayoutInflater inflater = activity.getLayoutInflater();

        // A LayoutInflater accepts a factory only once, so ours is installed only if none is set.
        // That is why this must run before super.onCreate, where AppCompat would install its own.
        if (inflater.getFactory() == null) {
            LayoutInflaterCompat.setFactory2(
                    inflater,
                    new FontViewFactory(delegate, callback)
            );
        }
    }

    public static interface ViewInflatedCallback {

        void onViewInflated(View parent, View view, Context context, AttributeSet attrs);
    }

    private static void applyFontToTextView(View currentParent, View view, Context context, AttributeSet attrs) {
        // Every TextView subclass, buttons and edit fields included, gets the same regular face,
        // which replaces any typeface set by XML attributes.
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(FontManager.getTypeface("fonts/ProximaNova-Regular.otf"));
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        super.setSupportActionBar(toolbar);
        // Only a non-null toolbar gets the elevation and the text-style listener.
        if (toolbar != null) {
            //Elevate toolbar
            getSupportActionBar().setElevation(10.0f);

            // Re-apply the default text style whenever the toolbar is laid out
            toolbar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    onToolbarLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
                }
            });
        }
    }

    private static void onToolbarLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Runs on every layout pass of the toolbar, so titles set later still get the default text
        // style.
        AppNavigator.applyDefaultTextStyle(v);
    }

    protected void setThemeKeyAndApply(int key, int defMenuId, Toolbar toolbar, View pageBackground) {
        // The key is stored before the lookup, so it is also passed on to screens started
        // afterwards.
        themeKey = key;
        applyTheme(defMenuId, toolbar, pageBackground);
    }

    protected void applyTheme(int defMenuId, Toolbar toolbar, View pageBackground) {
        // A null result leaves the screen unthemed and turns off menu tinting.
        theme = ThemeSeries.getTheme(themeKey, defMenuId);
        if (theme != null) {
            theme.apply(this, toolbar, pageBackground);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The language is reapplied after the superclass handles the change, so a system locale
        // change does not replace the user's language.
        LanguageUtils.applyUserLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The factory and the language must be in place before super.onCreate,
        // and the theme key is read afterwards, so subclasses that call super first can use it.
        setupViewFactory();
        LanguageUtils.applyUserLanguage(this);
        super.onCreate(savedInstanceState);
        MetaDataTranslator.getInstance().reloadIfNeed();
        themeKey = getIntent().getIntExtra("com.lorsatia.app.THEME_KEY", 0);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (theme != null) {
            int itemColor = theme.getControlColor(this);
            for (int i = 0; i < menu.size(); ++i) {
                MenuItem item = menu.getItem(i);
                Drawable icon = item.getIcon();
                if (icon != null) {
                    // SRC_ATOP keeps the icon's shape and alpha and replaces its color; the filter
                    // is set on the drawable the item holds.
                    icon.setColorFilter(itemColor, PorterDuff.Mode.SRC_ATOP);
                }
                View actionView = item.getActionView();
                if (actionView != null) {
                    AppNavigator.tintViews(actionView, itemColor);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void startActivity(Intent intent) {
        // Each start method copies the current key into the intent, so the started screen reads it
        // in its own onCreate.
        intent.putExtra("com.lorsatia.app.THEME_KEY", themeKey);
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("com.lorsatia.app.THEME_KEY", themeKey);
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        intent.putExtra("com.lorsatia.app.THEME_KEY", themeKey);
        super.startActivity(intent, options);
    }
}
