/*
 * Gson target for a chart response: the chart's market, vertical and device plus its ranked
 * products, with products starting as an empty list.
 */
package com.lorsatia.app.application.storestates.topcharts.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TopChartProductsContainer {

    @SerializedName("market")
    public String market;

    @SerializedName("vertical")
    public String vertical;

    @SerializedName("device")
    public String device;

    @SerializedName("products")
    public List<TopChartProduct> products = new ArrayList<>();
}
