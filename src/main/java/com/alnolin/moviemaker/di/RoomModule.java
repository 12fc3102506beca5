package com.alnolin.moviemaker.di;

import android.app.Application;
import android.arch.persistence.room.Room;
import android.content.Context;

import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.manager.room.MigrationsKt;
import com.alnolin.moviemaker.manager.room.MovieMakerDatabase;

import kotlin.Metadata;

@Metadata(
   mv = {1, 1, 13},
   d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\b\u0007\u0018\u00002\u00020\u0001B\r\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0015\u0010\u0007\u001a\u00020\b2\u0006\u0010\u0005\u001a\u00020\u0006H\u0001\u00a2\u0006\u0002\b\tJ\r\u0010\n\u001a\u00020\u0006H\u0001\u00a2\u0006\u0002\b\u000bJ\u0015\u0010\f\u001a\u00020\r2\u0006\u0010\u0005\u001a\u00020\u0006H\u0001\u00a2\u0006\u0002\b\u000eR\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u000f",
   d2 = {"Lcom/alnolin/moviemaker/module/RoomModule;", "", "mApplication", "Landroid/app/Application;", "(Landroid/app/Application;)V", "movieMakerDatabase", "Lcom/alnolin/moviemaker/manager/room/MovieMakerDatabase;", "providesEffectDao", "Lcom/alnolin/moviemaker/model/dao/EffectDao;", "providesEffectDao$app_liveRelease", "providesRoomDatabase", "providesRoomDatabase$app_liveRelease", "roomRepository", "Lcom/alnolin/moviemaker/bl/RoomRepository;", "roomRepository$app_liveRelease", "app_liveRelease"}
)
public final class RoomModule {
   private final MovieMakerDatabase movieMakerDatabase;

   public final RoomRepository roomRepository$app_liveRelease(MovieMakerDatabase movieMakerDatabase) {
      return new RoomRepository(movieMakerDatabase);
   }

   public final MovieMakerDatabase providesRoomDatabase$app_liveRelease() {
      return this.movieMakerDatabase;
   }

   public RoomModule(Application mApplication) {
      this.movieMakerDatabase = Room.databaseBuilder((Context)mApplication, MovieMakerDatabase.class, "movie_maker.db").addMigrations(MigrationsKt.getMIGRATION_1_2(), MigrationsKt.getMIGRATION_2_3(), MigrationsKt.getMIGRATION_3_4(), MigrationsKt.getMIGRATION_4_5(), MigrationsKt.getMIGRATION_5_6()).build();
   }
}
