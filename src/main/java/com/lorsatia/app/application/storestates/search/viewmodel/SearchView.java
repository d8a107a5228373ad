package com.lorsatia.app.application.storestates.search.viewmodel;

import com.lorsatia.app.framework.model.Product;
import com.lorsatia.app.framework.viewmodel.ViewModelListener;

import java.util.List;

/**
 * Listens to a {@link SearchViewModel}; onDataCleared comes when an empty query drops the results.
 */
public interface SearchView extends ViewModelListener<List<Product>> {
    void onDataCleared();
}
