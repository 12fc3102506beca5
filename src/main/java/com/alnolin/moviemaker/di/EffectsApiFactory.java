/*
 * Holds no state, so create always returns one shared instance. Each get still builds a fresh
 * EffectsAPI client through VideoAPIModule and rejects a null result.
 */
package com.alnolin.moviemaker.di;

import com.alnolin.moviemaker.api.EffectsAPI;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EffectsApiFactory implements Factory<EffectsAPI> {
  private static final EffectsApiFactory instance = new EffectsApiFactory();

  public static EffectsApiFactory create() {
    return instance;
  }

  public EffectsAPI provideEffectsApi() {
    return Preconditions.checkNotNull(VideoAPIModule.getEffectsApi(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public EffectsAPI get() {
    return provideEffectsApi();
  }
}
