/*
 * Dagger factory exposing LegoIdModule's user LiveData; get() returns the same final field each
 * time, so all observers see the latest wrapper posted from user events, and a null from the
 * module throws NullPointerException.
 */
package com.alnolin.moviemaker.di;

import android.arch.lifecycle.LiveData;

import com.alnolin.moviemaker.legoid.LegoIdUserWrapper;

import dagger.internal.Factory;

public final class LegoIdUserLiveDataFactory implements Factory<LiveData<LegoIdUserWrapper>> {
   private final LegoIdModule module;

   public final LiveData<LegoIdUserWrapper> provideUserLiveData() {
      LiveData<LegoIdUserWrapper> liveData = this.module.provideLegoIdUser();
      if(liveData == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return liveData;
      }
   }

   /**
    * Static creator; same as calling the constructor.
    */
   public static LegoIdUserLiveDataFactory create(LegoIdModule module) {
      return new LegoIdUserLiveDataFactory(module);
   }

   public LegoIdUserLiveDataFactory(LegoIdModule module) {
      this.module = module;
   }

   @Override
   public LiveData<LegoIdUserWrapper> get() {
      return provideUserLiveData();
   }
}
