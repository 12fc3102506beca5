/*
 * Owns the app's single Room database, built once when the module is constructed, and makes
 * repositories on top of it. providesRoomDatabase always returns that instance, while
 * roomRepository creates a new RoomRepository around whatever database it is given.
 */
package com.alnolin.moviemaker.di;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Context;

import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.manager.room.MigrationsKt;
import com.alnolin.moviemaker.manager.room.MovieMakerDatabase;

public final class RoomModule {
   private final MovieMakerDatabase movieMakerDatabase;

   public final RoomRepository roomRepository(MovieMakerDatabase movieMakerDatabase) {
      return new RoomRepository(movieMakerDatabase);
   }

   public final MovieMakerDatabase providesRoomDatabase() {
      return this.movieMakerDatabase;
   }

   public RoomModule(Application mApplication) {
      // Room picks, from the added migrations, a path from the file's stored version to the
      // current schema version and runs those steps in order on first open.
      this.movieMakerDatabase = Room.databaseBuilder((Context)mApplication, MovieMakerDatabase.class, "movie_maker.db").addMigrations(MigrationsKt.getMIGRATION_1_2(), MigrationsKt.getMIGRATION_2_3(), MigrationsKt.getMIGRATION_3_4(), MigrationsKt.getMIGRATION_4_5(), MigrationsKt.getMIGRATION_5_6()).build();
   }
}
