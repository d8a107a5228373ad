/*
 * Supplies the content, loading, failure and empty views that ViewStateSwitcher shows for each
 * state.
 */
package com.lorsatia.app.framework.view;

import android.view.View;

public interface StateViewProvider {
    enum ViewState {
        INIT,
        LOADING,
        LOAD_SUCCESS,
        LOAD_FAILED,
        EMPTY
    }

    View getContentView();

    View getLoadingView();

    View getFailureView();

    View getEmptyView();
}
