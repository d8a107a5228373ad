package com.lorsatia.app.framework.viewmodel;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * Base class for all view models in the project
 */
public abstract class BaseViewModel<T, L extends ViewModelListener<T>> extends ViewModel {
    protected T data;
    protected List<L> listeners = new ArrayList<>();

    /**
     * Implemented by the subclasses to start loading their data
     */
    protected abstract void loadData();

    public T getData() {
        return data;
    }

    /**
     * Listeners hear onLoadStarted before the subclass starts the load in loadData.
     */
    public void reload() {
        notifyLoadStarted();
        loadData();
    }

    public void addListener(L l) {
        // A listener already present by equals is not added again, so each gets one callback per
        // notification.
        if (!listeners.contains(l))
            listeners.add(l);
    }

    public void removeListener(L l) {
        listeners.remove(l);
    }

    protected void notifyDataChanged(T data) {
        for (L l : listeners) {
            l.onDataChanged(data);
        }
    }

    protected void notifyLoadFailed(int init1, int init2) {
        for (L l : listeners) {
            l.onLoadFailed(init1, init2);
        }
    }

    /**
     * Sends the index as the first value of a pair, with 0 as the second.
     */
    protected void notifyIndexChanged(int index) {
        notifyLoadFailed(index, 0);
    }

    protected void notifyLoadStarted() {
        for (L l : listeners) {
            l.onLoadStarted();
        }
    }

    /**
     * Unsubscribes from the observable if
     * necessary and not null.
     * @param subscription The subscription to unsubscribe from.
     */
    protected void unsubscribeSafely(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
