package com.alnolin.moviemaker.model.dao;

import android.arch.b.b.b_2;
import android.arch.b.b.c_2;
import android.arch.b.b.f_2;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.database.Cursor;

import com.alnolin.moviemaker.model.VideoStatusConverters;
import com.alnolin.moviemaker.model.entity.Timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps `Timeline` rows to and from Timeline objects. Every query and delete is built from the
 * column names used here, so renaming a column means changing each SQL string and each
 * getColumnIndexOrThrow call together.
 */
public class TimelineDaoImpl implements TimelineDao {

    private final f_2 database;

    private final c_2 insertionAdapterTimeline;

    private final b_2 updateAdapterTimeline;

    private final j deleteAllStatement;

    private final j deleteByPathStatement;

    private final j deleteByVideoPublicIdStatement;

    private final j deleteByMergedDoneStatement;

    public TimelineDaoImpl(final f_2 _database) {
        this.database = _database;
        this.insertionAdapterTimeline = new c_2<Timeline>(_database) {
            @Override
            public String a() {
                // nullif turns an id of 0 into NULL, so an unsaved Timeline with id 0 never writes
                // the literal key 0. Any other id is written as given. Under OR REPLACE, a clash
                // with an existing row replaces that row instead of failing the insert.
                return "INSERT OR REPLACE INTO `Timeline`(`id`,`path`,`thumbnailPath`,`mergedDone`,`status`,`videoPublicId`,`currentTime`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
            }

            @Override
            public void a(android.arch.b.a.f_2 stmt, Timeline value) {
                // Placeholder indices 1 to 7 follow the column order in the INSERT text above.
                // Reordering one without the other writes values into the wrong columns.
                stmt.a(1, value.getId());
                if (value.getPath() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getPath());
                }
                if (value.getThumbnailPath() == null) {
                    stmt.a(3);
                } else {
                    stmt.a(3, value.getThumbnailPath());
                }
                final int _tmp;
                // mergedDone is stored as the integer 1 for true and 0 for false. The readers
                // below treat any nonzero value as true.
                _tmp = value.isMergedDone() ? 1 : 0;
                stmt.a(4, _tmp);
                // Status is stored as the text from statusToString and read back with
                // stringToStatus. The two must stay inverse, or a stored row reads back with a
                // different status than was written.
                final String _tmp_1 = VideoStatusConverters.statusToString(value.getStatus());
                if (_tmp_1 == null) {
                    stmt.a(5);
                } else {
                    stmt.a(5, _tmp_1);
                }
                if (value.getVideoPublicId() == null) {
                    stmt.a(6);
                } else {
                    stmt.a(6, value.getVideoPublicId());
                }
                stmt.a(7, value.getCurrentTime());
            }
        };
        this.updateAdapterTimeline = new b_2<Timeline>(_database) {
            @Override
            public String a() {
                return "UPDATE OR REPLACE `Timeline` SET `id` = ?,`path` = ?,`thumbnailPath` = ?,`mergedDone` = ?,`status` = ?,`videoPublicId` = ?,`currentTime` = ? WHERE `id` = ?";
            }
        };
        this.deleteAllStatement = new j(_database) {
            @Override
            public String a() {
                return "DELETE FROM Timeline";
            }
        };
        this.deleteByPathStatement = new j(_database) {
            @Override
            public String a() {
                return "DELETE FROM Timeline WHERE `path` = ?";
            }
        };
        this.deleteByVideoPublicIdStatement = new j(_database) {
            @Override
            public String a() {
                return "DELETE FROM Timeline WHERE `videoPublicId` = ?";
            }
        };
        this.deleteByMergedDoneStatement = new j(_database) {
            @Override
            public String a() {
                return "DELETE FROM Timeline WHERE `mergedDone` = ?";
            }
        };
    }

    /**
     * The write runs between f() and h(), and g() sits in finally so it runs even if the insert
     * throws. In that case h() is skipped.
     */
    @Override
    public void insert(Timeline timeline) {
        this.database.f();
        try {
            this.insertionAdapterTimeline.a(timeline);
            this.database.h();
        } finally {
            this.database.g();
        }
    }

    /**
     * Every row with an equal path is removed, not only the first. The statement taken from c() is
     * passed back to a() in finally, after g(), whether or not the delete throws.
     */
    @Override
    public void deleteByPath(String path) {
        final android.arch.b.a.f_2 _stmt = this.deleteByPathStatement.c();
        this.database.f();
        try {
            if (path == null) {
                _stmt.a(1);
            } else {
                _stmt.a(1, path);
            }
            _stmt.a();
            this.database.h();
        } finally {
            this.database.g();
            this.deleteByPathStatement.a(_stmt);
        }
    }

    /**
     * true deletes the rows stored as 1, false the rows stored as 0.
     */
    @Override
    public void deleteByMergedDone(boolean mergedDone) {
        final android.arch.b.a.f_2 _stmt = this.deleteByMergedDoneStatement.c();
        this.database.f();
        try {
            final int _tmp;
            _tmp = mergedDone ? 1 : 0;
            _stmt.a(1, _tmp);
            _stmt.a();
            this.database.h();
        } finally {
            this.database.g();
            this.deleteByMergedDoneStatement.a(_stmt);
        }
    }

    /**
     * Returns the first matching row, or null when none matches. Further rows with the same path
     * are ignored.
     */
    @Override
    public Timeline findByPath(String path) {
        final i _statement = i.a("SELECT * FROM Timeline WHERE `path`= ?", 1);
        if (path == null) {
            _statement.a(1);
        } else {
            _statement.a(1, path);
        }
        this.database.f();
        try {
            final Cursor _cursor = this.database.a(_statement);
            try {
                // Columns are found by name, so the column order of SELECT * does not matter. A
                // column missing from the table makes getColumnIndexOrThrow throw before any row
                // is read.
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfPath = _cursor.getColumnIndexOrThrow("path");
                final int _cursorIndexOfThumbnailPath = _cursor.getColumnIndexOrThrow("thumbnailPath");
                final int _cursorIndexOfMergedDone = _cursor.getColumnIndexOrThrow("mergedDone");
                final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
                final int _cursorIndexOfVideoPublicId = _cursor.getColumnIndexOrThrow("videoPublicId");
                final int _cursorIndexOfCurrentTime = _cursor.getColumnIndexOrThrow("currentTime");
                final Timeline _result;
                // moveToFirst is false on an empty result, which is the null case.
                if (_cursor.moveToFirst()) {
                    final long _tmpCurrentTime;
                    _tmpCurrentTime = _cursor.getLong(_cursorIndexOfCurrentTime);
                    // currentTime is the only value passed through the constructor. The other
                    // fields are set afterwards, so a new constructor argument must be read from
                    // the cursor before this line.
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
                    // Any nonzero value means true; for example 1 gives true and 0 gives false.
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
                // h() is reached only after the row is fully read. An exception while mapping
                // skips it, while both finally blocks still close the cursor and call g().
                this.database.h();
                return _result;
            } finally {
                // The cursor is closed here, before the outer finally runs g().
                _cursor.close();
                _statement.b();
            }
        } finally {
            this.database.g();
        }
    }

    /**
     * Same mapping as findByPath, matched on videoPublicId. Only the first match is returned, or
     * null when there is none.
     */
    @Override
    public Timeline findByVideoPublicId(String videoPublicId) {
        final i _statement = i.a("SELECT * FROM Timeline WHERE `videoPublicId`= ?", 1);
        if (videoPublicId == null) {
            _statement.a(1);
        } else {
            _statement.a(1, videoPublicId);
        }
        this.database.f();
        try {
            final Cursor _cursor = this.database.a(_statement);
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
                this.database.h();
                return _result;
            } finally {
                _cursor.close();
                _statement.b();
            }
        } finally {
            this.database.g();
        }
    }

    /**
     * Returns every matching row, or an empty list when none match. getCount only sizes the list's
     * initial capacity.
     */
    @Override
    public List<Timeline> findByMergedDone(boolean mergedDone) {
        final i _statement = i.a("SELECT * FROM Timeline WHERE `mergedDone`=?", 1);
        int _argIndex = 1;
        final int _tmp;
        _tmp = mergedDone ? 1 : 0;
        _statement.a(_argIndex, _tmp);
        this.database.f();
        try {
            final Cursor _cursor = this.database.a(_statement);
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
                this.database.h();
                return _result;
            } finally {
                _cursor.close();
                _statement.b();
            }
        } finally {
            this.database.g();
        }
    }

    /**
     * videoPublicIds must not be null, because size() is called on it directly. A row matched by
     * several equal ids still appears once, and with no ORDER BY the result order is not tied to
     * the input order.
     */
    @Override
    public List<Timeline> findByVideoPublicIds(List<String> videoPublicIds) {
        final StringBuilder _stringBuilder = android.arch.b.b.b.a_2.a();
        _stringBuilder.append("SELECT * FROM Timeline WHERE videoPublicId IN (");
        final int _inputSize = videoPublicIds.size();
        android.arch.b.b.b.a_2.a(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The argument count and the placeholders appended above both come from _inputSize and
        // must stay equal. For example, three ids give a count of 3, bound at indices 1, 2 and 3.
        final int _argCount = 0 + _inputSize;
        final i _statement = i.a(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : videoPublicIds) {
            if (_item == null) {
                _statement.a(_argIndex);
            } else {
                _statement.a(_argIndex, _item);
            }
            _argIndex++;
        }
        this.database.f();
        try {
            final Cursor _cursor = this.database.a(_statement);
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
                this.database.h();
                return _result;
            } finally {
                _cursor.close();
                _statement.b();
            }
        } finally {
            this.database.g();
        }
    }
}
