/*
 * One class serves as the Effect table's row, Gson's model of the effect service's JSON, and an
 * effect placed on a movie. Room stores only the fields not marked Ignore. Ignored fields come
 * back as Java defaults (0, false, null) on rows read from the database. Gson goes through the
 * private no-argument constructor. Room uses the public constructor and fills the remaining
 * columns through the setters.
 */
package com.alnolin.moviemaker.model.table;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.alnolin.moviemaker.model.EffectType;

/**
 * A sound or animation effect: a row of the Effect table, the effect service's JSON model, and,
 * once pinned on a movie, an applied effect. path is the sound file or the folder of an
 * animation's frames, name the frames' prefix, imageUrl the pin image.
 */
@Entity
public class Effect {
    private int size;
    private String category;
    private boolean isDeleted;
    /**
     * NonNull columns start as empty strings, so Gson objects whose JSON lacks these fields can
     * still be inserted.
     */
    @NonNull
    private String lastModified = "";
    @NonNull
    private String url = "";
    private Long timelineId;
    /**
     * key is the primary key and has no setter, so it is fixed once the effect is built.
     */
    @PrimaryKey
    @NonNull
    private String key;
    private String imageUrl;
    private String path;
    private EffectType type;
    private long startTime;
    private String name;
    private long duration;

    // Not columns: the effect service's fields, and the state of an effect applied to a movie
    @Ignore
    private long id;
    @Ignore
    private String fileName;
    @Ignore
    private String checksum;
    @Ignore
    private String title;
    @Ignore
    private String version;
    @Ignore
    private boolean isPremium;
    @Ignore
    private String description;
    @Ignore
    private String thumbnail;
    @Ignore
    private boolean isApplied;

    /**
     * Room's constructor, since the other one is Ignored. Columns not passed here, such as size or
     * url, are filled afterwards through their setters.
     */
    public Effect(@NonNull String key, String imageUrl, String path, EffectType type, long startTime, String name, long duration) {
        this.key = key;
        this.imageUrl = imageUrl;
        this.path = path;
        this.type = type;
        this.startTime = startTime;
        this.name = name;
        this.duration = duration;
    }

    /** For Gson, which then keeps the defaults above for fields the JSON leaves out. */
    @Ignore
    private Effect() {
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getTimelineId() {
        return timelineId;
    }

    public void setTimelineId(Long timelineId) {
        this.timelineId = timelineId;
    }

    public String getKey() {
        return key;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public EffectType getType() {
        return type;
    }

    /**
     * A null type makes both isSound and isAnimation false.
     */
    public boolean isSound() {
        return type == EffectType.SOUNDS;
    }

    public boolean isAnimation() {
        return type == EffectType.ANIMATIONS;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Always 0 on an effect loaded from the database, because id is not stored.
     */
    public long getId() {
        return id;
    }

    /**
     * fileName, checksum, title and version have no setters, so only Gson's reflection fills them.
     */
    public String getFileName() {
        return fileName;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getTitle() {
        return title;
    }

    public String getVersion() {
        return version;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    /**
     * Not stored, so every effect read back from the table starts as not applied.
     */
    public boolean isApplied() {
        return isApplied;
    }

    public void setApplied(boolean applied) {
        isApplied = applied;
    }
}
