/*
 * Checks the display rules for chart rows and the favourites list in plain JUnit, with no device.
 * A chart product's rank_variation picks both its arrow image and its label. The favourites
 * presenter filters a parsed page down to the rows it shows while keeping the page's total count.
 */
package com.lorsatia.app.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsatia.app.R;
import com.lorsatia.app.application.dna.model.DnaData;
import com.lorsatia.app.application.dna.model.DnaResponse;
import com.lorsatia.app.application.storestates.topcharts.model.TopChartProduct;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.dna.DnaFavoritesPresenter;

/** The rules the chart rows and the favourites list rest on. */
public class ChartRulesTest {

    /**
     * Makes a product whose only set field is the rank change. A null change makes isNew() true.
     */
    private static TopChartProduct moved(Integer variation) {
        TopChartProduct product = new TopChartProduct();
        product.rank_variation = variation;
        return product;
    }

    @Test
    public void anAppNewToTheChartShowsTheNewMarkAndNoNumber() {
        TopChartProduct product = moved(null);
        assertTrue(product.isNew());
        assertEquals(R.drawable.new_up_arrow, product.getRankVariationImage());
        // An app new to the chart shows only the mark; its label is empty.
        assertEquals("", product.getRankVariationText());
    }

    @Test
    public void aMoveShowsItsDirectionAndSizeLargeOnesInThousands() {
        assertEquals(R.drawable.rank_up_icon, moved(3).getRankVariationImage());
        assertEquals("3", moved(3).getRankVariationText());
        assertEquals(R.drawable.rank_down_icon, moved(-2500).getRankVariationImage());
        // The sign picks the arrow and the size picks the label: -2500 gives the down icon and
        // "2k+", while 3 gives the up icon and "3".
        assertEquals("2k+", moved(-2500).getRankVariationText());
        // No move gives image 0, meaning no drawable, and an empty label.
        assertEquals(0, moved(0).getRankVariationImage());
        assertEquals("", moved(0).getRankVariationText());
    }

    @Test
    public void theFavouritesListKeepsOnlyLiveApps() {
        // Of the four products, only 1 is kept. Product 2 has status 0, product 3 is on another
        // store and carries an account_id, and product 4 carries universal_app and sub_products.
        DnaResponse response = new Gson().fromJson("{\"page_index\": 0, \"page_num\": 1, \"total_products\": 4, \"products\": ["
                + "{\"product_id\": \"1\", \"market\": \"ios\", \"status\": 1},"
                + "{\"product_id\": \"2\", \"market\": \"ios\", \"status\": 0},"
                + "{\"product_id\": \"3\", \"market\": \"amazon-appstore\", \"status\": 1, \"account_id\": 0},"
                + "{\"product_id\": \"4\", \"market\": \"ios\", \"status\": 1, \"universal_app\": {}, \"sub_products\": []}"
                + "]}", DnaResponse.class);
        DnaFavoritesPresenter presenter = new DnaFavoritesPresenter();
        presenter.onFavoritesLoaded(response);
        List<String> ids = new ArrayList<>();
        for (DnaData data : presenter.getData()) ids.add(data.productId);
        assertEquals(List.of("1"), ids);
        // The total is the page's total_products (4), not the number of rows kept (1).
        assertEquals(4, presenter.getTotalCount());
    }
}
