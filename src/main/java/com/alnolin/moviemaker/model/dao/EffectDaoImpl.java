/*
 * Reads and writes Effect rows in a Room database by hand, using one insertion adapter and two
 * shared delete statements built once in the constructor. Each public method runs inside its own
 * transaction on the shared database. Queries bind their argument, walk the cursor once and
 * rebuild each Effect from seven constructor values plus six setters. Along the way they convert
 * the type column through EffectConverters and turn the isDeleted column from 0/1 into a boolean.
 * Every query closes its cursor and releases its pooled statement before its transaction ends, and
 * marks the transaction successful only after the whole list is built.
 */
package com.alnolin.moviemaker.model.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alnolin.moviemaker.model.EffectConverters;
import com.alnolin.moviemaker.model.EffectType;
import com.alnolin.moviemaker.model.table.Effect;

import java.util.ArrayList;
import java.util.List;

public class EffectDaoImpl implements EffectDao {
  /**
   * Database that every statement and transaction here goes through; supplied by the caller and
   * never replaced.
   */
  private final RoomDatabase __db;
  /**
   * Writes one or many Effect objects with the INSERT OR REPLACE statement below; built once so
   * its compiled statement is reused across calls.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEffect;
  /**
   * Deletes the rows whose key column equals the one bound value.
   */
  private final SharedSQLiteStatement __deleteAdapterOfEffect;
  /**
   * Deletes every row of the Effect table, since its statement has no WHERE clause.
   */
  private final SharedSQLiteStatement __deleteAllAdapterOfEffect;

