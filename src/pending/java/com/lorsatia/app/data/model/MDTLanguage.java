package com.lorsatia.app.data.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Named language that holds its markets by key.
 */
public class MDTLanguage {
    public String name;
    public Map<String, MDTMarket> markets;

    public MDTLanguage(String name) {
        this.name = name;
        this.markets = new HashMap();
    }

    /**
     * Get-or-create lookup: null or the text null maps to the all market, and a missing market is
     * created and stored, so the result is never null.
     */
    public MDTMarket getMarket(String market) {
        if (market == null || market.equals("null")) {
            market = "all";
        }
        MDTMarket value = (MDTMarket) this.markets.get(market);
        if (value != null) {
            return value;
        }
        value = new MDTMarket();
        this.markets.put(market, value);
        return value;
    }
}
