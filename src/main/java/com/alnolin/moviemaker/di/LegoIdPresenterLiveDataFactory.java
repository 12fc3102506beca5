/*
 * Dagger factory exposing LegoIdModule's presenter LiveData; each get() returns the module's
 * single final LiveData object, which callers observe to learn when the presenter arrives, and a
 * null from the module becomes a NullPointerException.
 */
package com.alnolin.moviemaker.di;

import android.arch.lifecycle.LiveData;

import com.alnolin.sdk.legoid.LegoIdPresenter;

import dagger.internal.Factory;

public final class LegoIdPresenterLiveDataFactory implements Factory<LiveData<LegoIdPresenter>> {
   private final LegoIdModule module;

   public final LiveData<LegoIdPresenter> providePresenterLiveData() {
      LiveData<LegoIdPresenter> liveData = this.module.provideLegoIdPresenter();
      if(liveData == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return liveData;
      }
   }

   /**
    * Static creator equivalent to the constructor.
    */
   public static LegoIdPresenterLiveDataFactory create(LegoIdModule module) {
      return new LegoIdPresenterLiveDataFactory(module);
   }

   public LegoIdPresenterLiveDataFactory(LegoIdModule module) {
      this.module = module;
   }

   @Override
   public LiveData<LegoIdPresenter> get() {
      return providePresenterLiveData();
   }
}
