/*
 * Declares the Room database over the Timeline, VideoMovieMaker and Effect tables, with converters
 * for their enum-typed columns, and hands out one DAO per table. Room checks the stored schema
 * against version when it opens the database. So any change to an entity's columns needs a higher
 * version and a migration, or opening an existing install fails.
 */
package com.alnolin.moviemaker.manager.room;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.TypeConverters;

import com.alnolin.moviemaker.model.EffectConverters;
import com.alnolin.moviemaker.model.VideoStatusConverters;
import com.alnolin.moviemaker.model.dao.EffectDao;
import com.alnolin.moviemaker.model.dao.TimelineDao;
import com.alnolin.moviemaker.model.dao.VideoMovieMakerDao;
import com.alnolin.moviemaker.model.table.Effect;
import com.alnolin.moviemaker.model.table.Timeline;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;

/** The app's database; Room builds {@link MovieMakerDatabase_Impl} for it. */
@Database(entities = {Timeline.class, VideoMovieMaker.class, Effect.class}, version = 6)
@TypeConverters({EffectConverters.class, VideoStatusConverters.class})
public abstract class MovieMakerDatabase extends RoomDatabase {
    public abstract TimelineDao timelineDao();

    public abstract VideoMovieMakerDao movieDao();

    public abstract EffectDao effectDao();
}
