/*
 * Dependency-injection provider that builds an InsightsUpdateHistoryModel from the supplied
 * Context; create wraps a Context provider, and newInstance builds a model directly from a
 * Context.
 */
package com.lorsatia.app.application.insights.model;

import android.content.Context;

import javax.inject.Provider;

public final class InsightsUpdateHistoryModel_Factory implements Provider<InsightsUpdateHistoryModel> {
  private final Provider<Context> contextProvider;

  public InsightsUpdateHistoryModel_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InsightsUpdateHistoryModel get() {
    // Nothing is cached: each get yields a separate model with its own in-memory history.
    return new InsightsUpdateHistoryModel(contextProvider.get());
  }

  public static InsightsUpdateHistoryModel_Factory create(Provider<Context> contextProvider) {
    return new InsightsUpdateHistoryModel_Factory(contextProvider);
  }

  /** Proxies {@link InsightsUpdateHistoryModel#InsightsUpdateHistoryModel}. */
  public static InsightsUpdateHistoryModel newInstance(Context appContext) {
    return new InsightsUpdateHistoryModel(appContext);
  }
}
