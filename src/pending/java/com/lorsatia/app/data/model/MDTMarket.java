package com.lorsatia.app.data.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds string maps grouped by type name.
 */
public class MDTMarket {
    public static final String ALL = "all";
    public Map<String, Map<String, String>> types;

    public MDTMarket() {
        this.types = new HashMap();
    }

    /**
     * Get-or-create lookup: an unknown type gets a new empty map stored under it, so callers can
     * add to the result directly.
     */
    public Map<String, String> getType(String type) {
        Map value = (Map) this.types.get(type);
        if (value == null) {
            value = new HashMap();
            this.types.put(type, value);
        }
        return value;
    }
}
