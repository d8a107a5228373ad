/*
 * Provider that builds a new InsightsPostModel on every get, taking the update history model from
 * the injected provider each time; create and newInstance offer the same wiring statically.
 */
package com.lorsatia.app.application.insights.model;

import javax.inject.Provider;

public final class InsightsPostModel_Factory implements Provider<InsightsPostModel> {
  private final Provider<InsightsUpdateHistoryModel> updateHistoryModelProvider;

  public InsightsPostModel_Factory(
      Provider<InsightsUpdateHistoryModel> updateHistoryModelProvider) {
    this.updateHistoryModelProvider = updateHistoryModelProvider;
  }

  @Override
  public InsightsPostModel get() {
    // Gives a fresh model on each call, and each construction reads the update history again.
    return newInstance(updateHistoryModelProvider.get());
  }

  public static InsightsPostModel_Factory create(
      Provider<InsightsUpdateHistoryModel> updateHistoryModelProvider) {
    return new InsightsPostModel_Factory(updateHistoryModelProvider);
  }
  public static InsightsPostModel newInstance(InsightsUpdateHistoryModel updateHistoryModel) {
    return new InsightsPostModel(updateHistoryModel);
  }
}
