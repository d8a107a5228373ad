package com.lorsatia.app.application.storestates.review.view;

import android.util.SparseIntArray;

import com.lorsatia.app.application.storestates.review.model.Review;
import com.lorsatia.app.framework.model.TranslationData;
import com.lorsatia.app.framework.model.TranslationModel;

import java.util.Arrays;

import rx.subscriptions.CompositeSubscription;

/**
 * Keeps the translation state of each review, by its position in the loaded list, and asks the
 * translation service for a review's title and text. Results go to the callback, which stores them
 * on the review.
 */
public class ReviewTranslationStateHolder {

    public interface TranslationCallback {
        void onTranslationFailed(int position);

        void onTranslationSucceeded(int position, TranslationData data);
    }

    public static final int STATUS_NONE = 0;
    public static final int STATUS_TRANSLATING = 1;
    public static final int STATUS_TRANSLATED = 2;

    private final SparseIntArray statuses = new SparseIntArray();
    private final TranslationModel model = new TranslationModel();
    private TranslationCallback callback;
    private final CompositeSubscription requests = new CompositeSubscription();

    public void setCallback(TranslationCallback callback) {
        this.callback = callback;
    }

    public int getStatus(int position) {
        return statuses.get(position, STATUS_NONE);
    }

    /**
     * Positions restart from 0 when a new list is loaded, so the old statuses are dropped and the
     * requests still running are cancelled.
     */
    public void clearStatuses() {
        requests.clear();
        statuses.clear();
    }

    /**
     * Sends the title and the text (in that order) to the translation service. A review already
     * being translated or translated is left alone; a failed one goes back to STATUS_NONE.
     */
    public void translate(final int position, Review review) {
        if (getStatus(position) != STATUS_NONE) {
            return;
        }
        statuses.put(position, STATUS_TRANSLATING);
        requests.add(model.getTranslations(Arrays.asList(review.getTitle(), review.getText()))
                .subscribe(data -> {
                    statuses.put(position, STATUS_TRANSLATED);
                    if (callback != null) {
                        callback.onTranslationSucceeded(position, data);
                    }
                }, error -> {
                    statuses.delete(position);
                    if (callback != null) {
                        callback.onTranslationFailed(position);
                    }
                }));
    }
}
