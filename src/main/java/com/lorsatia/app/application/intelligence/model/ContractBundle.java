package com.lorsatia.app.application.intelligence.model;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Represent a collection of intelligence contracts
 */
public class ContractBundle {
    private List<ContractList> mContractLists = new ArrayList<>();

    /**
     * Null lists are skipped, so the bundle only ever holds non-null lists.
     */
    public ContractBundle(ContractList... contractLists) {
        for (ContractList contractList : contractLists) {
            if (contractList != null) {
                mContractLists.add(contractList);
            }
        }
    }

    /**
     * Models that are null or have no contract list add nothing.
     */
    public ContractBundle(IntelligenceContractModel... models) {
        for (IntelligenceContractModel model : models) {
            if (model != null && model.getContractList() != null) {
                mContractLists.add(model.getContractList());
            }
        }
    }

    /**
     * Collect market codes from contract list
     * @return the market codes found in the existing contract lists
     */
    public List<String> getMarketCodes() {
        // Markets of every held list feed the result, excluding the aggregated all-android market.
        return Observable.from(mContractLists)
            .flatMap(contractList -> Observable.from(contractList.getAvailableMarkets()))
            .distinct()
            // Leave out the aggregated all-android market
            .filter((Func1<String, Boolean>) s -> !s.equals("all-android"))
            .toList()
            .toBlocking()
            .single();
    }

    /**
     * Collect category codes from contract list and market code
     * @return the category codes found in the existing contract lists
     */
    public List<String> getCategoryCodes(String marketCode) {
        return Observable.from(mContractLists)
            .flatMap(contractList -> Observable.from(contractList.getCategoriesForMarket(marketCode)))
            .distinct()
            .toList()
            .toBlocking()
            .single();
    }

    /**
     * Collect country codes from contract list
     * @return the country codes found in the existing contract lists
     */
    public List<String> getCountryCodes() {
        return Observable.from(mContractLists)
            .flatMap(contractList -> Observable.from(contractList.getCountries()))
            .distinct()
            .toList()
            .toBlocking()
            .single();
    }

    /**
     * Get the default market code of the first contract list
     * @return default market code
     */
    public String getDefaultMarketCode() {
        // Only the first list is consulted; an empty bundle gives null.
        if (!mContractLists.isEmpty()) {
            return mContractLists.get(0).getDefaultMarket();
        }

        return null;
    }

    /**
     * Get the default country code of the first contract list
     * @return default country code
     */
    public String getDefaultCountryCode() {
        // Like the default market, this reads only the first list and gives null when the bundle
        // is empty. No preferred country is given, so the list's own default applies.
        if (!mContractLists.isEmpty()) {
            return mContractLists.get(0).getDefaultCountry(null);
        }

        return null;
    }

    /**
     * Get the default category of a market
     * @param marketCode A marketCode defined in {@link com.lorsatia.app.framework.metadata.Market}
     * @return default category of a given market code
     */
    public String getCategoryCode(String marketCode) {
        // Lists and contracts are searched in order, and the first contract whose market matches
        // wins. Null is returned when nothing matches.
        for (ContractList list : mContractLists) {
            for (Contract contract : list.getContracts()) {
                if (contract.getMarket().toString()
                    .equals(marketCode)) {
                    return contract.getDefaultCategory();
                }
            }
        }

        return null;
    }
}
