package app.analytics2;

import java.net.HttpURLConnection;

/**
 * Allows clients to configure the underlying HttpURLConnection.
 */
public abstract class ConnectionConfigurer {
    /**
     * Declares HeapException although this body never throws it, so callers must still catch it.
     */
    public static ConnectionConfigurer create() throws HeapException {
        return new DefaultConnectionConfigurer();
    }

    /**
     * Configures the target HttpURLConnection.
     *
     * @param conn The connection to configure.
     */
    public abstract void configure(HttpURLConnection conn);
}
