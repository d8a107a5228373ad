/*
 * A SwipeAdapter base that creates a RecyclerViewTracker for itself, labelled with the given
 * source, and attaches it to each RecyclerView this adapter is attached to.
 */
package com.lorsatia.app.framework.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.swipe.SwipeAdapter;
import tracking.RecyclerViewTracker;

public abstract class TrackingAdapter<T extends RecyclerView.ViewHolder> extends SwipeAdapter<T> {

    protected RecyclerViewTracker tracker;

    public TrackingAdapter(String source, Activity activity) {
        tracker = new RecyclerViewTracker(this, source);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The superclass attach runs first, and the tracker then hooks onto the same RecyclerView.
        super.onAttachedToRecyclerView(recyclerView);
        tracker.attach(recyclerView);
    }

}
