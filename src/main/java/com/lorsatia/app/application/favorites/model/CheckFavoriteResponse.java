/*
 * Holds a favorite-status reply whose "products" list is searched by product id to tell whether
 * one given product is marked favorite.
 */
package com.lorsatia.app.application.favorites.model;

import com.lorsatia.app.framework.model.Product;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckFavoriteResponse {
    @SerializedName("products")
    public List<Response> appList;

    /**
     * Returns the flag of the first entry whose id equals product.productId; a null or empty list,
     * or no match, gives false.
     */
    public boolean isFavorite(Product product) {
        if (appList != null && appList.size() > 0) {
            for (CheckFavoriteResponse.Response reponse : appList) {
                if (reponse.id.equals(product.productId)) {
                    return reponse.favorite;
                }
            }
        }
        return false;
    }

    public static class Response {
        public String id;
        public boolean favorite;
        public String market;
    }
}
