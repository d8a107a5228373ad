/*
 * Retrofit declaration that posts a TranslationData body to the translation endpoint and emits the
 * response as the same type.
 */
package com.lorsatia.app.framework.api;

import com.lorsatia.app.framework.model.TranslationData;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TranslationService
{
    @POST("/v1.2/mobile/translation")
    Observable<TranslationData> getTranslation(@Body TranslationData data);
}
