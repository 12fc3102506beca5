/*
 * Provides the application from an AppModule and refuses null.
 */
package com.alnolin.moviemaker.di;

import android.app.Application;

import dagger.internal.Preconditions;

public final class ApplicationFactory {
   private ApplicationFactory() {
   }

   public static Application provide(AppModule instance) {
      // checkNotNull throws a NullPointerException carrying this message when the module returns
      // null.
      return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
   }
}
