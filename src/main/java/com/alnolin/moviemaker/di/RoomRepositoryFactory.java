/*
 * Dagger factory that builds a RoomRepository from RoomModule and a database Provider. Each get()
 * pulls the database from the provider first, then asks the module for a new repository, so
 * repositories are not shared; with MovieMakerDatabaseFactory as the provider they all wrap the
 * module's one database.
 */
package com.alnolin.moviemaker.di;

import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.manager.room.MovieMakerDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoomRepositoryFactory implements Factory<RoomRepository> {
   private final RoomModule roomModule;
   private final Provider<MovieMakerDatabase> movieMakerDatabaseProvider;

   public final RoomRepository provideRoomRepository() {
      // The provider is read on every call rather than once in the constructor.
      RoomRepository repository = this.roomModule.roomRepository(this.movieMakerDatabaseProvider.get());
      if(repository == null) {
         throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
      } else {
         return repository;
      }
   }

   public static RoomRepositoryFactory create(RoomModule roomModule, Provider<MovieMakerDatabase> movieMakerDatabaseProvider) {
      return new RoomRepositoryFactory(roomModule, movieMakerDatabaseProvider);
   }

   public RoomRepositoryFactory(RoomModule roomModule, Provider<MovieMakerDatabase> movieMakerDatabaseProvider) {
      this.roomModule = roomModule;
      this.movieMakerDatabaseProvider = movieMakerDatabaseProvider;
   }

   @Override
   public RoomRepository get() {
      return provideRoomRepository();
   }
}
