package com.lorsatia.app.application.storestates.search.model;

import com.lorsatia.app.framework.model.Product;

import java.util.List;

/**
 * The apps the user opened last, newest first, as the visit history returns them.
 */
public class RecentVisitData {
    public List<RecentVisitProduct> products;

    /**
     * A visited app; it carries the product fields, so it can open the app's details.
     */
    public static class RecentVisitProduct extends Product {
    }
}
