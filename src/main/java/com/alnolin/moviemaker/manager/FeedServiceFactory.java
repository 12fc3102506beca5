/*
 * A Dagger Factory for VideoFeedService that wires its dependency through a Provider. It asks the
 * provider on every get() and caches nothing. So whether callers share one service depends on
 * whatever scoping wraps this factory.
 */
package com.alnolin.moviemaker.manager;

import com.alnolin.moviemaker.api.VideoAPI;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new VideoFeedService around the API client the provider returns.
 */
public final class FeedServiceFactory implements Factory<VideoFeedService> {
  private final Provider<VideoAPI> videoApiProvider;

  public FeedServiceFactory(Provider<VideoAPI> videoApiProvider) {
    this.videoApiProvider = videoApiProvider;
  }

  public static FeedServiceFactory create(Provider<VideoAPI> videoApiProvider) {
    return new FeedServiceFactory(videoApiProvider);
  }

  @Override
  public VideoFeedService get() {
    return new VideoFeedService(videoApiProvider.get());
  }
}
