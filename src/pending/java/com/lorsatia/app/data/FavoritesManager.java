/*
 * Keeps the user's favorite products as a sorted list, cached in memory and stored as JSON under
 * one SharedPreferences key. init builds the single instance, and its constructor first moves any
 * old-format favorites out of UserSettings; getInstance then hands that instance out. Every change
 * goes through setFavoriteProductList, which sorts the list by market and then by product name,
 * keeps it as the cached list and writes it back. updateFavoriteAccountInfo rebuilds each
 * favorite's parent account from data held by ServerDataCache, preferring account product lists
 * over shared-product owners.
 */
package com.lorsatia.app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorsatia.app.data.model.Account;
import com.lorsatia.app.data.model.AnalyticsProduct;
import com.lorsatia.app.data.model.FavoriteProduct;
import com.lorsatia.app.data.model.Market;
import com.lorsatia.app.data.model.Product;
import com.lorsatia.app.data.model.SharedProduct;
import com.lorsatia.app.data.model.SharedProductOwner;
import com.lorsatia.app.data.model.obsolete.FavouriteProductOld;
import com.lorsatia.app.util.ErrorLogger;
import com.lorsatia.app.util.UserSettings;
import com.google.a.d.h;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FavoritesManager {
    public final static String PREFIX_KEY = "com.lorsatia.app.";
    public static final String FAVORITE_PRODUCTS = PREFIX_KEY + "FAVOURITE_PRODUCTS";
    private static final String FAVORITE_UPLOADED_AS_FOLLOWED = PREFIX_KEY + "FAVORITE_UPLOADED_AS_FOLLOWED";

    public static final String PREF_NAME = "global_favorites";

    private static FavoritesManager sInstance = null;
    /**
     * Cached list; while it is empty, getFavoriteProductList re-reads it from storage.
     */
    private List<FavoriteProduct> mFavoriteProducts;

    private SharedPreferences sp;

    /**
     * Each call builds a new instance, so migration runs again and any previously cached list is
     * dropped.
     */
    public static void init(Context appContext) {
        sInstance = new FavoritesManager(appContext);
    }

    private FavoritesManager(Context appContext) {
        sp = appContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mFavoriteProducts = new ArrayList<FavoriteProduct>();

        // Runs before any read, while the cached list is still empty.
        migrateOldFavorites();
    }

    /*
     * Migrate FavouriteProductOld in UserSettings
     */
    private void migrateOldFavorites() {
        List<FavouriteProductOld> oldFavs = UserSettings.getInstance().getOldFavouriteProducts();
        if (!oldFavs.isEmpty()) {
            for (FavouriteProductOld oldFav : oldFavs) {
                FavoriteProduct favProduct = new FavoriteProduct(oldFav.getFavouriteDate(), oldFav);
                mFavoriteProducts.add(favProduct);
            }
            // The cached list started empty here, so the written list holds only the migrated
            // entries and replaces whatever FAVORITE_PRODUCTS held before.
            setFavoriteProductList(mFavoriteProducts);

            // remove the old favourite products in UserSettings
            UserSettings.getInstance().clearOldFavouriteProducts();
        }
    }

    /**
     * Returns whatever init stored, which is null until init has run.
     */
    public static FavoritesManager getInstance() {
        return sInstance;
    }

    /**
     * A null input or malformed JSON gives an empty list; syntax errors are logged and not thrown.
     */
    public static List<FavoriteProduct> parseFavoriteProductList(String favProductListInString) {
        List<FavoriteProduct> favProductList = new ArrayList<FavoriteProduct>();
        if (favProductListInString != null) {
            try {
                Type type = new h<List<FavoriteProduct>>() {}.getType();
                favProductList = Json2ObjectHelper.getGson().fromJson(favProductListInString, type);
            } catch (JsonSyntaxException e) {
                ErrorLogger.logError(e);
            }
        }
        return favProductList;
    }

    public List<FavoriteProduct> getFavoriteProductList() {
        // An empty cached list means storage is read again, so a user with no favorites triggers a
        // read on every call.
        if (mFavoriteProducts.isEmpty()) {
            mFavoriteProducts = parseFavoriteProductList(
                    sp.getString(FAVORITE_PRODUCTS, null)
            );
        }
        return mFavoriteProducts;
    }

    public void setFavoriteProductList(List<FavoriteProduct> newList) {
        // Sorts the caller's list in place, and that same object becomes the cache, so later edits
        // to it change cached state without saving.
        Collections.sort(newList, new FavoritesComparator());
        mFavoriteProducts = newList;

        String newListStr = Json2ObjectHelper.getGson().toJson(newList);

        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.putString(FAVORITE_PRODUCTS, newListStr);
        // apply() queues the write without blocking the caller.
        spEditor.apply();
    }

    private void addFavoriteProduct(FavoriteProduct product) {
        // A product whose id is already a favorite is ignored, so the list holds no duplicates by
        // id.
        if (!isProductFavorite(product.getProduct())) {
            List<FavoriteProduct> favoriteProductList = getFavoriteProductList();
            favoriteProductList.add(product);
            setFavoriteProductList(favoriteProductList);
        }
    }

    private void removeFavoriteProduct(FavoriteProduct product) {
        List<FavoriteProduct> favoriteProductList = getFavoriteProductList();

        Iterator<FavoriteProduct> iterator = favoriteProductList.iterator();
        while (iterator.hasNext()) {
            // Only the first matching entry is removed, and the list is written back even when
            // nothing matched.
            if (iterator.next().isSameProduct(product)) {
                iterator.remove();
                break;
            }
        }

        setFavoriteProductList(favoriteProductList);
    }

    public void setProductFavoriteStatus(FavoriteProduct favoriteProduct, boolean newFavoriteStatus) {
        if (newFavoriteStatus) {
            addFavoriteProduct(favoriteProduct);
        } else {
            removeFavoriteProduct(favoriteProduct);
        }
    }

    public boolean isProductFavorite(Product product) {
        List<FavoriteProduct> favoriteProductList = getFavoriteProductList();
        for (FavoriteProduct favoriteProduct : favoriteProductList) {
            // Matches by product_id only.
            if (favoriteProduct.isSameProduct(product.product_id)) {
                return true;
            }
        }
        return false;
    }

    public void updateAnalyticsFavorite(AnalyticsProduct analyticsProduct) {
        List<FavoriteProduct> favoriteProductList = getFavoriteProductList();
        for (FavoriteProduct favoriteProduct : favoriteProductList) {
            if (favoriteProduct.isSameProduct(analyticsProduct.product_id)) {
                // Replaces the stored product data of the first match; the list is saved even when
                // no favorite matches.
                favoriteProduct.setProduct(analyticsProduct);
                break;
            }
        }
        setFavoriteProductList(favoriteProductList);
    }

    /*
     * Favorite uploaded as followed product
     */
    public void setFavoriteUploadedAsFollowed() {
        SharedPreferences.Editor spEditor = sp.edit();
        // The flag reads false until this has run.
        spEditor.putBoolean(FAVORITE_UPLOADED_AS_FOLLOWED, true);
        spEditor.apply();
    }

    public boolean isFavoriteUploadedAsFollowed() {
        return sp.getBoolean(FAVORITE_UPLOADED_AS_FOLLOWED, false);
    }

    /*
     * Update parent account id of the favorite products from the cached data
     */
    public boolean updateFavoriteAccountInfo() {
        List<FavoriteProduct> favoriteProductList = getFavoriteProductList();
        Map<String, Integer> cachedSharedApps = getSharedAppsInCache();
        Map<String, Integer> cachedConnectedApps = getConnectedAppsInCache();
        boolean hasChanged = false;

        // Example: a favorite for product p1 with parent 5, where connected apps map p1 to 7, gets
        // parent 7 and sets hasChanged.
        for (FavoriteProduct favoriteProduct : favoriteProductList) {
            String productId = favoriteProduct.getProductId();
            int originalAccountId = favoriteProduct.getParentAccountId();
            // A product found under one of the user's accounts takes precedence over the same
            // product in the shared list.
            if (cachedConnectedApps.containsKey(favoriteProduct.getProductId())) {
                favoriteProduct.setParentAccount(cachedConnectedApps.get(productId));
            } else if (cachedSharedApps.containsKey(favoriteProduct.getProductId())) {
                favoriteProduct.setParentAccount(cachedSharedApps.get(productId));
            } else {
                // A product found in neither cache loses its account info.
                favoriteProduct.removeAccountInfo();
            }
            // Once true, stays true; the result reports whether any parent account id changed.
            hasChanged = hasChanged || (favoriteProduct.getParentAccountId() != originalAccountId);
        }

        // Saved on every call, even when hasChanged is false.
        setFavoriteProductList(favoriteProductList);

        return hasChanged;
    }

    /**
     * Traverse through cached shared product list to map product id to account id
     * */
    private Map<String, Integer> getSharedAppsInCache() {
        Map<String, Integer> appIdAccountIdMap = new HashMap<>() ;
        // get shared product list
        String sharedProductCache = ServerDataCache.getInstance().getSharedProductListFromCacheSync();
        if (!TextUtils.isEmpty(sharedProductCache)) {
            List<SharedProductOwner> sharedProductOwnerList = Json2ObjectHelper.getSharedProductList(sharedProductCache);
            for (SharedProductOwner item : sharedProductOwnerList) {
                for (SharedProduct sharedProduct : item.getProducts()) {
                    // If a product appears under several owners, the last owner read wins the map
                    // entry.
                    appIdAccountIdMap.put(sharedProduct.product_id, item.getOwnerId());
                }
            }
        }
        return appIdAccountIdMap;
    }

    /**
     * Traverse through cached account list to get connected apps and the id of their parent account
     * */
    private Map<String, Integer> getConnectedAppsInCache() {
        List<Account> accountList;
        Map<String, Integer> appIdAccountIdMap = new HashMap<>();

        // get account list
        String accountListCache = ServerDataCache.getInstance().getAccountListFromCacheSync();
        if (!TextUtils.isEmpty(accountListCache)) {
            accountList = Json2ObjectHelper.getAccountList(accountListCache);

            // for every account, get product list to map product id with account id
            for (Account account : accountList) {
                // One cached product list per account; accounts with no cached list add nothing to
                // the map.
                String productListCache = ServerDataCache.getInstance().getProductListFromCacheSync(account.getAccountId());
                if (!TextUtils.isEmpty(productListCache)) {
                    List<AnalyticsProduct> productList = Json2ObjectHelper.getAnalyticsProductList(productListCache);
                    for (AnalyticsProduct product : productList) {
                        // As with shared products, a product listed under several accounts maps to
                        // the last account read.
                        appIdAccountIdMap.put(product.product_id, account.getAccountId());
                    }
                }
            }
        }

        return appIdAccountIdMap;
    }

    public void clearFavorites() {
        // Clears both the cached list and the stored key; the uploaded-as-followed flag is left as
        // it is.
        mFavoriteProducts.clear();

        SharedPreferences.Editor spEditor = sp.edit();
        spEditor.remove(FAVORITE_PRODUCTS);
        spEditor.apply();
    }

    /**
     * Orders by Market.compare on each product's market, then by product name.
     */
    public class FavoritesComparator implements Comparator<FavoriteProduct> {
        @Override
        public int compare(FavoriteProduct lhs, FavoriteProduct rhs) {
            // A null lhs yields 0, and a null rhs yields 1, ordering the non-null lhs after it.
            if (lhs == null) {
                return 0;
            }
            if (rhs == null) {
                return 1;
            }
            int marketCompare = Market.compare(lhs.getMarket(), rhs.getMarket());
            if(marketCompare != 0) {
                return marketCompare;
            } else {
                return lhs.getProductName().compareTo(rhs.getProductName());
            }
        }
    }
}
