package com.lorsatia.app.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog positioned relative to an anchor view.
 */
public class AnchoredDialog extends Dialog {

    public AnchoredDialog(Context context) {
        this(context, 0);
    }

    public AnchoredDialog(Context context, int theme) {
        super(context, theme);
        applyWindowStyle();
    }

    /**
     * Runs from the constructor, so requestWindowFeature comes before any content is set, as the
     * platform requires.
     */
    private void applyWindowStyle() {
        Window window = getWindow();

        if (window != null) {
            // A transparent window background lets only the content view's own drawing show.
            final int transparent = android.R.color.transparent;

            window.setBackgroundDrawableResource(transparent);
        }

        // Hide dialog title and set style
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        // With TOP gravity, wl.y in showAt is measured down from the top edge.
        getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Shows the dialog offset from the top by the anchor's height.
     *
     * @param anchor
     *         The view.
     * @param width
     *         The width of dialog.
     * @param height
     *         The height of dialog.
     */
    public void showAt(View anchor, int width, int height) {
        WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
        Window window = getWindow();

        if (window != null) {
            wl.copyFrom(window.getAttributes());
            wl.x = 0;
            // The dialog sits one anchor-height below the top edge; the anchor's own position is
            // not used. For example, a 56px anchor puts the dialog top at y=56.
            wl.y = anchor.getHeight();
            wl.width = width;
            wl.height = height;
            window.setAttributes(wl);
        }

        show();
    }
}
