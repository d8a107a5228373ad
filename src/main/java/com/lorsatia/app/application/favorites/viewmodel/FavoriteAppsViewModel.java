/*
 * Holds a paged list of favourite apps loaded through FavoritesManager, plus a selection keyed by
 * product id that drives bulk unfavouriting. loadData asks for page 0, loadMoreData asks for the
 * next page only while the paginator reports one, and onFavoritesLoaded filters each response,
 * appends it through the paginator and notifies listeners. Every selection change reports the
 * selected count through the optional IntCallback. Unfavouriting sends the products to
 * FavoritesManager with this object as the callback, and onAddResult turns that manager's answer
 * into select-all or clear-all calls on listeners.
 */
package com.lorsatia.app.application.favorites.viewmodel;

import android.text.TextUtils;

import com.lorsatia.app.application.dna.model.DnaData;
import com.lorsatia.app.application.dna.model.DnaResponse;
import com.lorsatia.app.application.favorites.model.CheckFavoriteResponse;
import com.lorsatia.app.application.favorites.model.FavoritesManager;
import com.lorsatia.app.framework.model.LoadMoreable;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.PaginationState;
import com.lorsatia.app.framework.view.IntCallback;
import com.lorsatia.app.framework.viewmodel.BaseViewModel;

import app.favorites.FavoritesCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FavoriteAppsViewModel extends BaseViewModel<List<DnaData>, FavoriteAppsListener> implements FavoritesCallback, LoadMoreable {
    private PaginationState paginator;

    /**
     * Keyed by productId, so one product can be selected at most once however often it is added.
     */
    private Map<String, DnaData> selectedItems;
    private IntCallback callback;

    public FavoriteAppsViewModel() {
        data = new ArrayList<>();
        paginator = new PaginationState();
        selectedItems = new HashMap<>();
    }

    public void setCallback(IntCallback callback) {
        this.callback = callback;
    }

    /**
     * Flips membership of this item's productId and reports the new count; calling it twice with
     * the same id leaves the selection unchanged.
     */
    public void toggleSelection(DnaData data) {
        String productId = data.productId;

        if (selectedItems.containsKey(productId)) {
            selectedItems.remove(productId);
        } else {
            selectedItems.put(data.productId, data);
        }

        notifySelectionChanged();
    }

    public boolean isSelected(String id) {
        return selectedItems.containsKey(id);
    }

    public void clearSelection() {
        selectedItems.clear();
        notifySelectionChanged();
    }

    public void selectAll() {
        // select all if not all selected, clear otherwise
        if (selectedItems.size() < data.size()) {
            for (DnaData favoriteApp : data) {
                selectedItems.put(favoriteApp.productId, favoriteApp);
            }
        } else {
            selectedItems.clear();
        }

        notifySelectionChanged();
    }

    /**
     * Does nothing until setCallback has supplied a callback.
     */
    private void notifySelectionChanged() {
        if (callback != null) {
            callback.onIndexChanged(selectedItems.size());
        }
    }

    /**
     * Copies the selected values into a new list; the selection itself is not cleared here.
     */
    public void unfavoriteSelected() {
        List<DnaData> apps = new ArrayList<>();
        apps.addAll(selectedItems.values());
        unfavoriteProducts(apps);
    }

    public void unfavorite(DnaData app) {
        unfavoriteProducts(Collections.singletonList(app));
    }

    /**
     * Removes only the first row that isSame matches; the selection map keeps any entry for that
     * product.
     */
    public void removeItem(DnaData target) {
        for (Iterator<DnaData> i = data.iterator(); i.hasNext(); ) {
            DnaData item = i.next();
            if (item.isSame(target)) {
                i.remove();
                break;
            }
        }
    }

    /**
     * Maps each item to its Product and sends one request marking all of them as not favourite.
     */
    private void unfavoriteProducts(List<DnaData> apps) {
        List<Product> products = new ArrayList<>();
        for (DnaData app : apps) {
            products.add(app.getProduct());
        }
        FavoritesManager.getInstance().setProductFavoriteStatus(products, false, this);
    }

    @Override
    protected void loadData() {
        fetchPage(0);
    }

    private void notifySelectAll() {
        for (FavoriteAppsListener listener : listeners) {
            listener.selectAll();
        }
    }

    private void notifyClearAll() {
        for (FavoriteAppsListener listener : listeners) {
            listener.clearAll();
        }
    }

    @Override
    public void loadMoreData() {
        // Requests the page one past the paginator's current index, and nothing at all once it
        // reports no next page.
        if (hasMoreData()) {
            fetchPage(paginator.getPageIndex() + 1);
        }
    }

    @Override
    public boolean hasMoreData() {
        return paginator.hasNextPage();
    }

    private void fetchPage(int page) {
        // Page size is fixed at 20, only favourites are listed, and this view model is the
        // callback for the result.
        FavoritesManager.getInstance().getFavoriteList(page, 20, true, this);
    }

    /**
     * Filters the response in place before it is appended. Items without universalApp are dropped
     * when accountId is zero or less on the "amazon-appstore" market, or else when status is not
     * 1; items with universalApp are dropped when subProducts is null or empty.
     * removeUnsupportedProduct runs first, so these checks see its result.
     */
    private void removeInvalidProducts(DnaResponse response) {
        if (response != null && response.products != null) {
            // An explicit iterator is used so items can be removed while looping.
            Iterator<DnaData> it = response.products.iterator();
            while (it.hasNext()) {
                DnaData item = it.next();

                item.removeUnsupportedProduct();

                if (item.universalApp == null) {
                    if (item.accountId <= 0 && TextUtils.equals(item.market, "amazon-appstore")) {
                        it.remove();
                    } else if (item.status != 1) {
                        it.remove();
                    }
                } else {
                    if (item.subProducts == null || item.subProducts.size() == 0) {
                        it.remove();
                    }
                }
            }
        }
    }

    @Override
    public void onAddResult(boolean success) {
        // A successful add tells listeners to select all, a failed one tells them to clear.
        if (success) {
            notifySelectAll();
        } else {
            notifyClearAll();
        }
    }

    @Override
    public void onCheckResult(CheckFavoriteResponse response) {
    }

    @Override
    public void onFavoritesLoaded(DnaResponse response) {
        // A null response reports a load failure and leaves data and the paginator untouched.
        if (response != null) {
            // Filtering runs before appending so dropped items never reach data or the listeners.
            removeInvalidProducts(response);
            paginator.appendPage(response, data, response.products);
            notifyDataChanged(data);
        } else {
            notifyLoadFailed(0, 0);
        }
    }

    @Override
    public void onRemoveResult(boolean success) {
    }
}
