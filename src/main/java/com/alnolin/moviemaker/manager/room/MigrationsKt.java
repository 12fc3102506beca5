/*
 * Holds the five Room schema migrations that take the database from version 1 to version 6, one
 * version step per object. Each migration is a static singleton returned by a getter, and each
 * carries its start and end version, which Room uses to chain them from an older file's version to
 * the current one. The first two rebuild a table under a temporary name and copy the rows across,
 * so existing data survives. The last three drop and recreate Effect, so its rows are discarded at
 * each of those steps.
 */
package com.alnolin.moviemaker.manager.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

import kotlin.jvm.internal.Intrinsics;

public final class MigrationsKt {
   /**
    * Rebuilds Effect with a new nullable timelineId column, while the other columns keep their
    * types and key stays the primary key.
    */
   private static final Migration MIGRATION_1_2 = (Migration)(new Migration(1, 2) {
      @Override
      public void migrate(SupportSQLiteDatabase database) {
         // Fails at once on a null database before any SQL runs; every migration here opens with
         // the same guard.
         Intrinsics.checkParameterIsNotNull(database, "database");
         database.execSQL("CREATE TABLE IF NOT EXISTS `EffectNew` (`timelineId` INTEGER, `key` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `path` TEXT NOT NULL, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`key`))");
         // Copies each old row with timelineId set to 0, so a row keyed "a" arrives as (0, "a",
         // ...). Rows are copied before the drop, and the rename comes last because the name
         // Effect is only free after the old table is gone.
         database.execSQL("INSERT OR REPLACE INTO `EffectNew`(`timelineId`,`key`,`imageUrl`,`path`,`type`,`startTime`,`duration`,`name`)SELECT  0,`key`,`imageUrl`,`path`,`type`,`startTime`,`duration`,`name` FROM `Effect`");
         database.execSQL("DROP TABLE `Effect`");
         database.execSQL("ALTER TABLE `EffectNew` RENAME TO `Effect`");
      }
   });
   /**
    * Rebuilds Timeline with two added TEXT columns, status (NOT NULL) and videoPublicId, and
    * copies id and the existing columns unchanged.
    */
   private static final Migration MIGRATION_2_3 = (Migration)(new Migration(2, 3) {
      @Override
      public void migrate(SupportSQLiteDatabase database) {
         Intrinsics.checkParameterIsNotNull(database, "database");
         database.execSQL("CREATE TABLE IF NOT EXISTS `TimelineNew` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `thumbnailPath` TEXT, `mergedDone` INTEGER NOT NULL, `status` TEXT NOT NULL, `videoPublicId` TEXT, `currentTime` INTEGER NOT NULL)");
         // Both new columns receive the literal 0, which SQLite's TEXT affinity stores as the text
         // '0'; that value also satisfies the NOT NULL on status.
         database.execSQL("INSERT OR REPLACE INTO `TimelineNew`(`id`,`path`,`thumbnailPath`,`mergedDone`,`status`,`videoPublicId`,`currentTime`)SELECT  `id`,`path`,`thumbnailPath`,`mergedDone`, 0, 0, `currentTime`  FROM `Timeline`");
         database.execSQL("DROP TABLE `Timeline`");
         database.execSQL("ALTER TABLE `TimelineNew` RENAME TO `Timeline`");
      }
   });
   private static final Migration MIGRATION_3_4 = (Migration)(new Migration(3, 4) {
      @Override
      public void migrate(SupportSQLiteDatabase database) {
         Intrinsics.checkParameterIsNotNull(database, "database");
         // Because the table is dropped before it is recreated, no Effect row from version 3
         // reaches version 4.
         database.execSQL("DROP TABLE `Effect`");
         database.execSQL("CREATE TABLE IF NOT EXISTS `Effect` (`size` INTEGER NOT NULL, `category` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `lastModified` TEXT NOT NULL, `url` TEXT NOT NULL, `timelineId` INTEGER, `key` TEXT NOT NULL, `imageUrl` TEXT, `path` TEXT NOT NULL, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`key`))");
      }
   });
   private static final Migration MIGRATION_4_5 = (Migration)(new Migration(4, 5) {
      @Override
      public void migrate(SupportSQLiteDatabase database) {
         Intrinsics.checkParameterIsNotNull(database, "database");
         database.execSQL("DROP TABLE `Effect`");
         // Uses the same drop-and-create pattern, and this shape of Effect has no name column.
         database.execSQL("CREATE TABLE IF NOT EXISTS `Effect` (`size` INTEGER NOT NULL, `category` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `lastModified` TEXT NOT NULL, `url` TEXT NOT NULL, `timelineId` INTEGER, `key` TEXT NOT NULL, `imageUrl` TEXT, `path` TEXT NOT NULL, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`key`))");
      }
   });
   private static final Migration MIGRATION_5_6 = (Migration)(new Migration(5, 6) {
      @Override
      public void migrate(SupportSQLiteDatabase database) {
         Intrinsics.checkParameterIsNotNull(database, "database");
         database.execSQL("DROP TABLE `Effect`");
         // Brings name back, placed before duration, which is the same column order
         // createAllTables() in MovieMakerDatabase_Impl uses for version 6.
         database.execSQL("CREATE TABLE IF NOT EXISTS `Effect` (`size` INTEGER NOT NULL, `category` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `lastModified` TEXT NOT NULL, `url` TEXT NOT NULL, `timelineId` INTEGER, `key` TEXT NOT NULL, `imageUrl` TEXT, `path` TEXT NOT NULL, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`key`))");
      }
   });

   public static final Migration getMIGRATION_1_2() {
      return MIGRATION_1_2;
   }

   public static final Migration getMIGRATION_2_3() {
      return MIGRATION_2_3;
   }

   public static final Migration getMIGRATION_3_4() {
      return MIGRATION_3_4;
   }

   public static final Migration getMIGRATION_4_5() {
      return MIGRATION_4_5;
   }

   public static final Migration getMIGRATION_5_6() {
      return MIGRATION_5_6;
   }
}
