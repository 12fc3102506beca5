/*
 * Dagger factory that hands out the LegoId from LegoIdModule, calling the module on every get()
 * with no caching and throwing NullPointerException if it returns null.
 */
package com.alnolin.moviemaker.di;

import com.alnolin.sdk.legoid.LegoId;

import dagger.internal.Factory;

public final class LegoIdFactory implements Factory<LegoId> {
   private final LegoIdModule module;

   public final LegoId provideLegoId() {
      LegoId legoId = this.module.provideLegoId();
      if(legoId == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return legoId;
      }
   }

   /**
    * Static creator equivalent to the constructor.
    */
   public static LegoIdFactory create(LegoIdModule module) {
      return new LegoIdFactory(module);
   }

   public LegoIdFactory(LegoIdModule module) {
      this.module = module;
   }

   @Override
   public LegoId get() {
      return provideLegoId();
   }
}
