/*
 * Retrofit interface that reads and writes the home settings on one path as RxJava observables.
 */
package home.settings

import rx.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface HomeSettingApi {
    @GET("/v1.2/mobile/home/settings")
    fun fetchSettings() : Observable<HomeSettingResponse>

    @POST("/v1.2/mobile/home/settings")
    fun updateSettings(@Body settings: HomeSettingResponse) : Observable<Void>
}
