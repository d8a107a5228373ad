package alert.settings;

/*
 * Callback methods for handling alert list changes.
 */
public interface AlertListCallback {
    // Called when an update action has passed. The params correspond to the loaders that are updated.
    void onLoaded(boolean isAppLoaded, boolean isAppGroupLoaded, boolean isMarketLoaded);

    // Called when an update action has failed. The params correspond to the loaders that are updated.
    void onLoadFailed(boolean isAppLoaded, boolean isAppGroupLoaded, boolean isMarketLoaded);

    // Called when a delete action has passed.
    void onDeleted();

    // Called when a delete action has failed.
    void onDeleteFailed();
}
