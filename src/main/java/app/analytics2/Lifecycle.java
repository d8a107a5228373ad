package app.analytics2;

/**
 * A component that can be started and shut down.
 */
public interface Lifecycle {
    /**
     * Starts the component.
     */
    void start();

    /**
     * Shuts the component down. It is the inverse of
     * {@link #start()}.
     */
    void shutdown();
}
