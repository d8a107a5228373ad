package com.lorsatia.app.intel;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.lorsatia.app.application.intelligence.model.ContractList;
import com.lorsatia.app.framework.utils.Json2ObjectHelper;

import org.junit.Test;

import java.util.Arrays;

/**
 * What the lists and their filters take from the account's contracts: the countries and
 * categories offered (per market family), the default country, the contract of a market and
 * device; and the same after the list has been cached and read back.
 */
public class ContractRulesTest {
    private static final String CONTRACTS = "{\"contracts\": ["
            + "{\"market\": \"ios\", \"device\": \"iphone\", \"countries\": [\"US\", \"WW\", \"GB\"],"
            + " \"categories\": [\"Overall>Games\", \"Overall\"], \"start_date\": \"2026-06-01\", \"end_date\": \"2026-12-12\"},"
            + "{\"market\": \"ios\", \"device\": \"ipad\", \"countries\": [\"US\", \"WW\", \"GB\"],"
            + " \"categories\": [\"Overall\"], \"start_date\": \"2026-07-01\", \"end_date\": \"2026-12-12\"},"
            + "{\"market\": \"google-play\", \"device\": \"android\", \"countries\": [\"US\", \"WW\", \"GB\"],"
            + " \"categories\": [\"Overall>Productivity\", \"Overall\"], \"start_date\": \"2026-08-01\", \"end_date\": \"2026-12-10\"}]}";

    private final Gson gson = Json2ObjectHelper.getGson();

    @Test
    public void listsAndDefaultsComeFromTheContracts() {
        ContractList list = gson.fromJson(CONTRACTS, ContractList.class);
        assertEquals(Arrays.asList("GB", "US", "WW"), list.getCountries());
        assertEquals(Arrays.asList("Overall", "Overall>Games"), list.getCategoriesForMarket("ios"));
        assertEquals(Arrays.asList("Overall", "Overall>Productivity"), list.getCategoriesForMarket("google-play"));
        assertEquals("GB", list.getDefaultCountry("GB"));
        assertEquals("WW", list.getDefaultCountry("FR"));
        assertEquals(Arrays.asList("ios", "ios", "google-play"), list.getAvailableMarkets());
    }

    @Test
    public void contractOfMarketAndDevice() {
        ContractList list = gson.fromJson(CONTRACTS, ContractList.class);
        assertEquals("2026-07-01", list.getContractDateRangeByCriteria("ios", "ipad").getStartDate());
        // Google Play has one device, whatever the filter held; an unknown device takes the first.
        assertEquals("2026-12-10", list.getContractDateRangeByCriteria("google-play", "iphone").getEndDate());
        assertEquals("2026-06-01", list.getContractDateRangeByCriteria("ios", "watch").getStartDate());
    }

    @Test
    public void cachedListReadsBackTheSame() {
        ContractList cached = gson.fromJson(gson.toJson(gson.fromJson(CONTRACTS, ContractList.class), ContractList.class), ContractList.class);
        assertEquals(Arrays.asList("GB", "US", "WW"), cached.getCountries());
        assertEquals(Arrays.asList("Overall", "Overall>Games"), cached.getCategoriesForMarket("ios"));
        assertEquals(3, cached.getContracts().size());
    }
}
