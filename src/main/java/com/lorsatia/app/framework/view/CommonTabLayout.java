/*
 * Extends the material TabLayout to build tabs from title strings, optionally inflating a custom
 * layout whose tab_title text view gets the configured background, colors and regular font. A
 * listener registered in the constructor forwards a selection to a single TabChangeListener only
 * when the position differs from lastSelectedTab, so selecting the same tab again does not notify.
 * clearSelection resets that marker, so the next selection notifies again. The layout, background
 * and color setters affect only tabs created after they are called, because createTab reads them
 * as each tab is built.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.lorsatia.app.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

public class CommonTabLayout extends TabLayout {

    private int customTabLayout;
    private int tabBackground;
    private ColorStateList textColorStateList;
    /**
     * -1 means no selection has been reported yet, so any valid position counts as a change.
     */
    private int lastSelectedTab = -1;
    private TabChangeListener onTabChangeListener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // avoid trigger onTabChangeListener when the same tab is selected again
        addOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                int position = tab.getPosition();
                // lastSelectedTab is updated only while a listener is set. Selections made before
                // setOnTabChangedListener are therefore not recorded, and the first selection
                // afterwards notifies even for the same tab.
                if (onTabChangeListener != null && lastSelectedTab != position && position != -1) {
                    lastSelectedTab = position;
                    onTabChangeListener.onTabChanged(position);
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                // do nothing
            }

            @Override
            public void onTabReselected(Tab tab) {
                // The custom view may have been deselected by clearSelection, so its selected
                // state is restored. onTabSelected then notifies only if lastSelectedTab no longer
                // matches, for example after clearSelection reset it to -1.
                if (tab.getCustomView() != null && !tab.getCustomView().isSelected()) {
                    tab.getCustomView().setSelected(true);
                }

                onTabSelected(tab);
            }
        });
    }

    private TabLayout.Tab createTab(String title) {
        TabLayout.Tab tab = newTab();

        // A layout id of 0 (unset) gives a plain text tab; tabBackground is likewise applied only
        // when positive.
        if (customTabLayout > 0) {
            View view = inflate(getContext(), customTabLayout, null);
            TextView tabTitle = (TextView) view.findViewById(R.id.tab_title);

            if (tabBackground > 0) {
                tabTitle.setBackgroundResource(tabBackground);
            }

            if (textColorStateList != null) {
                tabTitle.setTextColor(textColorStateList);
            }

            tabTitle.setText(title);
            FontManager.applyRegularFont(tabTitle);

            tab.setCustomView(view);
        } else {
            tab.setText(title);
        }

        return tab;
    }

    /**
     * Appends to any existing tabs and then selects index 0; with an empty list, selectTab returns
     * without doing anything.
     */
    public void setTabs(List<String> titles) {
        for (String title : titles) {
            addTab(createTab(title));
        }

        selectTab(0);
    }

    public void setTabTitles(String ...titles) {
        setTabs(Arrays.asList(titles));
    }

    public void selectTab(int index) {
        // An index at or beyond the tab count is ignored; the null check also covers anything else
        // getTabAt cannot resolve.
        if (getTabCount() <= index) {
            return;
        }

        TabLayout.Tab tab = getTabAt(index);
        if (tab != null) {
            tab.select();
            // The custom view's selected flag is set explicitly so that state-based backgrounds
            // and colors on tab_title reflect the selection.
            if (tab.getCustomView() != null) {
                tab.getCustomView().setSelected(true);
            }
        }
    }

    protected void clearSelection() {
        // Only the custom view's visual state is cleared, so the tab layout still keeps its
        // selected position. Resetting lastSelectedTab makes the next selection of any tab,
        // including this one, notify the listener.
        TabLayout.Tab tab = getTabAt(getSelectedTabPosition());
        if (tab != null && tab.getCustomView() != null) {
            tab.getCustomView().setSelected(false);
        }

        lastSelectedTab = -1;
    }

    @SuppressWarnings("unused")
    public void setTabIconResource(int index, int drawableId) {

        TabLayout.Tab tab = getTabAt(index);
        if (tab != null && tab.getCustomView() != null) {
            // Puts the drawable to the left of the title at its intrinsic size; tabs without a
            // custom view are left unchanged.
            TextView tabTitle = ButterKnife.findById(tab.getCustomView(), R.id.tab_title);
            tabTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(), drawableId), null, null, null);
        }
    }

    public void setCustomTabLayout(int customTabLayout) {
        this.customTabLayout = customTabLayout;
    }

    public void setOnTabChangedListener(CommonTabLayout.TabChangeListener listener) {
        onTabChangeListener = listener;
    }

    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
    }

    /**
     * The argument is treated as a color resource id and resolved to a ColorStateList for the tab
     * titles.
     */
    public void setTextColor(int textColor) {
        this.textColorStateList = ContextCompat.getColorStateList(getContext(), textColor);
    }

    public void setTextColor(ColorStateList colorStateList) {
        this.textColorStateList = colorStateList;
    }

    /**
     * <p>An interface called when the selected tab is changed.</p>
     */
    public interface TabChangeListener {
        /**
         * <p>Called when tab selected in the group is changed or clicked.</p>
         *
         * @param index current selected index
         */
        void onTabChanged(int index);
    }
}
