/*
 * View contract for product search results, with a hook to clear them.
 */
package search;

import app.charts.BaseView;

import com.lorsatia.app.framework.model.Product;

import java.util.List;

public interface SearchResultView extends BaseView<List<Product>> {
    void clearResults();
}
