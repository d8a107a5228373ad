/*
 * Holds one page of product search results, with the paging fields inherited from PaginationData.
 */
package com.lorsatia.app.application.storestates.search.model;

import com.lorsatia.app.framework.model.PaginationData;
import com.lorsatia.app.framework.model.Product;

import java.util.List;

public class SearchResult extends PaginationData {
    public List<Product> products;
}
