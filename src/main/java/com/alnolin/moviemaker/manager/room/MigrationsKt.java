package com.alnolin.moviemaker.manager.room;

import android.arch.b.a.b_2;
import android.arch.b.b.a.a_2;

import b.f.b.j;
import b.m;

@m(
   a = {1, 1, 13},
   b = {"\0\n\n\0\n\u0002\u0018\u0002\n\u0002\b\u0011\"\u001c\u0010\0\u001a\u00020\u00018\u0006X\u0087\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0002\u0010\u0003\u001a\u0004\b\u0004\u0010\u0005\"\u001c\u0010\u0006\u001a\u00020\u00018\u0006X\u0087\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0007\u0010\u0003\u001a\u0004\b\b\u0010\u0005\"\u001c\u0010\t\u001a\u00020\u00018\u0006X\u0087\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\n\u0010\u0003\u001a\u0004\b\u000b\u0010\u0005\"\u001c\u0010\f\u001a\u00020\u00018\u0006X\u0087\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\r\u0010\u0003\u001a\u0004\b\u000e\u0010\u0005\"\u001c\u0010\u000f\u001a\u00020\u00018\u0006X\u0087\u0004\u00a2\u0006\u000e\n\0\u0012\u0004\b\u0010\u0010\u0003\u001a\u0004\b\u0011\u0010\u0005\u00a8\u0006\u0012"},
   c = {"MIGRATION_1_2", "Landroid/arch/persistence/room/migration/Migration;", "MIGRATION_1_2$annotations", "()V", "getMIGRATION_1_2", "()Landroid/arch/persistence/room/migration/Migration;", "MIGRATION_2_3", "MIGRATION_2_3$annotations", "getMIGRATION_2_3", "MIGRATION_3_4", "MIGRATION_3_4$annotations", "getMIGRATION_3_4", "MIGRATION_4_5", "MIGRATION_4_5$annotations", "getMIGRATION_4_5", "MIGRATION_5_6", "MIGRATION_5_6$annotations", "getMIGRATION_5_6", "app_liveRelease"}
)
public final class MigrationsKt {
   private static final a_2 MIGRATION_1_2 = (a_2)(new a_2(1, 2) {
      @Override
      public void a(b_2 database) {
         j.b(database, "database");
         database.c("CREATE TABLE IF NOT EXISTS `EffectNew` (`timelineId` INTEGER, `key` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `path` TEXT NOT NULL, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`key`))");
         database.c("INSERT OR REPLACE INTO `EffectNew`(`timelineId`,`key`,`imageUrl`,`path`,`type`,`startTime`,`duration`,`name`)SELECT  0,`key`,`imageUrl`,`path`,`type`,`startTime`,`duration`,`name` FROM `Effect`");
         database.c("DROP TABLE `Effect`");
         database.c("ALTER TABLE `EffectNew` RENAME TO `Effect`");
      }
   });
   private static final a_2 MIGRATION_2_3 = (a_2)(new a_2(2, 3) {
      @Override
      public void a(b_2 database) {
         j.b(database, "database");
         database.c("CREATE TABLE IF NOT EXISTS `TimelineNew` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `thumbnailPath` TEXT, `mergedDone` INTEGER NOT NULL, `status` TEXT NOT NULL, `videoPublicId` TEXT, `currentTime` INTEGER NOT NULL)");
         database.c("INSERT OR REPLACE INTO `TimelineNew`(`id`,`path`,`thumbnailPath`,`mergedDone`,`status`,`videoPublicId`,`currentTime`)SELECT  `id`,`path`,`thumbnailPath`,`mergedDone`, 0, 0, `currentTime`  FROM `Timeline`");
         database.c("DROP TABLE `Timeline`");
         database.c("ALTER TABLE `TimelineNew` RENAME TO `Timeline`");
      }
   });
   private static final a_2 MIGRATION_3_4 = (a_2)(new a_2(3, 4) {
      @Override
      public void a(b_2 database) {
         j.b(database, "database");
         database.c("DROP TABLE `Effect`");
         database.c("CREATE TABLE IF NOT EXISTS `Effect` (`size` INTEGER NOT NULL, `category` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `lastModified` TEXT NOT NULL, `url` TEXT NOT NULL, `timelineId` INTEGER, `key` TEXT NOT NULL, `imageUrl` TEXT, `path` TEXT NOT NULL, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`key`))");
      }
   });
   private static final a_2 MIGRATION_4_5 = (a_2)(new a_2(4, 5) {
      @Override
      public void a(b_2 database) {
         j.b(database, "database");
         database.c("DROP TABLE `Effect`");
         database.c("CREATE TABLE IF NOT EXISTS `Effect` (`size` INTEGER NOT NULL, `category` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `lastModified` TEXT NOT NULL, `url` TEXT NOT NULL, `timelineId` INTEGER, `key` TEXT NOT NULL, `imageUrl` TEXT, `path` TEXT NOT NULL, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`key`))");
      }
   });
   private static final a_2 MIGRATION_5_6 = (a_2)(new a_2(5, 6) {
      @Override
      public void a(b_2 database) {
         j.b(database, "database");
         database.c("DROP TABLE `Effect`");
         database.c("CREATE TABLE IF NOT EXISTS `Effect` (`size` INTEGER NOT NULL, `category` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `lastModified` TEXT NOT NULL, `url` TEXT NOT NULL, `timelineId` INTEGER, `key` TEXT NOT NULL, `imageUrl` TEXT, `path` TEXT NOT NULL, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`key`))");
      }
   });

   public static final a_2 getMIGRATION_1_2() {
      return MIGRATION_1_2;
   }

   public static final a_2 getMIGRATION_2_3() {
      return MIGRATION_2_3;
   }

   public static final a_2 getMIGRATION_3_4() {
      return MIGRATION_3_4;
   }

   public static final a_2 getMIGRATION_4_5() {
      return MIGRATION_4_5;
   }

   public static final a_2 getMIGRATION_5_6() {
      return MIGRATION_5_6;
   }
}
