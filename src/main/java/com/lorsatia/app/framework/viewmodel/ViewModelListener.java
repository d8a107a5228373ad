package com.lorsatia.app.framework.viewmodel;

/**
 * Listens to a {@link BaseViewModel}: its data changed, a pair of values (such as an index)
 * changed, or a load started.
 */
public interface ViewModelListener<T> {
    void onDataChanged(T data);

    void onIntPairChanged(int first, int second);

    void onLoadStarted();
}
