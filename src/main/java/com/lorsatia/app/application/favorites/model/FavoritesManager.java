/*
 * Keeps a process-wide favorites helper that talks to the favorites service and mirrors favorite
 * product ids in a small file cache. init must store a Context before the first getInstance, since
 * the constructor opens the cache file and loads it into an in-memory id set. getFavoriteList
 * refreshes that set from each successful list response, and checkProductFavoriteStatus answers
 * from the set first and then from the server. Add and remove requests send product id and market
 * pairs and report a boolean to the given callback on the main thread.
 */
package com.lorsatia.app.application.favorites.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.favorites.FavoritesCallback;
import app.network.SchedulerProvider;
import app.network.ServiceFactory;
import rx.Observable;
import app.storage.FileStore;
import app.storage.IoUtils;

import com.lorsatia.app.application.dna.model.DnaRequest;
import com.lorsatia.app.application.dna.model.DnaResponse;
import com.lorsatia.app.application.favorites.api.RxFavoritesService;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class FavoritesManager {
    private static final String PREFIX_KEY = "com.lorsatia.app.";

    private static final String PREF_NAME = "global_favorites";
    private static final String FAVORITE_PRODUCTS = PREFIX_KEY + "FAVOURITE_PRODUCTS";
    /**
     * Action and extra key of the broadcast built by favoriteIntent; FavoriteAppsFragment listens
     * for this action and reads the extra as whether the change was an add.
     */
    public static final String FAVORITE_ACTION = "favorite_action";
    public static final String FAVORITE_ACTION_ADD = "favorite_action_add";
    private static final String FAVORITE_CACHE = "favorite_cache";

    private static FavoritesManager sInstance;
    private static Context sContext;

    private FileStore mFileCache;
    /**
     * Ids mirrored from the cache file, where they are stored joined with ':' separators.
     */
    private HashSet<String> mFavoriteSet = new HashSet<>();

    private FavoritesManager() {
        mFileCache = new FileStore(sContext, FAVORITE_CACHE);
        mFavoriteSet = readCache();
    }

    /**
     * Creates the instance lazily on first call, using whatever Context init stored beforehand.
     */
    public static FavoritesManager getInstance() {
        if (sInstance == null) {
            sInstance = new FavoritesManager();
        }
        return sInstance;
    }

    public static void init(Context context) {
        sContext = context;
    }

    public static Intent favoriteIntent(boolean isAddAction) {
        Intent intent = new Intent(FAVORITE_ACTION);
        intent.putExtra(FAVORITE_ACTION_ADD, isAddAction);
        return intent;
    }

    /**
     * Concat subscribes to the cache check first and to the remote check only after it completes,
     * so a cached favorite makes the callback fire first with the local result and then with the
     * server's reply; an uncached product gets only the server result. Any error reports null.
     */
    public void checkProductFavoriteStatus(Product product, FavoritesCallback callback) {
        Observable<CheckFavoriteResponse> observableZip = Observable.concat(
                checkProductFavoriteStatusInCache(product),
                checkProductFavoriteStatusInRemote(product));
        observableZip.subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(callback::onCheckResult, error -> {
                    callback.onCheckResult(null);
                });
    }

    /**
     * Empties both the in-memory set and the file, which is overwritten with an empty string.
     */
    public void clear() {
        mFavoriteSet.clear();
        writeCache("");
    }

    /**
     * Splits the whole file content on ':' into a new set, so repeated ids collapse into one
     * entry.
     */
    public HashSet<String> readCache() {
        String content = IoUtils.readAll(mFileCache.openReader());
        HashSet<String> data = new HashSet<>();
        data.addAll(Arrays.asList(content.split(":")));
        return data;
    }

    public void setProductFavoriteStatus(Product product, boolean isFavorite, FavoritesCallback callback) {
        setProductFavoriteStatus(Collections.singletonList(product), isFavorite, callback);
    }

    /**
     * A null or empty list does nothing and the callback is never called.
     */
    public void setProductFavoriteStatus(List<Product> product, boolean isFavorite, FavoritesCallback callback) {
        if (product != null && product.size() != 0) {
            if (isFavorite) {
                addProductFavorite(product, callback);
            } else {
                removeProductFavorite(product, callback);
            }
        }
    }

    /**
     * Reads a JSON list of FavoriteProduct from private shared preferences and turns it into
     * objects with the app's Gson instance.
     */
    private static List<FavoriteProduct> getLocalFavoriteProductList(Context context) {
        String json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(FAVORITE_PRODUCTS, null);
        Type type = new TypeToken<List<FavoriteProduct>>() {
        }.getType();
        return Json2ObjectHelper.getGson().fromJson(json, type);
    }

    /**
     * On success the response first replaces the cached id set and then reaches the callback; on
     * error the callback receives null.
     */
    public void getFavoriteList(int offset, int limit, boolean exportOnly, FavoritesCallback callback) {
        ServiceFactory.createPrimaryService(RxFavoritesService.class)
                .listFavorites(offset, limit, exportOnly)
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(response -> {
                    saveCache(response);
                    callback.onFavoritesLoaded(response);
                }, error -> {
                    callback.onFavoritesLoaded(null);
                });
    }

    private void addProductFavorite(List<Product> app, FavoritesCallback callback) {
        ServiceFactory.createPrimaryService(RxFavoritesService.class)
                .addToFavorite(createDnaRequest(app))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(failures -> {
                    // A single failed app makes the whole batch report false, even if others
                    // succeeded; a null body or an empty failure list reports true.
                    if (failures != null) {
                        if (failures.failedApps != null && failures.failedApps.size() > 0) {
                            callback.onAddResult(false);
                            return;
                        }
                    }
                    callback.onAddResult(true);
                }, error -> {
                    callback.onAddResult(false);
                });
    }

    /**
     * Emits a made-up favorite=true response only when the id is in the cached set; otherwise
     * emits nothing, so concat moves straight on to the remote check.
     */
    private Observable<CheckFavoriteResponse> checkProductFavoriteStatusInCache(Product app) {
        if (mFavoriteSet.size() == 0) {
            return Observable.empty();
        }
        if (mFavoriteSet.contains(app.productId)) {
            CheckFavoriteResponse checkFavoriteResponse = new CheckFavoriteResponse();
            checkFavoriteResponse.appList = new ArrayList<>();
            CheckFavoriteResponse.Response response = new CheckFavoriteResponse.Response();
            response.id = app.productId;
            response.market = app.market;
            response.favorite = true;
            checkFavoriteResponse.appList.add(response);
            return Observable.just(checkFavoriteResponse);
        } else {
            return Observable.empty();
        }
    }

    private Observable<CheckFavoriteResponse> checkProductFavoriteStatusInRemote(Product app) {
        return ServiceFactory.createPrimaryService(RxFavoritesService.class)
                .checkFavorites(createDnaRequest(Collections.singletonList(app)));
    }

    /**
     * Builds one request entry per product, in list order, carrying its id and market.
     */
    private DnaRequest createDnaRequest(List<Product> app) {
        DnaRequest dnaRequest = new DnaRequest();
        for (Product product : app) {
            DnaRequest.RequestData data = new DnaRequest.RequestData();
            data.id = product.productId;
            data.market = product.market;
            dnaRequest.mAppList.add(data);
        }
        return dnaRequest;
    }

    private void removeProductFavorite(List<Product> app, FavoritesCallback callback) {
        ServiceFactory.createPrimaryService(RxFavoritesService.class)
                .removeFromFavorite(createDnaRequest(app))
                .subscribeOn(SchedulerProvider.getIoScheduler())
                .observeOn(SchedulerProvider.getMainThreadScheduler())
                .subscribe(failures -> {
                    // Reports true for any reply that arrives; only a stream error reports false.
                    callback.onRemoveResult(true);
                }, error -> {
                    callback.onRemoveResult(false);
                });
    }

    /**
     * Replaces the set with the response's ids; an empty result clears the file, otherwise the ids
     * are joined with ':', e.g. a set of a and b is written as "a:b" in set iteration order.
     */
    private void saveCache(DnaResponse response) {
        mFavoriteSet.clear();
        mFavoriteSet = response.getAllProductsId();
        if (mFavoriteSet.size() == 0) {
            clear();
            return;
        }
        String favoriteId = TextUtils.join(":", mFavoriteSet);
        writeCache(favoriteId);
    }

    /**
     * Overwrites the whole cache file with the value.
     */
    private void writeCache(String value) {
        IoUtils.writeQuietly(mFileCache.openWriter(), value);
    }
}
