/*
 * Dagger factory for the Context held by AppModule: get() and the static createContext both ask
 * the module and turn a null result into a NullPointerException.
 */
package com.alnolin.moviemaker.di;

import android.content.Context;

import dagger.internal.Factory;

public final class ContextFactory implements Factory<Context> {
   private AppModule module;

   public ContextFactory(AppModule module) {
      this.module = module;
   }

   public final Context provideContext() {
      Context context = this.module.provideContext();
      if(context == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return context;
      }
   }

   /**
    * Static form that needs no factory instance, with the same null check on the given module.
    */
   public static Context createContext(AppModule instance) {
      Context context = instance.provideContext();
      if(context == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return context;
      }
   }

   @Override
   public Context get() {
      return provideContext();
   }
}
