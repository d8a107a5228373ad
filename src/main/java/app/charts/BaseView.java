package app.charts;

/**
 * A view that an {@link ObservableLoader} reports to: a load starts, its data arrives, or it fails
 * with an error code and a reason.
 */
public interface BaseView<T> {
    void onLoadStarted();

    void onDataLoaded(T data);

    void onLoadingStateChanged(int error, int reason);
}
