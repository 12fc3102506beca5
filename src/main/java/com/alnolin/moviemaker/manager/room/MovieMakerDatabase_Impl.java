/*
 * Implements the Room database for schema version 6, which has three tables: Timeline,
 * VideoMovieMaker and Effect. createOpenHelper wraps a delegate in a RoomOpenHelper and has the
 * configured factory build the SQLite helper. The delegate creates and drops the tables, checks
 * the live schema after a migration, and forwards create and open events to the registered
 * callbacks. On open it also sets the shared mDatabase handle and starts invalidation tracking for
 * the tables named in createInvalidationTracker. clearAllTables empties all three tables in one
 * transaction, and each DAO accessor lazily builds one instance and caches it in its own volatile
 * field.
 */
package com.alnolin.moviemaker.manager.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.alnolin.moviemaker.model.dao.EffectDao;
import com.alnolin.moviemaker.model.dao.VideoMovieMakerDao;
import com.alnolin.moviemaker.model.dao.EffectDaoImpl;
import com.alnolin.moviemaker.model.dao.TimelineDao;
import com.alnolin.moviemaker.model.dao.TimelineDaoImpl;
import com.alnolin.moviemaker.model.dao.VideoMovieMakerDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public class MovieMakerDatabase_Impl extends MovieMakerDatabase {
  /**
   * Caches the EffectDao that effectDao() returns and stays null until that method is first
   * called. Being volatile, the unlocked first read in effectDao() sees the instance only once it
   * is fully built.
   */
  private volatile EffectDao timelineDao;

  /**
   * Caches the VideoMovieMakerDao that movieDao() returns, and is null until first use.
   */
  private volatile VideoMovieMakerDao effectDao;

  /**
   * Caches the TimelineDao that timelineDao() returns, and is null until first use.
   */
  private volatile TimelineDao videoMovieMakerDao;

  /**
   * The returned helper opens nothing by itself. The delegate's create, migrate-check and open
   * steps run when a database is first fetched through it.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The version 6 here and the first hash passed after this callback must stay in step with the
    // row that createAllTables() writes into room_master_table. The same hash literal appears in both places.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(6) {
      // Drops every table of the schema
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drop order does not matter because validateMigration() declares no foreign keys for any
        // table. IF EXISTS lets the drop run on a file where some tables are absent.
        _db.execSQL("DROP TABLE IF EXISTS `Timeline`");
        _db.execSQL("DROP TABLE IF EXISTS `VideoMovieMaker`");
        _db.execSQL("DROP TABLE IF EXISTS `Effect`");
      }

      // Creates every table of the schema and stores the identity hash
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // AUTOINCREMENT keeps SQLite from reusing a Timeline id, even one freed by a delete.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Timeline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `thumbnailPath` TEXT, `mergedDone` INTEGER NOT NULL, `status` TEXT NOT NULL, `videoPublicId` TEXT, `currentTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `VideoMovieMaker` (`videoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT NOT NULL, `timelineId` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Effect` (`size` INTEGER NOT NULL, `category` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `lastModified` TEXT NOT NULL, `url` TEXT NOT NULL, `timelineId` INTEGER, `key` TEXT NOT NULL, `imageUrl` TEXT, `path` TEXT NOT NULL, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `name` TEXT NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id 42 together with INSERT OR REPLACE keeps room_master_table at a single row,
        // which is overwritten on each create.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"ed8de91981e05a823e72adb9f95209b2\")");
      }

      // Called when the database is opened; notifies the registered callbacks
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Sets the shared handle and starts invalidation tracking on this connection before any
        // callback runs, so a callback's onOpen sees both ready.
        MovieMakerDatabase_Impl.this.mDatabase = _db;
        MovieMakerDatabase_Impl.this.internalInitInvalidationTracker(_db);
        // When mCallbacks is null there is nothing to notify. The size is read once before the loop, so
        // entries added while it runs are not visited.
        if (MovieMakerDatabase_Impl.this.mCallbacks != null) {
          final int _size = MovieMakerDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback)MovieMakerDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      // Called when the database is created; notifies the registered callbacks
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // This uses the same null check and single size read as onOpen().
        if (MovieMakerDatabase_Impl.this.mCallbacks != null) {
          final int _size = MovieMakerDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ((RoomDatabase.Callback)MovieMakerDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      // Checks that the migrated tables match the expected schema
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity 7 is the number of Timeline columns.
        final HashMap<String, TableInfo.Column> _columnsTimeline = new HashMap<String, TableInfo.Column>(7);
        // Each column's boolean is true exactly where its CREATE statement says NOT NULL, and only
        // the primary key column gets 1. Any change to the CREATE statements in createAllTables() must be
        // mirrored here, or validateMigration() throws.
        _columnsTimeline.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsTimeline.put("path", new TableInfo.Column("path", "TEXT", false, 0));
        _columnsTimeline.put("thumbnailPath", new TableInfo.Column("thumbnailPath", "TEXT", false, 0));
        _columnsTimeline.put("mergedDone", new TableInfo.Column("mergedDone", "INTEGER", true, 0));
        _columnsTimeline.put("status", new TableInfo.Column("status", "TEXT", true, 0));
        _columnsTimeline.put("videoPublicId", new TableInfo.Column("videoPublicId", "TEXT", false, 0));
        _columnsTimeline.put("currentTime", new TableInfo.Column("currentTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTimeline = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTimeline = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTimeline = new TableInfo("Timeline", _columnsTimeline, _foreignKeysTimeline, _indicesTimeline);
        // The table is read back from the open file and compared by name, columns, foreign keys
        // and indices, so a missing or differently shaped table fails the equals check.
        final TableInfo _existingTimeline = TableInfo.read(_db, "Timeline");
        if (! _infoTimeline.equals(_existingTimeline)) {
          // Throwing aborts the open. The message prints the expected and the found table
          // descriptions side by side, so the differing column can be spotted.
          throw new IllegalStateException("Migration didn't properly handle Timeline(com.alnolin.moviemaker.model.table.Timeline).\n"
                  + " Expected:\n" + _infoTimeline + "\n"
                  + " Found:\n" + _existingTimeline);
        }
        final HashMap<String, TableInfo.Column> _columnsVideoMovieMaker = new HashMap<String, TableInfo.Column>(4);
        // All four VideoMovieMaker columns are NOT NULL, and videoId is its only primary-key
        // column.
        _columnsVideoMovieMaker.put("videoId", new TableInfo.Column("videoId", "INTEGER", true, 1));
        _columnsVideoMovieMaker.put("path", new TableInfo.Column("path", "TEXT", true, 0));
        _columnsVideoMovieMaker.put("timelineId", new TableInfo.Column("timelineId", "INTEGER", true, 0));
        _columnsVideoMovieMaker.put("totalTime", new TableInfo.Column("totalTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoMovieMaker = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoMovieMaker = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoMovieMaker = new TableInfo("VideoMovieMaker", _columnsVideoMovieMaker, _foreignKeysVideoMovieMaker, _indicesVideoMovieMaker);
        final TableInfo _existingVideoMovieMaker = TableInfo.read(_db, "VideoMovieMaker");
        if (! _infoVideoMovieMaker.equals(_existingVideoMovieMaker)) {
          throw new IllegalStateException("Migration didn't properly handle VideoMovieMaker(com.alnolin.moviemaker.model.table.VideoMovieMaker).\n"
                  + " Expected:\n" + _infoVideoMovieMaker + "\n"
                  + " Found:\n" + _existingVideoMovieMaker);
        }
        // Effect's 13 columns match the table built by MIGRATION_5_6. Only timelineId and imageUrl
        // may hold null, and key is the primary key.
        final HashMap<String, TableInfo.Column> _columnsEffect = new HashMap<String, TableInfo.Column>(13);
        _columnsEffect.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
        _columnsEffect.put("category", new TableInfo.Column("category", "TEXT", true, 0));
        _columnsEffect.put("isDeleted", new TableInfo.Column("isDeleted", "INTEGER", true, 0));
        _columnsEffect.put("lastModified", new TableInfo.Column("lastModified", "TEXT", true, 0));
        _columnsEffect.put("url", new TableInfo.Column("url", "TEXT", true, 0));
        _columnsEffect.put("timelineId", new TableInfo.Column("timelineId", "INTEGER", false, 0));
        _columnsEffect.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsEffect.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsEffect.put("path", new TableInfo.Column("path", "TEXT", true, 0));
        _columnsEffect.put("type", new TableInfo.Column("type", "TEXT", true, 0));
        _columnsEffect.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsEffect.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsEffect.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEffect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEffect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEffect = new TableInfo("Effect", _columnsEffect, _foreignKeysEffect, _indicesEffect);
        final TableInfo _existingEffect = TableInfo.read(_db, "Effect");
        if (! _infoEffect.equals(_existingEffect)) {
          throw new IllegalStateException("Migration didn't properly handle Effect(com.alnolin.moviemaker.model.table.Effect).\n"
                  + " Expected:\n" + _infoEffect + "\n"
                  + " Found:\n" + _existingEffect);
        }
      }
    }, "ed8de91981e05a823e72adb9f95209b2", "bad4868be1099c2fd4d6a4b24248b978");
    // The SQLite configuration carries the app context, the database file name from Room's
    // configuration, and the callback that drives create, migration and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Whichever factory the configuration supplies builds the concrete helper, and this method
    // returns that helper as it is.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // This must name every table created in createAllTables(). A new table has to be added here as well.
    return new InvalidationTracker(this, "Timeline","VideoMovieMaker","Effect");
  }

  @Override
  public void clearAllTables() {
    // Room refuses to run this on the main thread unless its configuration allows it.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes commit together. If one throws, setTransactionSuccessful() is skipped
      // and endTransaction() rolls back, leaving every table as it was.
      super.beginTransaction();
      // A DELETE with no WHERE clause empties the table but keeps its schema and does not reset
      // the AUTOINCREMENT counter, so a Timeline whose highest id was 5 next gets id 6.
      _db.execSQL("DELETE FROM `Timeline`");
      _db.execSQL("DELETE FROM `VideoMovieMaker`");
      _db.execSQL("DELETE FROM `Effect`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block ends the transaction even when a delete fails, so the connection is not
      // left inside an open transaction.
      super.endTransaction();
    }
  }

  @Override
  public EffectDao effectDao() {
    // Uses double-checked locking: the unlocked read is the fast path once the DAO exists. The
    // second check inside the lock stops two racing threads from each building an instance,
    // because the second thread finds the first thread's object.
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
  public VideoMovieMakerDao movieDao() {
    if (effectDao != null) {
      return effectDao;
    } else {
      // Locks on this, the same monitor the other two accessors use, so the first-time creation of
      // any DAO is serialized.
      synchronized(this) {
        if(effectDao == null) {
          effectDao = new VideoMovieMakerDaoImpl(this);
        }
        return effectDao;
      }
    }
  }

  @Override
  public TimelineDao timelineDao() {
    if (videoMovieMakerDao != null) {
      return videoMovieMakerDao;
    } else {
      synchronized(this) {
        // The same double-checked pattern applies here to this accessor's own field, so each DAO
        // is built at most once per database instance.
        if(videoMovieMakerDao == null) {
          videoMovieMakerDao = new TimelineDaoImpl(this);
        }
        return videoMovieMakerDao;
      }
    }
  }
}
