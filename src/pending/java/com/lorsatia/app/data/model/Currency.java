/*
 * Read-only holder of a currency's code, full name and symbol; getName returns the full name.
 */
package com.lorsatia.app.data.model;

public class Currency {
    private String currency_code;
    private String full_name;
    private String symbol;

    public String getName() {
        return this.full_name;
    }

    public String getCode() {
        return this.currency_code;
    }

    public String getSymbol() {
        return this.symbol;
    }
}
