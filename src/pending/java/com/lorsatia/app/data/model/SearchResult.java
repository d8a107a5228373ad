package com.lorsatia.app.data.model;

import java.util.List;

/**
 * Search results as a list of products, plus whatever PaginationData carries.
 */
public class SearchResult extends PaginationData {
    public List<Product> products;
}
