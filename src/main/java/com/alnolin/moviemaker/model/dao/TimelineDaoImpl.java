/*
 * Stores Timeline records in the Timeline table of a RoomDatabase. The constructor prepares an
 * insert adapter, an update adapter and reusable delete statements, and each public method wraps
 * its one statement in its own beginTransaction/endTransaction bracket. Writes turn a Timeline
 * into bound parameters, storing mergedDone as 1 or 0 and passing status through
 * VideoStatusConverters. Reads run a pooled RoomSQLiteQuery and rebuild Timeline objects column by
 * column, reversing those conversions. Lookups by path or videoPublicId return the first match or
 * null, while the mergedDone and videoPublicId-list lookups return every matching row.
 */
package com.alnolin.moviemaker.model.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.arch.persistence.room.util.StringUtil;
import android.database.Cursor;

import com.alnolin.moviemaker.model.VideoStatusConverters;
import com.alnolin.moviemaker.model.table.Timeline;

import java.util.ArrayList;
import java.util.List;

public class TimelineDaoImpl implements TimelineDao {

    /**
     * Shared by every method for transactions and queries, and handed to each adapter and
     * statement so they all work against the same database.
     */
    private final RoomDatabase database;

    /**
     * Binds a Timeline into the INSERT OR REPLACE set up in the constructor and runs it;
     * insertOrReplace calls it inside a transaction.
     */
    private final EntityInsertionAdapter insertionAdapterTimeline;

