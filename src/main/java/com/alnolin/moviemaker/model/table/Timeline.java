/*
 * Room stores everything except sounds. Rows with mergedDone false hold the movie being edited,
 * and rows with mergedDone true make up the library, which the DAO queries by that flag. Room
 * builds a loaded row through the constructor, passing currentTime, and sets the other columns
 * through the setters.
 */
package com.alnolin.moviemaker.model.table;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.alnolin.moviemaker.model.VideoStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * A movie: the clips being edited (mergedDone false) or a finished movie of the library (mergedDone
 * true), with its upload status and the video service's id once shared.
 */
@Entity
public class Timeline {
    /**
     * Starts at 0; Room's auto-generation treats 0 as unset and assigns the next id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private long id;
    /** The merged movie while editing, the finished movie once mergedDone. */
    private String path;
    private String thumbnailPath;
    private boolean mergedDone;
    /**
     * Defaults to DEFAULT so a new timeline meets the NonNull column without a status being set.
     */
    @NonNull
    private VideoStatus status = VideoStatus.DEFAULT;
    private String videoPublicId;
    /**
     * Set only through the constructor and never changed afterwards.
     */
    private long currentTime;

    /** The sounds applied while editing; not stored. */
    @Ignore
    private List<Effect> sounds = new ArrayList<>();

    public Timeline(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public boolean isMergedDone() {
        return mergedDone;
    }

    public void setMergedDone(boolean mergedDone) {
        this.mergedDone = mergedDone;
    }

    public VideoStatus getStatus() {
        return status;
    }

    public void setStatus(VideoStatus status) {
        this.status = status;
    }

    public String getVideoPublicId() {
        return videoPublicId;
    }

    public void setVideoPublicId(String videoPublicId) {
        this.videoPublicId = videoPublicId;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public List<Effect> getSounds() {
        return sounds;
    }

    /**
     * Replaces the list itself rather than copying its contents, so later changes to the caller's
     * list show up here.
     */
    public void setSounds(List<Effect> sounds) {
        this.sounds = sounds;
    }
}
