/*
 * Drawer row that caps its title's width after its first measure. The cap leaves room for the
 * icon, the paddings and the new indicator when it is visible. onMeasure lets the layout measure
 * normally, then limitTitleWidth looks up the children and sets the title's max width.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsatia.app.R;

public class MenuItemView extends LinearLayout {

    private boolean measured = false;
    TextView titleView;
    View iconView;
    View newIndicatorView;

    public MenuItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void limitTitleWidth() {
        // The cap is computed only once per view. Later measures keep the first value, even if the
        // new indicator's visibility has changed since.
        if (measured) {
            return;
        }
        if (iconView == null) {
            iconView = findViewById(R.id.nav_drawer_item_icon);
        }
        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.nav_drawer_item_title_text);
        }
        if (newIndicatorView == null) {
            newIndicatorView = findViewById(R.id.nav_drawer_new_indicator);
        }
        int newIndicatorWidth = 0;
        if (newIndicatorView.getVisibility() == VISIBLE) {
            newIndicatorWidth = newIndicatorView.getMeasuredWidth();
        }
        // The title gets the row width minus the item padding three times, the icon width, the
        // indicator width when it is visible, and the icon's right padding. For example, a 300 px
        // row with 16 px padding, a 24 px icon, a hidden indicator and 8 px right padding gives
        // 300-32-24-0-16-8 = 220.
        int maxWidth = getMeasuredWidth() - (getResources().getDimensionPixelSize(R.dimen
            .apps_list_item_horizontal_padding) * 2) - iconView.getMeasuredWidth()
            - newIndicatorWidth - getResources().getDimensionPixelSize(R.dimen
            .apps_list_item_horizontal_padding) - getResources()
            .getDimensionPixelSize(R.dimen.drawer_menu_icon_padding_right);
        titleView.setMaxWidth(maxWidth);
        measured = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        limitTitleWidth();
    }
}
