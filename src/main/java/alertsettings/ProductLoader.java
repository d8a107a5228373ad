package alertsettings;

import com.lorsatia.app.framework.model.Product;

/*
 * Supplies the header of an alert's detail screen: the app (or app group) the alert watches.
 */
public interface ProductLoader {
    interface OnProductLoadedListener {
        void onProductLoaded(Product product);
    }

    // Calls the listener once the product is known.
    void load(OnProductLoadedListener listener);

    boolean isAppGroup();

    String getIconUrl();

    String getTitle();

    String getLine1Info();

    // The market code, for the header's market icon.
    String getMarketIcon();
}
