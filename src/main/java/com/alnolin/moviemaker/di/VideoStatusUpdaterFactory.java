/*
 * Produces a VideoStatusUpdater each time get is called by resolving three Providers: the Room
 * repository, the feed service and a LiveData of the user wrapper. These are handed to
 * VideoAPIModule. No instance is cached here, so every get returns a new updater.
 */
package com.alnolin.moviemaker.di;

import android.arch.lifecycle.LiveData;
import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.legoid.LegoIdUserWrapper;
import com.alnolin.moviemaker.manager.VideoFeedService;
import com.alnolin.moviemaker.manager.VideoStatusUpdater;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VideoStatusUpdaterFactory implements Factory<VideoStatusUpdater> {
  private final Provider<RoomRepository> roomRepositoryProvider;

  private final Provider<VideoFeedService> feedServiceProvider;

  /**
   * Provides the LiveData object itself, not a value read from it, so the updater receives the
   * observable holder.
   */
  private final Provider<LiveData<LegoIdUserWrapper>> legoIdUserWrapperProvider;

  public VideoStatusUpdaterFactory(Provider<RoomRepository> roomRepositoryProvider,
      Provider<VideoFeedService> feedServiceProvider,
      Provider<LiveData<LegoIdUserWrapper>> legoIdUserWrapperProvider) {
    this.roomRepositoryProvider = roomRepositoryProvider;
    this.feedServiceProvider = feedServiceProvider;
    this.legoIdUserWrapperProvider = legoIdUserWrapperProvider;
  }

  public static VideoStatusUpdaterFactory create(Provider<RoomRepository> roomRepositoryProvider,
      Provider<VideoFeedService> feedServiceProvider,
      Provider<LiveData<LegoIdUserWrapper>> legoIdUserWrapperProvider) {
    return new VideoStatusUpdaterFactory(roomRepositoryProvider, feedServiceProvider, legoIdUserWrapperProvider);
  }

  public VideoStatusUpdater provideVideoStatusUpdater() {
    // The Providers resolve in argument order. A null result would throw NullPointerException with
    // this message, though a constructor call cannot yield null.
    return Preconditions.checkNotNull(VideoAPIModule.getVideoStatusUpdater(roomRepositoryProvider.get(), feedServiceProvider.get(), legoIdUserWrapperProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public VideoStatusUpdater get() {
    return provideVideoStatusUpdater();
  }
}
