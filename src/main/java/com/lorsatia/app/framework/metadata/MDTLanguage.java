/*
 * Holds one language's metadata split by market name. getMarket creates each MDTMarket on first
 * request, so callers always receive an instance and never null.
 */
package com.lorsatia.app.framework.metadata;

import java.util.HashMap;
import java.util.Map;

public class MDTLanguage {

    public String name;
    public Map<String, MDTMarket> markets;

    public MDTLanguage(String name) {
        this.name = name;
        this.markets = new HashMap<>();
    }

    public MDTMarket getMarket(String marketName) {
        // A null name and the literal text "null" both map to MDTMarket.ALL, so they share one
        // bucket.
        if (marketName == null || marketName.equals("null")) {
            marketName = MDTMarket.ALL;
        }

        MDTMarket market = markets.get(marketName);
        if (market == null) {
            market = new MDTMarket();
            markets.put(marketName, market);
        }

        return market;
    }

}
