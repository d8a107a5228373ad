/*
 * Base activity that lets an outside object veto back presses and menu selections before the
 * subclass handles them. onBackPressed and onOptionsItemSelected are final. Subclasses hook in
 * through the two abstract callbacks, which run only when no interceptor is set or the set one
 * returns false.
 */
package com.lorsatia.app.framework.view;

import android.view.MenuItem;

public abstract class InterceptorActivity extends BaseActivity {

    public interface BackPressInterceptor {
        boolean intercept();
    }

    public interface OptionsInterceptor {
        boolean interceptOptions();
    }

    protected abstract boolean onOptionsItemIntercepted(MenuItem item); // if consume item
    protected abstract void onBackPressIntercepted();

    protected BackPressInterceptor backPressInterceptor;
    protected OptionsInterceptor optionsInterceptor;

    @Override
    public final void onBackPressed() {
        // A true result from the interceptor swallows the press: neither the subclass hook nor the
        // default back handling runs.
        if (backPressInterceptor != null && backPressInterceptor.intercept()) {
            return;
        }

        onBackPressIntercepted();
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (optionsInterceptor != null && optionsInterceptor.interceptOptions()) {
            // An intercepted selection reports false, so the item counts as not handled and the
            // subclass never sees it.
            return false;
        }

        return onOptionsItemIntercepted(item) || super.onOptionsItemSelected(item);
    }

    public void setOptionsInterceptor(OptionsInterceptor optionsInterceptor) {
        this.optionsInterceptor = optionsInterceptor;
    }

    public void setBackPressInterceptor(BackPressInterceptor backPressInterceptor) {
        this.backPressInterceptor = backPressInterceptor;
    }

}