    /**
     * Rewrites the row whose id equals the Timeline's id; OR REPLACE means a uniqueness conflict
     * caused by the new values removes the conflicting row instead of failing the update.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapterTimeline;

    /**
     * Each SharedSQLiteStatement holds one fixed SQL text and hands out a reusable compiled
     * statement through acquire(), which the caller must give back with release() once the
     * statement has run.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement deleteByPathStatement;

    private final SharedSQLiteStatement deleteByVideoPublicIdStatement;

    private final SharedSQLiteStatement deleteByMergedDoneStatement;

    public TimelineDaoImpl(final RoomDatabase _database) {
        this.database = _database;
        this.insertionAdapterTimeline = new EntityInsertionAdapter<Timeline>(_database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a Timeline with id 0 is written
                // without an explicit key, while an id such as 5 is written as 5 and, on a key
                // conflict, REPLACE deletes the old row before inserting this one.
                return "INSERT OR REPLACE INTO `Timeline`(`id`,`path`,`thumbnailPath`,`mergedDone`,`status`,`videoPublicId`,`currentTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Timeline value) {
                stmt.bindLong(1, value.getId());
                // Null strings are bound with bindNull so the column holds SQL NULL; the same
                // pattern repeats for thumbnailPath and videoPublicId.
                if (value.getPath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPath());
                }
                if (value.getThumbnailPath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getThumbnailPath());
                }
                final int _tmp;
                // SQLite has no boolean type, so mergedDone is stored as 1 for true and 0 for
                // false; the read methods map any nonzero value back to true.
                _tmp = value.isMergedDone() ? 1 : 0;
                stmt.bindLong(4, _tmp);
                // status is turned into text by VideoStatusConverters.statusToString, and a null
                // result from the converter is stored as NULL.
                final String _tmp_1 = VideoStatusConverters.statusToString(value.getStatus());
                if (_tmp_1 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp_1);
                }
                if (value.getVideoPublicId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVideoPublicId());
                }
                // id and currentTime are bound directly as longs; only the string columns and
                // status need the NULL branch.
                stmt.bindLong(7, value.getCurrentTime());
            }
        };
        this.updateAdapterTimeline = new EntityDeletionOrUpdateAdapter<Timeline>(_database) {
            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `Timeline` SET `id` = ?,`path` = ?,`thumbnailPath` = ?,`mergedDone` = ?,`status` = ?,`videoPublicId` = ?,`currentTime` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Timeline value) {
                // Indices 1 to 7 as in the insert; 8 is the id of the WHERE clause.
                stmt.bindLong(1, value.getId());
                if (value.getPath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPath());
                }
                if (value.getThumbnailPath() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getThumbnailPath());
                }
                stmt.bindLong(4, value.isMergedDone() ? 1 : 0);
                stmt.bindString(5, VideoStatusConverters.statusToString(value.getStatus()));
                if (value.getVideoPublicId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVideoPublicId());
                }
                stmt.bindLong(7, value.getCurrentTime());
                stmt.bindLong(8, value.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(_database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Timeline";
            }
        };
        this.deleteByPathStatement = new SharedSQLiteStatement(_database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Timeline WHERE `path` = ?";
            }
        };
        this.deleteByVideoPublicIdStatement = new SharedSQLiteStatement(_database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Timeline WHERE `videoPublicId` = ?";
            }
        };
        this.deleteByMergedDoneStatement = new SharedSQLiteStatement(_database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Timeline WHERE `mergedDone` = ?";
            }
        };
    }

    /**
     * The write runs between beginTransaction() and setTransactionSuccessful(), and endTransaction()
     * sits in finally so it runs even if the insert throws. In that case setTransactionSuccessful() is skipped.
     */
    @Override
    public void insertOrReplace(Timeline timeline) {
        this.database.beginTransaction();
        try {
            this.insertionAdapterTimeline.insert(timeline);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Every row with an equal path is removed, not only the first. The statement taken from acquire() is
     * passed back to release() in finally, after endTransaction(), whether or not the delete throws.
     */
    @Override
    public void deleteByPath(String path) {
        final SupportSQLiteStatement _stmt = this.deleteByPathStatement.acquire();
        this.database.beginTransaction();
        try {
            // A null path is bound as NULL, and since `path` = NULL is never true in SQL, such a
            // call deletes no rows.
            if (path == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, path);
            }
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByPathStatement.release(_stmt);
        }
    }

    /**
     * Deletes every row whose mergedDone column equals the flag: true binds 1 and removes rows
     * stored as 1, false binds 0 and removes rows stored as 0. As in deleteByPath, the shared
     * statement is released in finally after endTransaction().
     */
    @Override
    public void deleteByFinalised(boolean mergedDone) {
        final SupportSQLiteStatement _stmt = this.deleteByMergedDoneStatement.acquire();
        this.database.beginTransaction();
        try {
            final int _tmp;
            _tmp = mergedDone ? 1 : 0;
            _stmt.bindLong(1, _tmp);
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByMergedDoneStatement.release(_stmt);
        }
    }

    /**
     * Returns the first row whose path equals the argument, or null when none matches. Without
     * ORDER BY, SQLite decides which of several matches comes first, and a null path binds NULL,
     * so it always yields null.
     */
    @Override
    public Timeline getTimelineByPath(String path) {
        // RoomSQLiteQuery.acquire takes a query object from a shared pool, sized for one argument;
        // it goes back to the pool through release() in the inner finally once the cursor is
        // closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Timeline WHERE `path`= ?", 1);
        if (path == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, path);
        }
        this.database.beginTransaction();
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                // Column positions are looked up once by name before any row is read.
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing
                // from the result, which skips setTransactionSuccessful().
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
                final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnailPath");
                final int _cursorIndexOfMergedDone = _cursor.getColumnIndexOrThrow("mergedDone");
                final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                final int _cursorIndexOfVideoPublicId = _cursor.getColumnIndexOrThrow("videoPublicId");
                final int _cursorIndexOfCurrentTime = _cursor.getColumnIndexOrThrow("currentTime");
                final Timeline _result;
                // moveToFirst() returns false on an empty cursor, which gives the null result;
                // when several rows match, all but the first are ignored.
                if (_cursor.moveToFirst()) {
                    final long _tmpCurrentTime;
                    _tmpCurrentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
                    // currentTime is the only column passed to the Timeline constructor; every
                    // other column is applied with a setter afterwards.
                    _result = new Timeline(_tmpCurrentTime);
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _result.setId(_tmpId);
                    final String _tmpPath;
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                    _result.setPath(_tmpPath);
                    final String _tmpThumbnailPath;
                    _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                    _result.setThumbnailPath(_tmpThumbnailPath);
                    final boolean _tmpMergedDone;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfMergedDone);
                    _tmpMergedDone = _tmp != 0;
                    _result.setMergedDone(_tmpMergedDone);
                    final String _tmp_1;
                    _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
                    // stringToStatus reverses the statusToString used on write; a NULL status
                    // column reaches it as a null string.
                    _result.setStatus(VideoStatusConverters.stringToStatus(_tmp_1));
                    final String _tmpVideoPublicId;
                    _tmpVideoPublicId = _cursor.getString(_cursorIndexOfVideoPublicId);
                    _result.setVideoPublicId(_tmpVideoPublicId);
                } else {
                    _result = null;
                }
                // setTransactionSuccessful() is reached only after the row is fully read. An exception while
                // mapping skips it, while both finally blocks still close the cursor and call endTransaction().
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed here, before the outer finally runs endTransaction().
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Same mapping as getTimelineByPath, matched on videoPublicId. Only the first match is returned, or
     * null when there is none.
     */
    @Override
    public Timeline getTimelineByVideoId(String videoPublicId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Timeline WHERE `videoPublicId`= ?", 1);
        if (videoPublicId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, videoPublicId);
        }
        this.database.beginTransaction();
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
                final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnailPath");
                final int _cursorIndexOfMergedDone = _cursor.getColumnIndexOrThrow("mergedDone");
                final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                final int _cursorIndexOfVideoPublicId = _cursor.getColumnIndexOrThrow("videoPublicId");
                final int _cursorIndexOfCurrentTime = _cursor.getColumnIndexOrThrow("currentTime");
                final Timeline _result;
                if (_cursor.moveToFirst()) {
                    final long _tmpCurrentTime;
                    _tmpCurrentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
                    _result = new Timeline(_tmpCurrentTime);
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _result.setId(_tmpId);
                    final String _tmpPath;
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                    _result.setPath(_tmpPath);
                    final String _tmpThumbnailPath;
                    _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                    _result.setThumbnailPath(_tmpThumbnailPath);
                    final boolean _tmpMergedDone;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfMergedDone);
                    _tmpMergedDone = _tmp != 0;
                    _result.setMergedDone(_tmpMergedDone);
                    final String _tmp_1;
                    _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
                    _result.setStatus(VideoStatusConverters.stringToStatus(_tmp_1));
                    final String _tmpVideoPublicId;
                    _tmpVideoPublicId = _cursor.getString(_cursorIndexOfVideoPublicId);
                    _result.setVideoPublicId(_tmpVideoPublicId);
                } else {
                    _result = null;
                }
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns every row whose mergedDone equals the flag, bound as 1 or 0, in the order SQLite
     * yields them. The result is an empty list, never null, when nothing matches.
     */
    @Override
    public List<Timeline> getTimelinesByFinalised(boolean mergedDone) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Timeline WHERE `mergedDone`=?", 1);
        int _argIndex = 1;
        final int _tmp;
        _tmp = mergedDone ? 1 : 0;
        _statement.bindLong(_argIndex, _tmp);
        this.database.beginTransaction();
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
                final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnailPath");
                final int _cursorIndexOfMergedDone = _cursor.getColumnIndexOrThrow("mergedDone");
                final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                final int _cursorIndexOfVideoPublicId = _cursor.getColumnIndexOrThrow("videoPublicId");
                final int _cursorIndexOfCurrentTime = _cursor.getColumnIndexOrThrow("currentTime");
                // Presized to the cursor's row count so adding each mapped row needs no regrowth.
                final List<Timeline> _result = new ArrayList<Timeline>(_cursor.getCount());
                // The cursor starts before the first row, so moveToNext() visits each row once and
                // returns false at the end; an empty cursor leaves the list empty.
                while (_cursor.moveToNext()) {
                    final Timeline _item;
                    final long _tmpCurrentTime;
                    _tmpCurrentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
                    _item = new Timeline(_tmpCurrentTime);
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _item.setId(_tmpId);
                    final String _tmpPath;
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                    _item.setPath(_tmpPath);
                    final String _tmpThumbnailPath;
                    _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                    _item.setThumbnailPath(_tmpThumbnailPath);
                    final boolean _tmpMergedDone;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfMergedDone);
                    _tmpMergedDone = _tmp_1 != 0;
                    _item.setMergedDone(_tmpMergedDone);
                    final String _tmp_2;
                    _tmp_2 = _cursor.getString(_cursorIndexOfStatus);
                    _item.setStatus(VideoStatusConverters.stringToStatus(_tmp_2));
                    final String _tmpVideoPublicId;
                    _tmpVideoPublicId = _cursor.getString(_cursorIndexOfVideoPublicId);
                    _item.setVideoPublicId(_tmpVideoPublicId);
                    _result.add(_item);
                }
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * The IN list is built at call time because its length depends on the argument. A null list
     * throws NullPointerException at size() before any transaction begins.
     */
    @Override
    public List<Timeline> getTimelinesByVideoIds(List<String> videoPublicIds) {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT * FROM Timeline WHERE videoPublicId IN (");
        final int _inputSize = videoPublicIds.size();
        // appendPlaceholders writes one ? per id, separated by commas; for three ids the SQL
        // becomes SELECT * FROM Timeline WHERE videoPublicId IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // One argument per id and no others, so for three ids the query is acquired with 3
        // argument slots.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Arguments are bound in list order starting at index 1. A null element binds NULL, which
        // no row matches, and a duplicate id only repeats a placeholder, so each matching row
        // still appears once.
        for (String _item : videoPublicIds) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.beginTransaction();
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
                final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnailPath");
                final int _cursorIndexOfMergedDone = _cursor.getColumnIndexOrThrow("mergedDone");
                final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                final int _cursorIndexOfVideoPublicId = _cursor.getColumnIndexOrThrow("videoPublicId");
                final int _cursorIndexOfCurrentTime = _cursor.getColumnIndexOrThrow("currentTime");
                final List<Timeline> _result = new ArrayList<Timeline>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final Timeline _item_1;
                    final long _tmpCurrentTime;
                    _tmpCurrentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
                    _item_1 = new Timeline(_tmpCurrentTime);
                    final long _tmpId;
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                    _item_1.setId(_tmpId);
                    final String _tmpPath;
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                    _item_1.setPath(_tmpPath);
                    final String _tmpThumbnailPath;
                    _tmpThumbnailPath = _cursor.getString(_cursorIndexOfThumbnailPath);
                    _item_1.setThumbnailPath(_tmpThumbnailPath);
                    final boolean _tmpMergedDone;
                    final int _tmp;
                    _tmp = _cursor.getInt(_cursorIndexOfMergedDone);
                    _tmpMergedDone = _tmp != 0;
                    _item_1.setMergedDone(_tmpMergedDone);
                    final String _tmp_1;
                    _tmp_1 = _cursor.getString(_cursorIndexOfStatus);
                    _item_1.setStatus(VideoStatusConverters.stringToStatus(_tmp_1));
                    final String _tmpVideoPublicId;
                    _tmpVideoPublicId = _cursor.getString(_cursorIndexOfVideoPublicId);
                    _item_1.setVideoPublicId(_tmpVideoPublicId);
                    _result.add(_item_1);
                }
                this.database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            this.database.endTransaction();
        }
    }
}
