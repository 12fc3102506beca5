/*
 * Supplies a ReportApi client for the "moderationservice" endpoint. The LegoId is pulled from the
 * injected Provider each time get runs and handed to VideoAPIModule, which wraps it in a session
 * interceptor and builds a new Retrofit client on every call.
 */
package com.alnolin.moviemaker.di;

import com.alnolin.moviemaker.api.ReportApi;
import com.alnolin.sdk.legoid.LegoId;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReportApiFactory implements Factory<ReportApi> {
  private final Provider<LegoId> legoIdProvider;

  public ReportApiFactory(Provider<LegoId> legoIdProvider) {
    this.legoIdProvider = legoIdProvider;
  }

  public static ReportApiFactory create(Provider<LegoId> legoIdProvider) {
    return new ReportApiFactory(legoIdProvider);
  }

  public ReportApi provideReportApi() {
    return Preconditions.checkNotNull(VideoAPIModule.getReportApi(legoIdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ReportApi get() {
    return provideReportApi();
  }
}
