/*
 * ConnectionConfigurer returned by create(); leaves every connection unchanged.
 */
package app.analytics2;

import java.net.HttpURLConnection;

class DefaultConnectionConfigurer extends ConnectionConfigurer {

    @Override
    public void configure(HttpURLConnection connection) {
        // Do nothing.
    }
}
