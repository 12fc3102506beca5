package com.alnolin.moviemaker.bl;

import com.alnolin.moviemaker.manager.room.MovieMakerDatabase;
import com.alnolin.moviemaker.model.EffectType;
import com.alnolin.moviemaker.model.table.Effect;
import com.alnolin.moviemaker.model.table.Timeline;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;

import java.util.List;

import kotlin.Metadata;

/** Repository over the effect, movie and timeline DAOs of {@link MovieMakerDatabase}. */
@Metadata(mv = {1, 1, 13}, d1 = {"\0L\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\t\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\n\u0018\u00002\u00020\u0001B\u000f\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\u0006\u0010\u0005\u001a\u00020\u0006J\u000e\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\tJ\u000e\u0010\n\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u000bJ\u000e\u0010\f\u001a\u00020\u00062\u0006\u0010\r\u001a\u00020\tJ\u0006\u0010\u000e\u001a\u00020\u0006J\u000e\u0010\u000f\u001a\u00020\u00062\u0006\u0010\u0010\u001a\u00020\tJ\u000e\u0010\u0011\u001a\u00020\u00062\u0006\u0010\u0010\u001a\u00020\tJ\u000e\u0010\u0012\u001a\u00020\u00132\u0006\u0010\b\u001a\u00020\u000bJ\u0014\u0010\u0014\u001a\u00020\u00062\f\u0010\u0015\u001a\b\u0012\u0004\u0012\u00020\u00170\u0016J\u000e\u0010\u0018\u001a\u00020\u00062\u0006\u0010\u0019\u001a\u00020\u0013J\u000e\u0010\u001a\u001a\u00020\u00062\u0006\u0010\u001b\u001a\u00020\u0017J\u000e\u0010\u001c\u001a\u00020\u00062\u0006\u0010\u001d\u001a\u00020\u001eJ\f\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00170\u0016J\u0014\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00170\u00162\u0006\u0010 \u001a\u00020!J\u0014\u0010\u001f\u001a\b\u0012\u0004\u0012\u00020\u00170\u00162\u0006\u0010\u0010\u001a\u00020\tJ\f\u0010\"\u001a\b\u0012\u0004\u0012\u00020\u001e0\u0016J\u0010\u0010#\u001a\u0004\u0018\u00010\u001e2\u0006\u0010\b\u001a\u00020\u000bJ\u0010\u0010#\u001a\u0004\u0018\u00010\u001e2\u0006\u0010\r\u001a\u00020\tJ\u0010\u0010$\u001a\u0004\u0018\u00010\u001e2\u0006\u0010\u0010\u001a\u00020\tJ\u001a\u0010%\u001a\b\u0012\u0004\u0012\u00020\u001e0\u00162\f\u0010&\u001a\b\u0012\u0004\u0012\u00020\t0\u0016J\u0014\u0010'\u001a\b\u0012\u0004\u0012\u00020\u00130\u00162\u0006\u0010\b\u001a\u00020\u000bJ\u000e\u0010(\u001a\u00020\u00062\u0006\u0010\u001d\u001a\u00020\u001eJ\u0014\u0010)\u001a\u00020\u00062\f\u0010*\u001a\b\u0012\u0004\u0012\u00020\u00130\u0016R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006+"}, d2 = {"Lcom/alnolin/moviemaker/bl/RoomRepository;", "", "movieMakerDatabase", "Lcom/alnolin/moviemaker/manager/room/MovieMakerDatabase;", "(Lcom/alnolin/moviemaker/manager/room/MovieMakerDatabase;)V", "deleteAllTimelines", "", "deleteEffect", "id", "", "deleteMovie", "", "deleteTimeline", "videoId", "deleteUnsavedTimelines", "deleteVideoByPath", "path", "deleteVideoFromLibrary", "getMovie", "Lcom/alnolin/moviemaker/model/table/VideoMovieMaker;", "insertEffects", "effects", "", "Lcom/alnolin/moviemaker/model/table/Effect;", "insertMovie", "movieMaker", "insertOrReplaceEffect", "effect", "insertOrReplaceTimeline", "timeline", "Lcom/alnolin/moviemaker/model/table/Timeline;", "retrieveEffects", "effectType", "Lcom/alnolin/moviemaker/model/EffectType;", "retrieveFinalisedTimelines", "retrieveTimelineFromId", "retrieveTimelineFromPath", "retrieveTimelinesByVideoId", "videosId", "retrieveVideosTimeline", "updateTimeline", "updateVideosTimeline", "videosList", "app_liveRelease"})
public final class RoomRepository {
    private final MovieMakerDatabase database;
    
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
        database = movieMakerDatabase;
    }
}
