/*
 * Holds a product's in-app purchase items and maps a SKU to its display name.
 */
package com.lorsatia.app.application.analytics.model;

import java.util.List;

public class IapData {

    public List<IapItem> iaps;

    /**
     * Returns the name of the first item whose sku equals label, or label itself when there is no
     * list or no match.
     */
    public String translate(final String label) {
        if (iaps == null) return label;
        for (IapItem item : iaps) {
            if (item.sku.equals(label)) {
                return item.name;
            }
        }
        return label;
    }

    public static class IapItem {
        public String sku;
        public String name;
        public String type;
    }
}
