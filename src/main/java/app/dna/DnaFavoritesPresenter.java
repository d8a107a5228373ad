/*
 * Loads a user's favorite DNA products page by page and keeps a multi-select over them. fetchData
 * asks FavoritesManager for page 0 and loadMoreData asks for the next page. Results come back to
 * onFavoritesLoaded, which filters the products, appends them to data through PaginationState and
 * notifies listeners. Selections live in a map keyed by productId, and each change reports the new
 * count to the IntCallback view. Removals send the chosen products to FavoritesManager as not
 * favorite, and the outcome arrives in onRemoveResult.
 */
package app.dna;

import android.text.TextUtils;

import app.charts.ObservableLoader;
import app.favorites.FavoritesCallback;

import com.lorsatia.app.application.dna.model.DnaData;
import com.lorsatia.app.application.dna.model.DnaResponse;
import com.lorsatia.app.application.favorites.model.CheckFavoriteResponse;
import com.lorsatia.app.application.favorites.model.FavoritesManager;
import com.lorsatia.app.framework.model.LoadMoreable;
import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.utils.PaginationState;
import com.lorsatia.app.framework.view.IntCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DnaFavoritesPresenter extends ObservableLoader<List<DnaData>, DnaListener> implements LoadMoreable, FavoritesCallback
{    
    private int pageSize = 0;
    private PaginationState paginator;
    private boolean favoritesOnly = true;
    /**
     * Total reported by the server before filtering, so it can exceed the number of items actually
     * loaded into data.
     */
    private int totalCount = 0;
    /**
     * Keyed by productId, so it holds at most one entry per product id; it is not pruned when
     * items leave data.
     */
    private Map<String, DnaData> selectedProducts;
    /**
     * Receives the selection count; while it is null, count changes go unreported.
     */
    private IntCallback view;

    private void fetchFavorites(int pageIndex) {
        // Zero or negative falls back to 10: pageSize 0 or -3 requests 10 items per page, while 25
        // requests 25.
        final int size = (pageSize <= 0) ? 10 : pageSize;
        FavoritesManager.getInstance().getFavoriteList(pageIndex, size, this.favoritesOnly, this);
    }

    private void notifyLoadingFinished() {
        for (final DnaListener listener : this.listeners) {
            listener.onLoadingFinished();
        }
    }

    private void notifyLoadingStarted() {
        for (final DnaListener listener : this.listeners) {
            listener.onLoadingStarted();
        }
    }

    private void updateSelectionCount() {
        if (this.view != null) {
            this.view.onIndexChanged(this.selectedProducts.size());
        }
    }
    
    /**
     * Filters the response's own product list in place, so only surviving items reach appendPage;
     * each item first drops its unsupported products, and a null response or list is left alone.
     */
    private void filterResponseProducts(final DnaResponse dnaResponse) {
        if (dnaResponse == null) {
            return;
        }

        final List<DnaData> products = dnaResponse.products;
        if (products == null) {
            return;
        }

        final Iterator<DnaData> iterator = products.iterator();
        while (iterator.hasNext()) {
            final DnaData dnaData = iterator.next();
            dnaData.removeUnsupportedProduct();
            
            // We need to filter universal app without "subproducts"
            if (dnaData.universalApp != null) {
                final List<DnaData.DnaProduct> subProducts = dnaData.subProducts;
                if (subProducts == null || subProducts.size() == 0) {
                    iterator.remove();
                }
            } else {
                // Non-universal items survive only with status 1, and an amazon-appstore item also
                // needs a positive accountId; for example accountId 0 with market amazon-appstore
                // is dropped even with status 1.
                if (dnaData.accountId <= 0 && TextUtils.equals(dnaData.market, "amazon-appstore")) {
                    iterator.remove();
                } else if (dnaData.status != 1) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Takes a productId, the same key toggleSelection stores under.
     */
    public boolean isSelected(final String s) {
        return this.selectedProducts.containsKey(s);
    }

    /**
     * Drops only the first loaded item that isSame matches, from local data only; listeners are
     * not notified and the selection keeps the item.
     */
    public void removeItem(final DnaData dnaData) {
        final Iterator<DnaData> iterator = ((List<DnaData>)this.data).iterator();
        while (iterator.hasNext()) {
            if (iterator.next().isSame(dnaData)) {
                iterator.remove();
                break;
            }
        }
    }
    
    /**
     * Sends all products in one request marking them not favorite; the outcome comes back through
     * onRemoveResult.
     */
    private void removeFavorites(final List<DnaData> list) {
        final List<Product> list2 = new ArrayList<>();
        final Iterator<DnaData> iterator = list.iterator();
        while (iterator.hasNext()) {
            list2.add(iterator.next().getProduct());
        }
        FavoritesManager.getInstance().setProductFavoriteStatus(list2, false, this);

    }
    
    /**
     * A removal that went through reloads the list; a failed one is reported.
     */
    @Override
    public void onRemoveResult(boolean removed) {
        if (removed) {
            notifyLoadingStarted();
        } else {
            notifyLoadingFinished();
        }
    }

    /**
     * Check and add results are not used by this presenter.
     */
    @Override
    public void onCheckResult(CheckFavoriteResponse checkFavoriteResponse) {
    }

    @Override
    public void onFavoritesLoaded(DnaResponse dnaResponse) {
        // A null response leaves data and totalCount untouched and reports loading state 0, 0
        // instead of data.
        if (dnaResponse != null) {
            this.totalCount = dnaResponse.totalProducts;
            this.filterResponseProducts(dnaResponse);
            // Filtering has to happen before this so dropped items never enter data.
            this.paginator.appendPage(dnaResponse, this.data, dnaResponse.products);
            notifyLoadedData(data);
        } else {
            notifyLoadingState(0, 0);
        }
    }

    @Override
    public void onAddResult(boolean b) {
    }

    @Override
    public boolean hasMoreData() {
        return this.paginator.hasNextPage();
    }

    @Override
    public void loadMoreData() {
        // Requests the page after the paginator's current index, for example page 1 after page 0,
        // and does nothing once no next page remains.
        if (this.hasMoreData()) {
            this.fetchFavorites(this.paginator.getPageIndex() + 1);
        }
    }
    
    public void setFavoritesOnly(final boolean favoritesOnly) {
        this.favoritesOnly = favoritesOnly;
    }

    public void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    public void setView(final IntCallback view) {
        this.view = view;
    }

    @Override
    protected void fetchData() {
        this.fetchFavorites(0);
    }

    public DnaFavoritesPresenter() {
        // An ArrayList, because removeItem casts data to a List and removes through its iterator.
        data = new ArrayList<DnaData>();
        pageSize = 0;
        paginator = new PaginationState();
        favoritesOnly = true;
        totalCount = 0;
        selectedProducts = new HashMap<String, DnaData>();
    }
    
    public void clearSelection() {
        this.selectedProducts.clear();
        this.updateSelectionCount();
    }
    
    public void removeFavorite(final DnaData dnaData) {
        this.removeFavorites(Collections.singletonList(dnaData));
    }
    
    public void removeSelected() {
        final List<DnaData> list = new ArrayList<>();
        // Copies the selected values into a new list; the selection itself stays until
        // clearSelection is called.
        list.addAll(this.selectedProducts.values());
        this.removeFavorites(list);
    }
    
    public void toggleSelection(final DnaData dnaData) {
        // Selection is by productId, so any DnaData with the same id toggles the same entry.
        final String productId = dnaData.productId;
        if (this.selectedProducts.containsKey(productId)) {
            this.selectedProducts.remove(productId);
        } else {
            this.selectedProducts.put(dnaData.productId, dnaData);
        }
        this.updateSelectionCount();
    }

    public void toggleSelectAll() {
        // Compares counts only: with fewer selected than loaded, every loaded item is added (3 of
        // 5 becomes 5 of 5); otherwise the selection is cleared.
        if (this.selectedProducts.size() < this.data.size()) {
            final Iterator<DnaData> iterator = this.data.iterator();
            while (iterator.hasNext()) {
                final DnaData dnaData = iterator.next();
                this.selectedProducts.put(dnaData.productId, dnaData);
            }
        } else {
            this.selectedProducts.clear();
        }
        this.updateSelectionCount();
    }
    
    public int getTotalCount() {
        return this.totalCount;
    }
}
