/*
 * Maps a type name to a string-to-string map. getType creates and stores an empty map on first
 * lookup, so later writes through the returned map are kept in types.
 */
package com.lorsatia.app.framework.metadata;

import java.util.HashMap;
import java.util.Map;

public class MDTMarket {

    public static final String ALL = "all";

    public Map<String, Map<String, String>> types;

    public MDTMarket() {
        types = new HashMap<>();
    }

    public Map<String, String> getType(String typeName) {
        Map<String, String> type = types.get(typeName);
        if (type == null) {
            type = new HashMap<>();
            types.put(typeName, type);
        }

        return type;
    }

}
