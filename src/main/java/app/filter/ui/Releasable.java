package app.filter.ui;

/**
 * Something that holds preferences registered for changes and lets them go on request.
 */
public interface Releasable {
    void detachPreferences();
}
