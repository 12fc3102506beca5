/*
 * Supplies a VideoAPI client for the "videoservice" endpoint. The LegoId is pulled from its
 * Provider on each get and passed to VideoAPIModule, which builds a fresh Retrofit client with a
 * session interceptor every call.
 */
package com.alnolin.moviemaker.di;

import com.alnolin.moviemaker.api.VideoAPI;
import com.alnolin.sdk.legoid.LegoId;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VideoApiFactory implements Factory<VideoAPI> {
  private final Provider<LegoId> legoIdProvider;

  public VideoApiFactory(Provider<LegoId> legoIdProvider) {
    this.legoIdProvider = legoIdProvider;
  }

  public static VideoApiFactory create(Provider<LegoId> legoIdProvider) {
    return new VideoApiFactory(legoIdProvider);
  }

  public VideoAPI provideVideoApi() {
    return Preconditions.checkNotNull(VideoAPIModule.getVideoApi(legoIdProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public VideoAPI get() {
    return provideVideoApi();
  }
}
