/*
 * Stores VideoMovieMaker records in the VideoMovieMaker table of a RoomDatabase, writing them
 * through an INSERT OR REPLACE adapter and removing them through reusable delete statements. Each
 * public method runs its single statement inside its own beginTransaction/endTransaction bracket
 * on the shared database, and statements, cursors and pooled queries are released in finally
 * blocks. Reads return every row tied to a given timelineId, rebuilding each VideoMovieMaker from
 * path, timelineId and totalTime before setting its videoId.
 */
package com.alnolin.moviemaker.model.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.alnolin.moviemaker.model.table.VideoMovieMaker;

import java.util.ArrayList;
import java.util.List;

public class VideoMovieMakerDaoImpl implements VideoMovieMakerDao {

    /**
     * Shared by every method for transactions and queries, and handed to each adapter and
     * statement.
     */
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapterVideoMovieMaker;

    private final SharedSQLiteStatement deleteAllStatement;

    private final SharedSQLiteStatement deleteByVideoIdStatement;

    private final SharedSQLiteStatement deleteByPathStatement;

    private final SharedSQLiteStatement deleteByTimelineIdStatement;

    public VideoMovieMakerDaoImpl(final RoomDatabase _database) {
        this.database = _database;
        this.insertionAdapterVideoMovieMaker = new EntityInsertionAdapter<VideoMovieMaker>(_database) {
            @Override
            public String createQuery() {
                // As in the Timeline insert, nullif(?, 0) stores a videoId of 0 as NULL. Any other
                // videoId is written as given and replaces a row it conflicts with.
                return "INSERT OR REPLACE INTO `VideoMovieMaker`(`videoId`,`path`,`timelineId`,`totalTime`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, VideoMovieMaker value) {
                stmt.bindLong(1, value.getVideoId());
                if (value.getPath() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPath());
                }
                // timelineId and totalTime are bound as plain longs, so a timelineId of 0 is
                // stored as 0; only videoId goes through nullif.
                stmt.bindLong(3, value.getTimelineId());
                stmt.bindLong(4, value.getTotalTime());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(_database) {
            @Override
            public String createQuery() {
                return "DELETE  FROM VideoMovieMaker";
            }
        };
        this.deleteByVideoIdStatement = new SharedSQLiteStatement(_database) {
            @Override
            public String createQuery() {
                return "DELETE FROM VideoMovieMaker WHERE `videoId` = ?";
            }
        };
        this.deleteByPathStatement = new SharedSQLiteStatement(_database) {
            @Override
            public String createQuery() {
                return "DELETE FROM VideoMovieMaker WHERE `path` = ?";
            }
        };
        this.deleteByTimelineIdStatement = new SharedSQLiteStatement(_database) {
            @Override
            public String createQuery() {
                return "DELETE FROM VideoMovieMaker WHERE `timelineId` = ?";
            }
        };
    }

    /**
     * The whole list is written within a single beginTransaction()/setTransactionSuccessful()
     * bracket. If any element throws, setTransactionSuccessful() is not reached for the batch, and
     * endTransaction() still runs.
     */
    @Override
    public void insertAll(List<VideoMovieMaker> videoMovieMakers) {
        this.database.beginTransaction();
        try {
            this.insertionAdapterVideoMovieMaker.insert(videoMovieMakers);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Uses the same bracket as insertAll for one row; if the insert throws, the transaction is
     * never marked successful, so endTransaction() rolls it back instead of committing it.
     */
    @Override
    public void insert(VideoMovieMaker videoMovieMaker) {
        this.database.beginTransaction();
        try {
            this.insertionAdapterVideoMovieMaker.insert(videoMovieMaker);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Removes every row of VideoMovieMaker. The shared statement needs no binding and is released
     * in finally after endTransaction().
     */
    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(_stmt);
        }
    }

    /**
     * Every row with an equal path is deleted. A null path is bound as NULL, and since `path` =
     * NULL is never true in SQL, it deletes no rows.
     */
    @Override
    public void deleteByPath(String path) {
        final SupportSQLiteStatement _stmt = this.deleteByPathStatement.acquire();
        this.database.beginTransaction();
        try {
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
     * Matches on the timelineId column, not on videoId. Returns every matching row in the order
     * SQLite yields them, or an empty list when none match.
     */
    @Override
    public List<VideoMovieMaker> getMoviesById(long timelineId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VideoMovieMaker WHERE `timelineId`= ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, timelineId);
        this.database.beginTransaction();
        try {
            final Cursor _cursor = this.database.query(_statement);
            try {
                final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("videoId");
                final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
                final int _cursorIndexOfTimelineId = _cursor.getColumnIndexOrThrow("timelineId");
                final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("totalTime");
                final List<VideoMovieMaker> _result = new ArrayList<VideoMovieMaker>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final VideoMovieMaker _item;
                    final String _tmpPath;
                    _tmpPath = _cursor.getString(_cursorIndexOfPath);
                    final long _tmpTimelineId;
                    _tmpTimelineId = _cursor.getLong(_cursorIndexOfTimelineId);
                    final long _tmpTotalTime;
                    _tmpTotalTime = _cursor.getLong(_cursorIndexOfTotalTime);
                    // VideoMovieMaker is built from path, timelineId and totalTime through its
                    // constructor; videoId is the one column set afterwards.
                    _item = new VideoMovieMaker(_tmpPath, _tmpTimelineId, _tmpTotalTime);
                    final long _tmpVideoId;
                    _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
                    _item.setVideoId(_tmpVideoId);
                    _result.add(_item);
                }
                // Marked successful only after all rows are mapped. A failure while reading skips
                // this, and both finally blocks still close the cursor, release the query and end
                // the transaction.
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
