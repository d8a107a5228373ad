package datasource;

import android.content.Context;

/**
 * Holds the data-source provider that AAApplication registers at start (a test application can
 * register another one by overriding AAApplication.initDataSource).
 */
public final class DataSourceRegistry {
    private static DataSourceProvider provider;

    private DataSourceRegistry() {
    }

    /**
     * The context is the application; the default provider needs none of it.
     */
    public static void register(Context context, DataSourceProvider dataSourceProvider) {
        provider = dataSourceProvider;
    }

    public static DataSourceProvider getProvider() {
        return provider;
    }
}
