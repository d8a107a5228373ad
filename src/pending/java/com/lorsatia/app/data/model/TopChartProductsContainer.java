/*
 * Groups top-chart products for one market, device and vertical, and the product list starts out
 * empty.
 */
package com.lorsatia.app.data.model;

import java.util.ArrayList;
import java.util.List;

public class TopChartProductsContainer {
    public String market;
    public String device;
    public String vertical;
    public List<TopChartProduct> products = new ArrayList<>();
}
