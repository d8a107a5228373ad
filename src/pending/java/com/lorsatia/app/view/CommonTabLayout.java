/*
 * Centred tab strip whose tabs each carry an inflated custom view with a fonted, auto-resizing
 * title. Tabs can be added from a list, from varargs or from a string-array resource. Every add
 * path ends in addTabsFromList, which selects the first tab after adding.
 */
package com.lorsatia.app.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;

import com.lorsatia.app.R;
import com.lorsatia.app.util.FontUtils;

import java.util.Arrays;
import java.util.List;

public class CommonTabLayout extends TabLayout {

    TabChangedListener tabChangedListener;
    int selectedIndex = -1;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTabGravity(GRAVITY_CENTER);
        setOnTabSelectedListener(new TabSelectionForwarder(this));
    }

    public void setOnTabChangedListener(TabChangedListener listener) {
        this.tabChangedListener = listener;
    }

    /**
     * Inflates report_common_tab_item without a parent, puts tabName into its tab_title view with
     * the standard typeface, and hands the layout to the tab object before returning it.
     */
    private TabLayout.d createTab(String tabName) {
        TabLayout.d tab = a();
        View layout = inflate(getContext(), R.layout.report_common_tab_item, null);
        AutoResizeTextView tabTitleView = (AutoResizeTextView) layout.findViewById(R.id.tab_title);
        tabTitleView.setText(tabName);
        FontUtils.applyTypeface(tabTitleView);
        tab.a(layout);
        return tab;
    }

    public void addTabsFromList(List<String> names) {
        for (String name : names) {
            a(createTab(name));
        }
        // Index 0 is selected even when tabs already existed, so adding more tabs moves the
        // selection back to the first one. If there are no tabs at all, the count check in
        // selectTab skips the selection.
        selectTab(0);
    }

    public void addTabs(String... names) {
        addTabsFromList(Arrays.asList(names));
    }

    public void addTabsFromResource(int resid) {
        String[] tabNames = getContext().getResources().getStringArray(resid);
        addTabsFromList(Arrays.asList(tabNames));
    }

    public void selectTab(int index) {
        // Only an index below the tab count is looked up, and a null tab is skipped.
        if (getTabCount() > index) {
            TabLayout.d tab = a(index);
            if (tab != null) {
                tab.e();
            }
        }
    }

    public interface TabChangedListener {
        void onTabChanged(int position);
    }

}
