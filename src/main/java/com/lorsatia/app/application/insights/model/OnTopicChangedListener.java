/*
 * Callback fired with the slug of a newly chosen topic.
 */
package com.lorsatia.app.application.insights.model;

public interface OnTopicChangedListener {
    void onTopicChanged(String currentSlug);
}
