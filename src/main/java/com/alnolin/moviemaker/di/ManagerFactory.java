/*
 * Dagger factory for the CoroutinesManager from AppModule; get() asks the module on each call, so
 * whether instances are shared depends on AppModule, and a null result throws
 * NullPointerException.
 */
package com.alnolin.moviemaker.di;

import com.alnolin.moviemaker.manager.CoroutinesManager;

import dagger.internal.Factory;

public final class ManagerFactory implements Factory<CoroutinesManager> {
   private AppModule module;

   public ManagerFactory(AppModule module) {
      this.module = module;
   }

   public final CoroutinesManager provideManager() {
      CoroutinesManager manager = this.module.provideManager();
      if(manager == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return manager;
      }
   }

   /**
    * Static form for callers without a factory instance, with the identical null check.
    */
   public static CoroutinesManager createManager(AppModule instance) {
      CoroutinesManager manager = instance.provideManager();
      if(manager == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return manager;
      }
   }

   @Override
   public CoroutinesManager get() {
      return provideManager();
   }
}
