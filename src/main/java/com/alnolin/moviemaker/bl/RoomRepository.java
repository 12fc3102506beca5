/*
 * Wraps one MovieMakerDatabase and passes each call on to its timeline, movie or effect DAO,
 * returning the DAO's result unchanged. Most methods make a single DAO call.
 * deleteUnsavedTimelines and replaceMovies each make two calls in a fixed order. Those two calls
 * are not grouped in a transaction here, so if the second call throws, the first one's change
 * remains.
 */
package com.alnolin.moviemaker.bl;

import com.alnolin.moviemaker.manager.room.MovieMakerDatabase;
import com.alnolin.moviemaker.model.EffectType;
import com.alnolin.moviemaker.model.table.Effect;
import com.alnolin.moviemaker.model.table.Timeline;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;

import java.util.List;

/** Repository over the effect, movie and timeline DAOs of {@link MovieMakerDatabase}. */
public final class RoomRepository {
    /**
     * Set once by the constructor. Each method fetches its DAO from this handle again on every
     * call.
     */
    private final MovieMakerDatabase database;
    
    /**
     * Returns null when no timeline is stored for the path.
     */
    @org.jetbrains.annotations.Nullable()
    public final Timeline retrieveTimelineFromPath(@org.jetbrains.annotations.NotNull()
    String path) {
        return database.timelineDao().getTimelineByPath(path);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final List<VideoMovieMaker> retrieveMovies(long id) {
        return database.movieDao().getMoviesById(id);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final List<Effect> retrieveEffects(@org.jetbrains.annotations.NotNull()
    EffectType effectType) {
        return database.effectDao().getEffectsByType(effectType);
    }
    
    /** Clears all stored movies and removes the timelines that are not finalised. */
    public final void deleteUnsavedTimelines() {
        // Movies are cleared first. Then only timelines whose finalised flag is false are deleted,
        // so finalised timelines can still be read through retrieveFinalisedTimelines.
        database.movieDao().deleteAll();
        database.timelineDao().deleteByFinalised(false);
    }
    
    public final void insertOrReplaceEffect(@org.jetbrains.annotations.NotNull()
    Effect effect) {
        database.effectDao().insertOrReplace(effect);
    }
    
    public final void insertOrReplaceTimeline(@org.jetbrains.annotations.NotNull()
    Timeline timeline) {
        database.timelineDao().insertOrReplace(timeline);
    }
    
    public final void insertMovie(@org.jetbrains.annotations.NotNull()
    VideoMovieMaker movieMaker) {
        database.movieDao().insert(movieMaker);
    }
    
    public final void replaceMovies(@org.jetbrains.annotations.NotNull()
    List<VideoMovieMaker> videosList) {
        // Because the delete runs before the insert, the given list becomes the entire movie
        // table. An empty list leaves the table empty.
        database.movieDao().deleteAll();
        database.movieDao().insertAll(videosList);
    }
    
    @org.jetbrains.annotations.Nullable()
    public final Timeline retrieveTimelineFromId(@org.jetbrains.annotations.NotNull()
    String videoId) {
        return database.timelineDao().getTimelineByVideoId(videoId);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final List<Timeline> retrieveFinalisedTimelines() {
        return database.timelineDao().getTimelinesByFinalised(true);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final List<Timeline> retrieveTimelinesByVideoId(@org.jetbrains.annotations.NotNull()
    List<String> videosId) {
        return database.timelineDao().getTimelinesByVideoIds(videosId);
    }
    
    public final void updateTimeline(@org.jetbrains.annotations.NotNull()
    Timeline timeline) {
        // Makes the same DAO call as insertOrReplaceTimeline, so the two methods behave
        // identically.
        database.timelineDao().insertOrReplace(timeline);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final List<Effect> retrieveAllEffects() {
        return database.effectDao().getAll();
    }
    
    public final void insertEffects(@org.jetbrains.annotations.NotNull()
    List<Effect> effects) {
        database.effectDao().insertAll(effects);
    }
    
    public final void deleteVideoByPath(@org.jetbrains.annotations.NotNull()
    String path) {
        // Removes only the movie stored for this path. A timeline with the same path stays until
        // deleteTimelineByPath is called for it.
        database.movieDao().deleteByPath(path);
    }
    
    public final void deleteTimelineByPath(@org.jetbrains.annotations.NotNull()
    String path) {
        database.timelineDao().deleteByPath(path);
    }
    
    @org.jetbrains.annotations.NotNull()
    public final List<Effect> getEffectsByPath(@org.jetbrains.annotations.NotNull()
    String path) {
        return database.effectDao().getEffectsByPath(path);
    }
    
    public RoomRepository(@org.jetbrains.annotations.NotNull()
    MovieMakerDatabase movieMakerDatabase) {
        super();
        // The repository keeps the given database and never closes it. Closing the database is
        // left to whoever created it.
        database = movieMakerDatabase;
    }
}
