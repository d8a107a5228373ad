/*
 * Abstract adapter base for the ranked intelligence lists. It holds the row layout and a
 * homescreen-layout flag. Subclasses store the filter and contract list in setData and use them
 * when an item is tapped, and they implement search to narrow the shown rows by a query.
 */
package com.lorsatia.app.application.intelligence.view;

import android.app.Activity;

import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.framework.filter.model.Filter;
import com.lorsatia.app.framework.view.TrackingAdapter;

public abstract class IntChangeableAdapter<T> extends TrackingAdapter<IntChangeableViewHolder> {
    boolean useHomescreenLayout;
    int layoutId;

    protected Filter filter;
    protected ContractList contractList;

    public IntChangeableAdapter(String trackingName, Activity activity, int layoutId, boolean useHomescreenLayout) {
        super(trackingName, activity);
        this.layoutId = layoutId;
        this.useHomescreenLayout = useHomescreenLayout;
    }

    public abstract void search(String query);

    public abstract void setData(T changeable, Filter filter, ContractList contractList);
}
