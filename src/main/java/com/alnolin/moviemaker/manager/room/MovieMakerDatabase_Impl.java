package com.alnolin.moviemaker.manager.room;

import android.arch.b.b.f_2;
import android.arch.b.b.h;

import com.alnolin.moviemaker.model.dao.EffectDao;
import com.alnolin.moviemaker.model.dao.EffectDao2;
import com.alnolin.moviemaker.model.dao.EffectDaoImpl;
import com.alnolin.moviemaker.model.dao.TimelineDao;
import com.alnolin.moviemaker.model.dao.TimelineDaoImpl;
import com.alnolin.moviemaker.model.dao.VideoMovieMakerDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class MovieMakerDatabase_Impl extends MovieMakerDatabase {
  private volatile EffectDao timelineDao;

  private volatile EffectDao2 effectDao;

  private volatile TimelineDao videoMovieMakerDao;

  @Override
  protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
    // The version 6 here and the first hash passed after this callback must stay in step with the
    // row that b() writes into room_master_table. The same hash literal appears in both places.
    final h _openCallback = new h(configuration, new h.a_2(6) {
      // Drops every table of the schema
      @Override
      public void a(android.arch.b.a.b_2 _db) {
        // IF EXISTS keeps each drop from failing when that table was never created.
        _db.c("DROP TABLE IF EXISTS `Timeline`");
        _db.c("DROP TABLE IF EXISTS `VideoMovieMaker`");
        _db.c("DROP TABLE IF EXISTS `Effect`");
      }

      // Creates every table of the schema and stores the identity hash
      @Override
      public void b(android.arch.b.a.b_2 _db) {
        // IF NOT EXISTS lets this run over tables that already exist without error.
        _db.c("CREATE TABLE IF NOT EXISTS `Timeline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `thumbnailPath` TEXT, `mergedDone` INTEGER NOT NULL, `status` TEXT NOT NULL, `videoPublicId` TEXT, `currentTime` INTEGER NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS `VideoMovieMaker` (`videoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT NOT NULL, `timelineId` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS `Effect` (`size` INTEGER NOT NULL, `category` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `lastModified` TEXT NOT NULL, `url` TEXT NOT NULL, `timelineId` INTEGER, `key` TEXT NOT NULL, `imageUrl` TEXT, `path` TEXT NOT NULL, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 with INSERT OR REPLACE keeps room_master_table at a single row however
        // often this runs.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ed8de91981e05a823e72adb9f95209b2\")");
      }

      // Called when the database is opened; notifies the registered callbacks
      @Override
      public void c(android.arch.b.a.b_2 _db) {
        MovieMakerDatabase_Impl.this.a = _db;
        MovieMakerDatabase_Impl.this.a(_db);
        // When c is null there is nothing to notify. The size is read once before the loop, so
        // entries added while it runs are not visited.
        if (MovieMakerDatabase_Impl.this.c != null) {
          final int _size = MovieMakerDatabase_Impl.this.c.size();
          for (int _i = 0; _i < _size; _i++) {
            ((f_2.b_2)MovieMakerDatabase_Impl.this.c.get(_i)).b(_db);
          }
        }
      }

      // Called when the database is created; notifies the registered callbacks
      @Override
      protected void d(android.arch.b.a.b_2 _db) {
        // This uses the same null check and single size read as c().
        if (MovieMakerDatabase_Impl.this.c != null) {
          final int _size = MovieMakerDatabase_Impl.this.c.size();
          for (int _i = 0; _i < _size; _i++) {
            ((f_2.b_2)MovieMakerDatabase_Impl.this.c.get(_i)).a(_db);
          }
        }
      }

      // Checks that the migrated tables match the expected schema
      @Override
      protected void e(android.arch.b.a.b_2 _db) {
        final HashMap<String, android.arch.b.b.b.b_2.a_2> _columnsTimeline = new HashMap<String, android.arch.b.b.b.b_2.a_2>(7);
        // Each column's boolean is true exactly where its CREATE statement says NOT NULL, and only
        // the primary key column gets 1. Any change to the CREATE statements in b() must be
        // mirrored here, or e() throws.
        _columnsTimeline.put("id", new android.arch.b.b.b.b_2.a_2("id", "INTEGER", true, 1));
        _columnsTimeline.put("path", new android.arch.b.b.b.b_2.a_2("path", "TEXT", false, 0));
        _columnsTimeline.put("thumbnailPath", new android.arch.b.b.b.b_2.a_2("thumbnailPath", "TEXT", false, 0));
        _columnsTimeline.put("mergedDone", new android.arch.b.b.b.b_2.a_2("mergedDone", "INTEGER", true, 0));
        _columnsTimeline.put("status", new android.arch.b.b.b.b_2.a_2("status", "TEXT", true, 0));
        _columnsTimeline.put("videoPublicId", new android.arch.b.b.b.b_2.a_2("videoPublicId", "TEXT", false, 0));
        _columnsTimeline.put("currentTime", new android.arch.b.b.b.b_2.a_2("currentTime", "INTEGER", true, 0));
        // Both sets are empty because no CREATE statement declares foreign keys or indices. Adding
        // either to the schema needs a matching entry here and in the other tables' sets.
        final HashSet<android.arch.b.b.b.b_2.b_3> _foreignKeysTimeline = new HashSet<android.arch.b.b.b.b_2.b_3>(0);
        final HashSet<android.arch.b.b.b.b_2.d_2> _indicesTimeline = new HashSet<android.arch.b.b.b.b_2.d_2>(0);
        final android.arch.b.b.b.b_2 _infoTimeline = new android.arch.b.b.b.b_2("Timeline", _columnsTimeline, _foreignKeysTimeline, _indicesTimeline);
        final android.arch.b.b.b.b_2 _existingTimeline = android.arch.b.b.b.b_2.a(_db, "Timeline");
        // On a mismatch the open is stopped, and the message shows both the expected and the found
        // table description.
        if (! _infoTimeline.equals(_existingTimeline)) {
          throw new IllegalStateException("Migration didn't properly handle Timeline(com.alnolin.moviemaker.model.table.Timeline).\n"
                  + " Expected:\n" + _infoTimeline + "\n"
                  + " Found:\n" + _existingTimeline);
        }
        final HashMap<String, android.arch.b.b.b.b_2.a_2> _columnsVideoMovieMaker = new HashMap<String, android.arch.b.b.b.b_2.a_2>(4);
        _columnsVideoMovieMaker.put("videoId", new android.arch.b.b.b.b_2.a_2("videoId", "INTEGER", true, 1));
        _columnsVideoMovieMaker.put("path", new android.arch.b.b.b.b_2.a_2("path", "TEXT", true, 0));
        _columnsVideoMovieMaker.put("timelineId", new android.arch.b.b.b.b_2.a_2("timelineId", "INTEGER", true, 0));
        _columnsVideoMovieMaker.put("totalTime", new android.arch.b.b.b.b_2.a_2("totalTime", "INTEGER", true, 0));
        final HashSet<android.arch.b.b.b.b_2.b_3> _foreignKeysVideoMovieMaker = new HashSet<android.arch.b.b.b.b_2.b_3>(0);
        final HashSet<android.arch.b.b.b.b_2.d_2> _indicesVideoMovieMaker = new HashSet<android.arch.b.b.b.b_2.d_2>(0);
        final android.arch.b.b.b.b_2 _infoVideoMovieMaker = new android.arch.b.b.b.b_2("VideoMovieMaker", _columnsVideoMovieMaker, _foreignKeysVideoMovieMaker, _indicesVideoMovieMaker);
        final android.arch.b.b.b.b_2 _existingVideoMovieMaker = android.arch.b.b.b.b_2.a(_db, "VideoMovieMaker");
        if (! _infoVideoMovieMaker.equals(_existingVideoMovieMaker)) {
          throw new IllegalStateException("Migration didn't properly handle VideoMovieMaker(com.alnolin.moviemaker.model.table.VideoMovieMaker).\n"
                  + " Expected:\n" + _infoVideoMovieMaker + "\n"
                  + " Found:\n" + _existingVideoMovieMaker);
        }
        final HashMap<String, android.arch.b.b.b.b_2.a_2> _columnsEffect = new HashMap<String, android.arch.b.b.b.b_2.a_2>(13);
        _columnsEffect.put("size", new android.arch.b.b.b.b_2.a_2("size", "INTEGER", true, 0));
        _columnsEffect.put("category", new android.arch.b.b.b.b_2.a_2("category", "TEXT", true, 0));
        _columnsEffect.put("isDeleted", new android.arch.b.b.b.b_2.a_2("isDeleted", "INTEGER", true, 0));
        _columnsEffect.put("lastModified", new android.arch.b.b.b.b_2.a_2("lastModified", "TEXT", true, 0));
        _columnsEffect.put("url", new android.arch.b.b.b.b_2.a_2("url", "TEXT", true, 0));
        _columnsEffect.put("timelineId", new android.arch.b.b.b.b_2.a_2("timelineId", "INTEGER", false, 0));
        _columnsEffect.put("key", new android.arch.b.b.b.b_2.a_2("key", "TEXT", true, 1));
        _columnsEffect.put("imageUrl", new android.arch.b.b.b.b_2.a_2("imageUrl", "TEXT", false, 0));
        _columnsEffect.put("path", new android.arch.b.b.b.b_2.a_2("path", "TEXT", true, 0));
        _columnsEffect.put("type", new android.arch.b.b.b.b_2.a_2("type", "TEXT", true, 0));
        _columnsEffect.put("startTime", new android.arch.b.b.b.b_2.a_2("startTime", "INTEGER", true, 0));
        _columnsEffect.put("name", new android.arch.b.b.b.b_2.a_2("name", "TEXT", true, 0));
        _columnsEffect.put("duration", new android.arch.b.b.b.b_2.a_2("duration", "INTEGER", true, 0));
        final HashSet<android.arch.b.b.b.b_2.b_3> _foreignKeysEffect = new HashSet<android.arch.b.b.b.b_2.b_3>(0);
        final HashSet<android.arch.b.b.b.b_2.d_2> _indicesEffect = new HashSet<android.arch.b.b.b.b_2.d_2>(0);
        final android.arch.b.b.b.b_2 _infoEffect = new android.arch.b.b.b.b_2("Effect", _columnsEffect, _foreignKeysEffect, _indicesEffect);
        final android.arch.b.b.b.b_2 _existingEffect = android.arch.b.b.b.b_2.a(_db, "Effect");
        if (! _infoEffect.equals(_existingEffect)) {
          throw new IllegalStateException("Migration didn't properly handle Effect(com.alnolin.moviemaker.model.table.Effect).\n"
                  + " Expected:\n" + _infoEffect + "\n"
                  + " Found:\n" + _existingEffect);
        }
      }
    }, "ed8de91981e05a823e72adb9f95209b2", "bad4868be1099c2fd4d6a4b24248b978");
    final android.arch.b.a.c_2.b_2 _sqliteConfig = android.arch.b.a.c_2.b_2.a(configuration.b)
        .a(configuration.c)
        .a(_openCallback)
        .a();
    final android.arch.b.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected android.arch.b.b.d_2 c() {
    // This must name every table created in b(). A new table has to be added here as well.
    return new android.arch.b.b.d_2(this, "Timeline","VideoMovieMaker","Effect");
  }

  @Override
  public EffectDao timelineDao() {
    // Because the field is volatile, this unlocked read sees only a fully built instance. The
    // re-check under the lock stops concurrent first callers from creating two. The same holds for
    // the two getters below.
    if (timelineDao != null) {
      return timelineDao;
    } else {
      synchronized(this) {
        if(timelineDao == null) {
          timelineDao = new EffectDaoImpl(this);
        }
        return timelineDao;
      }
    }
  }

  @Override
  public EffectDao2 effectDao() {
    if (effectDao != null) {
      return effectDao;
    } else {
      synchronized(this) {
        if(effectDao == null) {
          effectDao = new VideoMovieMakerDaoImpl(this);
        }
        return effectDao;
      }
    }
  }

  @Override
  public TimelineDao videoMovieMakerDao() {
    if (videoMovieMakerDao != null) {
      return videoMovieMakerDao;
    } else {
      synchronized(this) {
        if(videoMovieMakerDao == null) {
          videoMovieMakerDao = new TimelineDaoImpl(this);
        }
        return videoMovieMakerDao;
      }
    }
  }
}
