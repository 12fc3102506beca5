/*
 * Each clip points to its Timeline by timelineId, the key that getMoviesById filters on. path,
 * timelineId and totalTime are fixed at construction. Only videoId changes, and Room assigns it on
 * insert.
 */
package com.alnolin.moviemaker.model.table;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

/** One recorded clip of the timeline being edited: a row of the VideoMovieMaker table. */
@Entity
public class VideoMovieMaker {
    /**
     * 0 until inserted; Room then assigns the generated id.
     */
    @PrimaryKey(autoGenerate = true)
    private long videoId;
    @NonNull
    private String path;
    private long timelineId;
    /** The clip's length in ms. */
    private long totalTime;

    public VideoMovieMaker(@NonNull String path, long timelineId, long totalTime) {
        this.path = path;
        this.timelineId = timelineId;
        this.totalTime = totalTime;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getPath() {
        return path;
    }

    public long getTimelineId() {
        return timelineId;
    }

    public long getTotalTime() {
        return totalTime;
    }
}
