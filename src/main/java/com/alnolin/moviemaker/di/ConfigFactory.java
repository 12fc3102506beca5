/*
 * Supplies an AnalyticsTracker by asking the held ConfigModule for it on every get call. A null
 * result is rejected with a NullPointerException carrying the message below, through Dagger's
 * Preconditions check.
 */
package com.alnolin.moviemaker.di;

import com.alnolin.moviemaker.config.AnalyticsTracker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory implements Factory<AnalyticsTracker> {
  private final ConfigModule module;

  public ConfigFactory(ConfigModule module) {
 this.module = module;
 }

  public static ConfigFactory create(ConfigModule module) {
    return new ConfigFactory(module);
  }

  public AnalyticsTracker provideConfig() {
    return Preconditions.checkNotNull(module.getAnalyticsTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public AnalyticsTracker get() {
    return provideConfig();
  }
}