  public EffectDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEffect = new EntityInsertionAdapter<Effect>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides with an existing row on a unique or primary key
        // overwrite it instead of failing. The thirteen placeholders follow the column list order,
        // and the bind indices below must match that order.
        return "INSERT OR REPLACE INTO `Effect`(`size`,`category`,`isDeleted`,`lastModified`,`url`,`timelineId`,`key`,`imageUrl`,`path`,`type`,`startTime`,`name`,`duration`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Effect value) {
        // Each index is the position of its column in the list above, so size is 1 and duration is
        // 13; reordering the list means renumbering every bind.
        stmt.bindLong(1, value.getSize());
        // Nullable text columns bind SQL NULL explicitly rather than passing null to bindString.
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0, and the queries read any nonzero value back as true.
        _tmp = value.isDeleted() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getLastModified() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLastModified());
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        // timelineId is an object Long, so a missing timeline is stored as NULL rather than 0.
        if (value.getTimelineId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getTimelineId());
        }
        if (value.getKey() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getKey());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUrl());
        }
        if (value.getPath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getPath());
        }
        final String _tmp_1;
        // The enum is stored as its display value, e.g. ANIMATIONS becomes "Animations". The type
        // must be non-null, since the converter calls getValue on it.
        _tmp_1 = EffectConverters.convertToDatabaseValue(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // startTime and duration are primitive longs and are always bound as numbers.
        stmt.bindLong(11, value.getStartTime());
        if (value.getName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getName());
        }
        stmt.bindLong(13, value.getDuration());
      }
    };
    this.__deleteAdapterOfEffect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The one placeholder is bound with the key of the rows to remove on each use.
        final String _query = "DELETE FROM Effect WHERE `key` = ?";
        return _query;
      }
    };
    this.__deleteAllAdapterOfEffect = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Effect";
        return _query;
      }
    };
  }

  @Override
  public List<Effect> getAll() {
    // acquire takes a query object with zero arguments from Room's pool; release in the inner
    // finally returns it.
    final String _sql = "SELECT * FROM Effect";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The read runs inside a transaction, so all rows come from one consistent view of the table.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Columns are located by name once per query, so the table's column order does not matter;
        // a missing column makes getColumnIndexOrThrow throw before any row is read.
        final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
        final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("isDeleted");
        final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
        final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
        final int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
        final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
        final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
        final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
        // The list is presized to the row count, and an empty table yields an empty list, not
        // null.
        final List<Effect> _result = new ArrayList<Effect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Effect _item;
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpPath;
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
          final EffectType _tmpType;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfType);
          // Text that matches no EffectType value, such as "images" in lowercase, reads back as
          // SOUNDS rather than failing.
          _tmpType = EffectConverters.stringToEffectType(_tmp);
          final long _tmpStartTime;
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final long _tmpDuration;
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
          // The first seven values go through the constructor; the other six columns are applied
          // by setters right after.
          _item = new Effect(_tmpKey,_tmpImageUrl,_tmpPath,_tmpType,_tmpStartTime,_tmpName,_tmpDuration);
          _item.setSize(_cursor.getInt(_cursorIndexOfSize));
          final String _tmpCategory;
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
          _item.setCategory(_tmpCategory);
          final boolean _tmpIsDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          // Any nonzero value counts as deleted, so 2 would read as true just as 1 does.
          _tmpIsDeleted = _tmp_1 != 0;
          _item.setDeleted(_tmpIsDeleted);
          final String _tmpLastModified;
          _tmpLastModified = _cursor.getString(_cursorIndexOfLastModified);
          _item.setLastModified(_tmpLastModified);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          _item.setUrl(_tmpUrl);
          final Long _tmpTimelineId;
          // Checked before getLong so that a NULL timeline stays null instead of being read as a
          // number.
          if (_cursor.isNull(_cursorIndexOfTimelineId)) {
            _tmpTimelineId = null;
          } else {
            _tmpTimelineId = _cursor.getLong(_cursorIndexOfTimelineId);
          }
          _item.setTimelineId(_tmpTimelineId);
          _result.add(_item);
        }
        // Reached only after every row is mapped. An exception in the loop skips it, and
        // endTransaction then ends the transaction unsuccessfully.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled statement released on every path, before the outer
        // finally ends the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same row mapping as getAll, filtered on the raw stored text of one type.
   */
  @Override
  public List<Effect> getEffectsByType(EffectType type) {
    final String _sql = "SELECT * FROM Effect WHERE `type` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    final String _tmp;
    // The argument is converted exactly as the insert stores it, so SOUNDS is matched as "Sounds".
    // The type must be non-null, since the converter calls getValue on it.
    _tmp = EffectConverters.convertToDatabaseValue(type);
    if (_tmp == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, _tmp);
    }
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
        final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("isDeleted");
        final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
        final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
        final int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
        final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
        final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
        final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
        // The filter compares raw text, so rows whose stored type is unknown are not returned for
        // SOUNDS here, even though getAll shows them as SOUNDS.
        final List<Effect> _result = new ArrayList<Effect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Effect _item;
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpPath;
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
          final EffectType _tmpType;
          final String _tmp_1;
          _tmp_1 = _cursor.getString(_cursorIndexOfType);
          _tmpType = EffectConverters.stringToEffectType(_tmp_1);
          final long _tmpStartTime;
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final long _tmpDuration;
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
          _item = new Effect(_tmpKey,_tmpImageUrl,_tmpPath,_tmpType,_tmpStartTime,_tmpName,_tmpDuration);
          _item.setSize(_cursor.getInt(_cursorIndexOfSize));
          final String _tmpCategory;
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
          _item.setCategory(_tmpCategory);
          final boolean _tmpIsDeleted;
          final int _tmp_2;
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _tmpIsDeleted = _tmp_2 != 0;
          _item.setDeleted(_tmpIsDeleted);
          final String _tmpLastModified;
          _tmpLastModified = _cursor.getString(_cursorIndexOfLastModified);
          _item.setLastModified(_tmpLastModified);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          _item.setUrl(_tmpUrl);
          final Long _tmpTimelineId;
          if (_cursor.isNull(_cursorIndexOfTimelineId)) {
            _tmpTimelineId = null;
          } else {
            _tmpTimelineId = _cursor.getLong(_cursorIndexOfTimelineId);
          }
          _item.setTimelineId(_tmpTimelineId);
          _result.add(_item);
        }
        // As in getAll, the transaction is marked successful only after the full list is built.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same row mapping as getAll, keeping only rows whose path column equals the argument.
   */
  @Override
  public List<Effect> getEffectsByPath(String path) {
    final String _sql = "SELECT * FROM Effect WHERE `path` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null path binds SQL NULL, and `path` = NULL is never true in SQL. The result is then an
    // empty list, even when some rows have a NULL path.
    if (path == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, path);
    }
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
        final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("isDeleted");
        final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
        final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
        final int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
        final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
        final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
        final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
        // Collects every matching row in the order SQLite yields them, since the query has no
        // ORDER BY; no match gives an empty list.
        final List<Effect> _result = new ArrayList<Effect>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final Effect _item;
          final String _tmpKey;
          _tmpKey = _cursor.getString(_cursorIndexOfKey);
          final String _tmpImageUrl;
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          final String _tmpPath;
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
          final EffectType _tmpType;
          final String _tmp;
          _tmp = _cursor.getString(_cursorIndexOfType);
          _tmpType = EffectConverters.stringToEffectType(_tmp);
          final long _tmpStartTime;
          _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
          final String _tmpName;
          _tmpName = _cursor.getString(_cursorIndexOfName);
          final long _tmpDuration;
          _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
          _item = new Effect(_tmpKey,_tmpImageUrl,_tmpPath,_tmpType,_tmpStartTime,_tmpName,_tmpDuration);
          _item.setSize(_cursor.getInt(_cursorIndexOfSize));
          final String _tmpCategory;
          _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
          _item.setCategory(_tmpCategory);
          final boolean _tmpIsDeleted;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsDeleted);
          _tmpIsDeleted = _tmp_1 != 0;
          _item.setDeleted(_tmpIsDeleted);
          final String _tmpLastModified;
          _tmpLastModified = _cursor.getString(_cursorIndexOfLastModified);
          _item.setLastModified(_tmpLastModified);
          final String _tmpUrl;
          _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
          _item.setUrl(_tmpUrl);
          final Long _tmpTimelineId;
          if (_cursor.isNull(_cursorIndexOfTimelineId)) {
            _tmpTimelineId = null;
          } else {
            _tmpTimelineId = _cursor.getLong(_cursorIndexOfTimelineId);
          }
          _item.setTimelineId(_tmpTimelineId);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        // The list is returned only after the transaction has been marked successful; the finally
        // blocks still run before the caller gets it.
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes one effect through the shared insert adapter in its own transaction. If binding or the
   * insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insertOrReplace(Effect effect) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEffect.insert(effect);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list goes into one transaction, so either every effect is written or, if one insert
   * throws, none are. A later element that conflicts with an earlier one on a unique key replaces
   * it.
   */
  @Override
  public void insertAll(List<Effect> effects) {
    __db.beginTransaction();
    try {
      // An empty list inserts nothing, and the transaction still commits.
      __insertionAdapterOfEffect.insert(effects);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
