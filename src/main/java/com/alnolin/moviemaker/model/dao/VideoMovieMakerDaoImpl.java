package com.alnolin.moviemaker.model.dao;

import android.arch.b.b.c_2;
import android.arch.b.b.f_2;
import android.arch.b.b.i;
import android.arch.b.b.j;
import android.database.Cursor;

import com.alnolin.moviemaker.model.entity.VideoMovieMaker;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes `VideoMovieMaker` rows. Each row refers to a timeline through timelineId and
 * carries a path and a totalTime.
 */
public class VideoMovieMakerDaoImpl implements EffectDao2 {

    private final f_2 database;

    private final c_2 insertionAdapterVideoMovieMaker;

    private final j deleteAllStatement;

    private final j deleteByVideoIdStatement;

    private final j deleteByPathStatement;

    private final j deleteByTimelineIdStatement;

    public VideoMovieMakerDaoImpl(final f_2 _database) {
        this.database = _database;
        this.insertionAdapterVideoMovieMaker = new c_2<VideoMovieMaker>(_database) {
            @Override
            public String a() {
                // As for Timeline, nullif writes a videoId of 0 as NULL. A nonzero videoId that
                // clashes replaces the existing row.
                return "INSERT OR REPLACE INTO `VideoMovieMaker`(`videoId`,`path`,`timelineId`,`totalTime`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void a(android.arch.b.a.f_2 stmt, VideoMovieMaker value) {
                // Indices 1 to 4 follow the column order in the INSERT text above.
                stmt.a(1, value.getVideoId());
                if (value.getPath() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getPath());
                }
                stmt.a(3, value.getTimelineId());
                stmt.a(4, value.getTotalTime());
            }
        };
        this.deleteAllStatement = new j(_database) {
            @Override
            public String a() {
                return "DELETE  FROM VideoMovieMaker";
            }
        };
        this.deleteByVideoIdStatement = new j(_database) {
            @Override
            public String a() {
                return "DELETE FROM VideoMovieMaker WHERE `videoId` = ?";
            }
        };
        this.deleteByPathStatement = new j(_database) {
            @Override
            public String a() {
                return "DELETE FROM VideoMovieMaker WHERE `path` = ?";
            }
        };
        this.deleteByTimelineIdStatement = new j(_database) {
            @Override
            public String a() {
                return "DELETE FROM VideoMovieMaker WHERE `timelineId` = ?";
            }
        };
    }

    /**
     * The whole list is written within a single f()/h() bracket. If any element throws, h() is not
     * reached for the batch, and g() still runs.
     */
    @Override
    public void insertAll(List<VideoMovieMaker> videoMovieMakers) {
        this.database.f();
        try {
            this.insertionAdapterVideoMovieMaker.a(videoMovieMakers);
            this.database.h();
        } finally {
            this.database.g();
        }
    }

    @Override
    public void insert(VideoMovieMaker videoMovieMaker) {
        this.database.f();
        try {
            this.insertionAdapterVideoMovieMaker.a(videoMovieMaker);
            this.database.h();
        } finally {
            this.database.g();
        }
    }

    /**
     * Removes every row, whatever its timelineId.
     */
    @Override
    public void clearAll() {
        final android.arch.b.a.f_2 _stmt = this.deleteAllStatement.c();
        this.database.f();
        try {
            _stmt.a();
            this.database.h();
        } finally {
            this.database.g();
            this.deleteAllStatement.a(_stmt);
        }
    }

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
     * Returns every row for the timeline, or an empty list when there are none. path, timelineId
     * and totalTime go through the constructor, and videoId is set afterwards because the
     * constructor does not take it.
     */
    @Override
    public List<VideoMovieMaker> findByTimelineId(long timelineId) {
        final i _statement = i.a("SELECT * FROM VideoMovieMaker WHERE `timelineId`= ?", 1);
        int _argIndex = 1;
        _statement.a(_argIndex, timelineId);
        this.database.f();
        try {
            final Cursor _cursor = this.database.a(_statement);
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
                    _item = new VideoMovieMaker(_tmpPath, _tmpTimelineId, _tmpTotalTime);
                    final long _tmpVideoId;
                    _tmpVideoId = _cursor.getLong(_cursorIndexOfVideoId);
                    _item.setVideoId(_tmpVideoId);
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
}
