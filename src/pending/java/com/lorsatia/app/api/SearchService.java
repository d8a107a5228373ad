/*
 * Retrofit interface for full and autocomplete search within a vertical, which is given as a path
 * segment and filtered by markets. Autocomplete takes a page size but no page index.
 */
package com.lorsatia.app.api;

import com.lorsatia.app.data.model.SearchResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface SearchService {
  /**
   * The argument named start is sent as page_index, so callers pass a page index there.
   */
  @GET("/v1.2/{vertical}/search")
  Call<SearchResult> getSearchResult(@Path("vertical") String type,
                                     @Query("query") String searchTerm,
                                     @Query("markets") String market,
                                     @Query("page_index") int start,
                                     @Query("page_size") int count);

  @GET("/v1.2/{vertical}/search/autocomplete")
  Call<SearchResult> getQuickSearchResult(@Path("vertical") String type,
                                          @Query("query") String searchTerm,
                                          @Query("markets") String market,
                                          @Query("page_size") int count);
}
