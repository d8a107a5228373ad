/*
 * Retrofit interface for following, unfollowing, checking and listing the objects of one object
 * type that the current user follows. The three form-encoded POSTs send the same two fields,
 * obj_type and obj_ids. Each takes one type string and one string of ids. The GET pages through
 * followings with max_score and count.
 */
package com.lorsatia.app.api;

import com.lorsatia.app.data.model.FollowingCheckResult;
import com.lorsatia.app.data.model.FollowingResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FollowingService {
  @FormUrlEncoded
  @POST("/v1.2/user/followings/create")
  Call<Void> follow(@Field("obj_type") String objType,
                    @Field("obj_ids") String followingItems);

  /**
   * Checks whether the current user follows the given objects.
   *
   * @param objType
   * @param followingItems
   * @return
   */
  @FormUrlEncoded
  @POST("/v1.2/user/followings/check")
  Call<FollowingCheckResult> checkFollowing(@Field("obj_type") String objType,
                                            @Field("obj_ids") String followingItems);


  @FormUrlEncoded
  @POST("/v1.2/user/followings/delete")
  Call<Void> unFollow(@Field("obj_type") String objType,
                      @Field("obj_ids") String followingItems);

  /**
   * Unlike the POSTs, this call sends obj_type in the query string, together with a long max_score
   * and an int count.
   */
  @GET("/v1.2/user/followings")
  Call<FollowingResult> getFollowing(@Query("obj_type") String objType,
                                     @Query("max_score") long max_score,
                                     @Query("count") int count);
}
