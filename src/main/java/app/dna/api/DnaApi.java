/*
 * Retrofit endpoint that posts a DnaRequest as the body and emits the parsed DnaResponse through
 * an RxJava Observable.
 */
package app.dna.api;

import com.lorsatia.app.application.dna.model.DnaRequest;
import com.lorsatia.app.application.dna.model.DnaResponse;

import retrofit2.http.POST;

import rx.Observable;

public interface DnaApi {

    @POST("/v1.2/mobile/dna/apps")
    Observable<DnaResponse> fetchDnaApps(
            @retrofit2.http.Body DnaRequest request
    );
}
