/*
 * Writes clip rows singly or in bulk and deletes one by path or all of them. Lists the clips whose
 * timelineId equals a Timeline's id.
 */
package com.alnolin.moviemaker.model.dao;

import android.arch.persistence.room.Dao;

import com.alnolin.moviemaker.model.table.VideoMovieMaker;

import java.util.List;

/** The clips of the timeline being edited, implemented by {@link VideoMovieMakerDaoImpl}. */
@Dao
public interface VideoMovieMakerDao {
    void insertAll(List<VideoMovieMaker> videoMovieMakers);

    void insert(VideoMovieMaker videoMovieMaker);

    void deleteAll();

    void deleteByPath(String path);

    List<VideoMovieMaker> getMoviesById(long timelineId);
}
