package com.lorsatia.app.application.favorites.api;

import com.lorsatia.app.application.dna.model.DnaRequest;
import com.lorsatia.app.application.dna.model.DnaResponse;
import com.lorsatia.app.application.favorites.model.CheckFavoriteResponse;
import com.lorsatia.app.application.favorites.model.FavoriteFailures;
import com.lorsatia.app.application.favorites.model.FavoriteMigrateRequest;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Add, delete and check all send a DnaRequest body. Only add returns per-item failures. Migrate
 * and delete return Void, so only success or error matters. The list is paged through the
 * page_index and page_size query parameters; favorites_only false lists the user's other apps
 * too.
 */
public interface RxFavoritesService {
    /**
     * Migrate favorites.
     */
    @POST("/v1.2/mobile/favorite/migrate")
    Observable<Void> migrateFavorites(@Body FavoriteMigrateRequest request);

    /**
     * Add product to favorite.
     */
    @POST("/v1.2/favorite/add")
    Observable<FavoriteFailures> addToFavorite(
        @Body DnaRequest request
    );

    /**
     * Remove product from favorite.
     */
    @POST("/v1.2/favorite/delete")
    Observable<Void> removeFromFavorite(
        @Body DnaRequest request
    );

    /**
     * Check products in favorite.
     * @return CheckFavoriteResponse
     */
    @POST("/v1.2/favorite/check")
    Observable<CheckFavoriteResponse> checkFavorites(
        @Body DnaRequest request
    );

    /**
     * Get the favorites list.
     * @return DnaResponse
     */
    @GET("/v1.2/mobile/favorite/list")
    Observable<DnaResponse> listFavorites(
        @Query("page_index") int page,
        @Query("page_size") int pageSize,
        @Query("favorites_only") boolean favoritesOnly
    );
}
