/*
 * Saves Timeline rows and finds one by path or by the video service's id. Deletes them by path or
 * by mergedDone, and lists them by mergedDone or by a set of video ids.
 */
package com.alnolin.moviemaker.model.dao;

import android.arch.persistence.room.Dao;

import com.alnolin.moviemaker.model.table.Timeline;

import java.util.List;

/** Timelines, implemented by {@link TimelineDaoImpl}. */
@Dao
public interface TimelineDao {
    void insertOrReplace(Timeline timeline);

    void deleteByPath(String path);

    void deleteByFinalised(boolean mergedDone);

    Timeline getTimelineByPath(String path);

    Timeline getTimelineByVideoId(String videoPublicId);

    List<Timeline> getTimelinesByFinalised(boolean mergedDone);

    List<Timeline> getTimelinesByVideoIds(List<String> videoPublicIds);
}
