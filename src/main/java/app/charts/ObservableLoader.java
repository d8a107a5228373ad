/*
 * ViewModel base that keeps a listener list and the last loaded data. load notifies listeners that
 * loading started, then runs the subclass's fetchData, which reports back through the notify
 * methods.
 */
package app.charts;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * An observable ViewModel
 */
public abstract class ObservableLoader<T, L extends BaseView<? super T>> extends ViewModel {
    protected List<L> listeners = new ArrayList<>();
    protected T data;

    public void addListener2(L listener) {
        // A listener already present is not added again, so each event reaches it once.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    protected void dispose(Subscription subscription) {
        // Skips null subscriptions and those for which isUnsubscribed() is true.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();
    }

    public T getData() {
        return data;
    }

    protected abstract void fetchData();

    protected void notifyLoading(int error) {
        // Reports the given error code with reason 0.
        notifyLoadingState(error, 0);
    }

    protected void notifyLoadingState(int error, int reason) {
        for(L listener : listeners) listener.onLoadingStateChanged(error, reason);
    }

    protected void notifyStarted() {
        for(L listener : listeners) listener.onLoadStarted();
    }

    protected void notifyLoadedData(T data) {
        for(L listener : listeners) listener.onDataLoaded(data);
    }

    public void load() {
        notifyStarted();
        fetchData();
    }

    public void removeListener(L listener) {
        listeners.remove(listener);
    }

}
