/*
 * Read-only currency record. Gson fills the three private fields from the JSON keys named in
 * @SerializedName, and only getters expose them.
 */
package com.lorsatia.app.framework.metadata;

import com.google.gson.annotations.SerializedName;

public class Currency {

    @SerializedName("currency_code")
    private String currencyCode;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("symbol")
    private String symbol;

    public String getCode() {
        return currencyCode;
    }

    public String getName() {
        return fullName;
    }

    public String getSymbol() {
        return symbol;
    }
}
