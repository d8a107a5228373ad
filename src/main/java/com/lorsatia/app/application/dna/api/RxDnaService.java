/*
 * Declares a Retrofit call that POSTs a DnaRequest body to the dna apps path and emits the parsed
 * DnaResponse as an RxJava Observable.
 */
package com.lorsatia.app.application.dna.api;

import com.lorsatia.app.application.dna.model.DnaRequest;
import com.lorsatia.app.application.dna.model.DnaResponse;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit can return rx.Observable here only when an RxJava call adapter is registered with it.
 */
public interface RxDnaService {
    /**
     * Get dna apps list.
     * @return DnaResponse
     */
    @POST("/v1.2/mobile/dna/apps")
    Observable<DnaResponse> getDnaList(@Body DnaRequest request);
}
