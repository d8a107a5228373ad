package com.lorsatia.app.framework.viewmodel;

/**
 * Listens to a {@link BaseViewModel}: its data changed, a pair of values (such as an index)
 * changed, or it was released.
 */
public interface ViewModelListener<T> {
    void onDataChanged(T data);

    void onIntPairChanged(int first, int second);

    void onReleased();
}
