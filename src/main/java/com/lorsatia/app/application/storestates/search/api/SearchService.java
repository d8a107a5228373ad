/*
 * Declares search endpoints where the vertical path segment picks what is searched. A full search
 * is paged by page_index and page_size, while the autocomplete search takes a page size but no
 * page index. Markets go as a single query string, and both return an Observable of SearchResult.
 */
package com.lorsatia.app.application.storestates.search.api;

import com.lorsatia.app.application.storestates.search.model.SearchResult;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface SearchService {

    @GET("/v1.2/{vertical}/search")
    Observable<SearchResult> getSearchResult(@Path("vertical")   String vertical,
                                              @Query("query")        String query,
                                              @Query("markets")      String markets,
                                              @Query("page_index")   int pageIndex,
                                              @Query("page_size")    int pageSize);

    @GET("/v1.2/{vertical}/search/autocomplete")
    Observable<SearchResult> getQuickSearchResult(@Path("vertical")   String vertical,
                                                   @Query("query")         String query,
                                                   @Query("markets")       String markets,
                                                   @Query("page_size")     int pageSize);
}
