/*
 * Shows date ranges as tabs on a CommonTabLayout, keeping a list dateTypes in which each tab
 * position holds an integer date type. The constructor reads tabStyle, styles the tabs and
 * installs the default list. Tab changes are turned back into the date type at that position for
 * OnDateTypeChangedListener. Labels come from dateTypeNameMap when one is set, and otherwise from
 * getDateTypeStringRes, with short labels when there are more than three tabs.
 */
package com.lorsatia.app.framework.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lorsatia.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;


public class DateQuickTabView extends CommonTabLayout implements CommonTabLayout.TabChangeListener {
    /**
     * This is the default order of tabs. By getDateTypeStringRes its labels are the 7d, 30d, 90d,
     * 1-year and all strings.
     */
    private static final List<Integer> DATE_TYPES = Arrays.asList(1, 2, 6, 13, 3);
    private List<Integer> dateTypes;
    private Map<Integer, Integer> dateTypeNameMap;
    private OnDateTypeChangedListener dateTypeListener;

    private int tabStyle;

    public interface OnDateTypeChangedListener {
        void onDateTypeChanged(int dateType);
    }

    public DateQuickTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Type 3 has a single label, other known types pick the short or long string, and any unlisted
     * type gives 0.
     */
    private int getDateTypeStringRes(int dateType, boolean shortly) {
        int result;
        switch (dateType) {
            case 3:
                result = R.string.tab_item_all;
                break;
            case 0:
                result = shortly ? R.string.tab_item_1d_shortly : R.string.tab_item_1d;
                break;
            case 1:
                result = shortly ? R.string.tab_item_7d_shortly : R.string.tab_item_7d;
                break;
            case 2:
                result = shortly ? R.string.tab_item_30d_shortly : R.string.tab_item_30d;
                break;
            case 6:
                result = shortly ? R.string.tab_item_90d_shortly : R.string.tab_item_90d;
                break;
            case 13:
                result = shortly ? R.string.tab_item_1_year_shortly : R.string.tab_item_1_year;
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    private void initTabs() {
        setCustomTabLayout(R.layout.common_tab_item_blue);
        // A tabStyle of 0 selects the default background, and any other value selects the
        // alternate one.
        setTabBackground(tabStyle == 0 ? R.drawable.selector_tab_btn_background : R.drawable.selector_tab_btn_background_int);
        setOnTabChangedListener(this);
        setSelectedTabIndicatorHeight(0);
        setBackground(null);
    }

    public int getSelectedDateType() {
        // The selected tab position is used directly as an index into dateTypes.
        return dateTypes.get(getSelectedTabPosition());
    }

    public void selectDateType(int dateType) {
        // Selecting a type that is not in the current list clears the selection instead of keeping
        // the old tab.
        if (dateTypes.contains(dateType)) {
            selectTab(dateTypes.indexOf(dateType));
        } else {
            clearSelection();
        }
    }

    public void setDateTypeLocked(int dateType, boolean isLock) {
        // Passing isLock false sets icon 0, which removes the lock from that tab.
        setTabIconResource(dateTypes.indexOf(dateType), isLock ? R.drawable.icon_lock_small : 0);
    }

    @Override
    public void onTabChanged(int position) {
        if (dateTypeListener != null) {
            dateTypeListener.onDateTypeChanged(dateTypes.get(position));
        }
    }

    public void setDateTypeList(List<Integer> dateTypes) {
        // A null list is ignored and the current tabs remain.
        if (dateTypes == null) {
            return;
        }

        // The given list itself is kept, not a copy. Later lookups by position read it, so it must
        // keep the order of the tabs built here.
        this.dateTypes = dateTypes;
        removeAllTabs();

        List<String> tabs = new ArrayList<>();
        for (int dateType : dateTypes) {
            if (dateTypeNameMap != null) {
                // dateTypeNameMap is read only here, so setDateTypeNameMap affects tabs only on
                // the next setDateTypeList call.
                tabs.add(getContext().getString(dateTypeNameMap.get(dateType)));
            } else {
                // The default list has five types, so it gets the short labels. A list of three or
                // fewer gets the long ones.
                tabs.add(getContext().getString(getDateTypeStringRes(dateType, this.dateTypes.size() > 3)));
            }
        }

        setTabs(tabs);
    }

    public void setDateTypeNameMap(Map<Integer, Integer> dateTypeNameRes) {
        this.dateTypeNameMap = dateTypeNameRes;
    }

    public void setOnDateTypeChangedListener(OnDateTypeChangedListener listener) {
        this.dateTypeListener = listener;
    }

    /**
     * tabStyle is read before initTabs, which uses it. initTabs registers this as the tab listener
     * before the default tabs are built.
     */
    public DateQuickTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DateQuickTabView, defStyleAttr, 0);
        tabStyle = a.getInt(0, 0);
        a.recycle();
        initTabs();
        setDateTypeList(DATE_TYPES);
    }
}
