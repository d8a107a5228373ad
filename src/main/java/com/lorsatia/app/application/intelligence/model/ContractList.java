package com.lorsatia.app.application.intelligence.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.parceler.Parcel;

/**
 * Contracts available to the user, plus country and category lists derived from them and sorted.
 */
@Parcel
public class ContractList {
    @SerializedName("contracts")
    List<Contract> mContracts;
    // Derived from the contracts when read, so not written to the cache (read back, they doubled).
    transient List<String> mCountries = new ArrayList<>();
    transient List<String> mIosCategories = new ArrayList<>();
    transient List<String> mGpCategories = new ArrayList<>();

    /**
     * Countries come from the first contract only; a null or empty list leaves them all empty. Per
     * market family, only the first matching contract's categories are kept.
     */
    private void initProperties(List<Contract> contracts) {
        if (contracts == null || contracts.isEmpty()) {
            return;
        }
        mCountries.addAll(contracts.get(0).countries);

        for (Contract contract :
                contracts) {
            // Any market other than these two is treated as iOS.
            if (contract.market.equals("all-android") || contract.market.equals("google-play")) {
                if (mGpCategories.isEmpty()) {
                    mGpCategories.addAll(contract.categories);
                }
            } else {
                if (mIosCategories.isEmpty()) {
                    mIosCategories.addAll(contract.categories);
                }
            }
        }

        Collections.sort(mCountries);
        Collections.sort(mIosCategories);
        Collections.sort(mGpCategories);
    }

    public List<String> getCategoriesForMarket(String market) {
        if ("all-android".equals(market) || "google-play".equals(market)) {
            return mGpCategories;
        } else {
            return mIosCategories;
        }
    }

    /**
     * A null market forces type "iphone" and google-play forces "android"; otherwise the caller's
     * type is matched as given. With no match the first contract is returned, so an empty list
     * throws.
     */
    public Contract getContractByCriteria(String market, String type) {

        // convert into server property value

        if (market != null) {
            if (market.equals("google-play")) {
                type = "android";
            }
        } else {
            // market could be null: iphone on default

            type = "iphone";
        }

        // contract with specified data set

        for (Contract contract : mContracts) {
            if (contract.device.equals(type)) {
                return contract;
            }
        }

        // fall back to the first contract

        return mContracts.get(0);
    }

    public ContractDateRange getContractDateRangeByCriteria(String market, String category) {
        Contract contract = getContractByCriteria(market, category);

        return new ContractDateRange(contract.startDate, contract.endDate);
    }

    public List<String> getCountries() {
        return mCountries;
    }

    public List<Contract> getContracts() {
        return mContracts;
    }

    /**
     * Market codes of the contracts in contract order, repeats kept. Empty when there is no
     * contract.
     */
    public List<String> getAvailableMarkets() {
        List<String> markets = new ArrayList<>();
        if (!isEmpty()) {
            for (Contract contract : mContracts) {
                markets.add(contract.market);
            }
        }
        return markets;
    }

    /**
     * The first contract's market, or null when there is no contract.
     */
    public String getDefaultMarket() {
        return isEmpty() ? null : mContracts.get(0).market;
    }

    public String getDefaultCategory() {

        // Returns "" when there are no iOS categories.
        return mIosCategories.isEmpty() ? "" : mIosCategories.get(0);
    }

    /**
     * Returns country unchanged if listed. Otherwise it returns "WW" if present, else the first
     * sorted country, else "".
     */
    public String getDefaultCountry(String country) {
        if (!mCountries.contains(country)) {
            if (hasWorldWide())
            {
                country = "WW";
            }
            else
                if (mCountries.size() > 0) {
                    country = mCountries.get(0);
                } else
                    country = "";
        }
        return country;
    }

    public boolean hasWorldWide() {
        return mCountries.contains("WW");
    }

    public boolean isEmpty() {
        return mContracts == null || mContracts.isEmpty();
    }

    public void setContracts(List<Contract> contracts) {
        // Call once: a second call appends the countries again.
        mContracts = new ArrayList<>(contracts);
        initProperties(contracts);
    }

    public static class ContractListDeserializer implements JsonDeserializer<ContractList> {

        @Override
        public ContractList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A plain Gson has no deserializer registered, so parsing does not recurse back into
            // this method. The derived lists are filled from the parsed contracts afterwards.
            Gson gson = new Gson();

            ContractList contractList = gson.fromJson(json, ContractList.class);

            // finish with the full list
            contractList.initProperties(contractList.mContracts);

            return contractList;
        }
    }
}
