/*
 * Builds a DownloadEffectsUpdater from an EffectsAPI and a RoomRepository. Each comes from its
 * injected Provider at the moment get is called, not at construction, and every get yields a new
 * updater from VideoAPIModule.
 */
package com.alnolin.moviemaker.di;

import com.alnolin.moviemaker.api.EffectsAPI;
import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.manager.DownloadEffectsUpdater;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EffectsDownloaderFactory implements Factory<DownloadEffectsUpdater> {
  private final Provider<EffectsAPI> effectsApiProvider;

  private final Provider<RoomRepository> roomRepositoryProvider;

  public EffectsDownloaderFactory(Provider<EffectsAPI> effectsApiProvider,
      Provider<RoomRepository> roomRepositoryProvider) {
    this.effectsApiProvider = effectsApiProvider;
    this.roomRepositoryProvider = roomRepositoryProvider;
  }

  public static EffectsDownloaderFactory create(Provider<EffectsAPI> effectsApiProvider,
      Provider<RoomRepository> roomRepositoryProvider) {
    return new EffectsDownloaderFactory(effectsApiProvider, roomRepositoryProvider);
  }

  public DownloadEffectsUpdater provideEffectsDownloader() {
    // The Providers are resolved in argument order, API first and then repository. A null updater
    // would throw NullPointerException with this message, though a constructor call cannot yield
    // null.
    return Preconditions.checkNotNull(VideoAPIModule.getEffectsDownloader(effectsApiProvider.get(), roomRepositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public DownloadEffectsUpdater get() {
    return provideEffectsDownloader();
  }
}
