package com.lorsatia.app.framework.model;

import app.network.SchedulerProvider;
import app.network.ServiceFactory;

import com.lorsatia.app.framework.utils.LanguageUtils;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Observable;

import com.lorsatia.app.framework.api.TranslationService;

public class TranslationModel {

    /**
     * The single string is wrapped in an immutable one-element list.
     */
    public Observable<TranslationData> getTranslations(String sourceString) {
        return getTranslations(Collections.singletonList(sourceString));
    }

    /**
     * The strings are sent with the tag of the device's default locale. subscribeOn and observeOn receive the IO and
     * main-thread schedulers from SchedulerProvider.
     */
    public Observable<TranslationData> getTranslations(List<String> sourceStrings) {
        TranslationData request = new TranslationData(sourceStrings, LanguageUtils.getLanguageTag(Locale.getDefault()));

        return ServiceFactory.createPrimaryService(TranslationService.class).getTranslation(request)
            .subscribeOn(SchedulerProvider.getIoScheduler())
            .observeOn(SchedulerProvider.getMainThreadScheduler());
    }
}
