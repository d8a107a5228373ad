package com.lorsatia.app.framework.viewmodel;

/**
 * Listens to a {@link BaseViewModel}: its data changed, a load failed with a pair of values (such
 * as an index or an error code), or a load started.
 */
public interface ViewModelListener<T> {
    void onDataChanged(T data);

    void onLoadFailed(int first, int second);

    void onLoadStarted();
}
