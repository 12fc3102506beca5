/*
 * Dagger factory for the Room database; since RoomModule builds the database once in its
 * constructor, every get() returns that same instance, and a null would throw
 * NullPointerException.
 */
package com.alnolin.moviemaker.di;

import com.alnolin.moviemaker.manager.room.MovieMakerDatabase;

import dagger.internal.Factory;

public final class MovieMakerDatabaseFactory implements Factory<MovieMakerDatabase> {
   private final RoomModule roomModule;

   public final MovieMakerDatabase provideDatabase() {
      MovieMakerDatabase database = this.roomModule.providesRoomDatabase();
      if(database == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return database;
      }
   }

   /**
    * Static creator equivalent to the constructor.
    */
   public static MovieMakerDatabaseFactory create(RoomModule roomModule) {
      return new MovieMakerDatabaseFactory(roomModule);
   }

   public MovieMakerDatabaseFactory(RoomModule roomModule) {
      this.roomModule = roomModule;
   }

   @Override
   public MovieMakerDatabase get() {
      return provideDatabase();
   }
}
