/*
 * Checks RoomRepository's timeline, clip and effect queries, and its migration from a version 5
 * database, on the database that RoomModule builds. onDatabase creates a repository and runs a
 * test's steps on a single-thread executor, waiting for them so that an assertion failing inside
 * still fails the test. Each test writes rows through the repository and reads them back with its
 * other queries. The migration test first rewrites the database file by hand at version 5.
 */
package com.alnolin.moviemaker.bl;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.alnolin.moviemaker.di.RoomModule;
import com.alnolin.moviemaker.manager.CoroutinesManager;
import com.alnolin.moviemaker.model.EffectType;
import com.alnolin.moviemaker.model.VideoStatus;
import com.alnolin.moviemaker.model.table.Effect;
import com.alnolin.moviemaker.model.table.Timeline;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** RoomRepository on the database as di/RoomModule builds it (Room refuses the main thread, so off it). */
@RunWith(RobolectricTestRunner.class)
public class RoomRepositoryTest {
    interface Steps {
        void run(RoomRepository repository) throws Exception;
    }

    /**
     * The lambda returns null so that it is a Callable, which lets the steps throw checked
     * exceptions; get() rethrows them wrapped in an ExecutionException.
     */
    private static void onDatabase(Steps steps) throws Exception {
        RoomModule module = new RoomModule(RuntimeEnvironment.getApplication());
        RoomRepository repository = module.roomRepository(module.providesRoomDatabase());
        Executors.newSingleThreadExecutor().submit(() -> {
            steps.run(repository);
            return null;
        }).get();
    }

    private static Timeline timeline(String path, boolean finalised, String videoId) {
        Timeline timeline = new Timeline(0L);
        timeline.setPath(path);
        timeline.setMergedDone(finalised);
        timeline.setVideoPublicId(videoId);
        return timeline;
    }

    @Test
    public void unsavedTimelinesAndClipsGoFinalisedStay() throws Exception {
        onDatabase(repository -> {
            // A draft has mergedDone false and no public video id, while the second timeline is
            // finalised with id v1.
            repository.insertOrReplaceTimeline(timeline("/draft.mp4", false, null));
            repository.insertOrReplaceTimeline(timeline("/movie.mp4", true, "v1"));
            // The clip points at timeline id 0; after deleteUnsavedTimelines no clip with that id
            // remains.
            repository.insertMovie(new VideoMovieMaker("/clip1.mp4", 0L, 1500L));

            Timeline movie = repository.retrieveTimelineFromId("v1");
            assertEquals("/movie.mp4", movie.getPath());
            // A timeline inserted without a status reads back as DEFAULT.
            assertEquals(VideoStatus.DEFAULT, movie.getStatus());
            movie.setStatus(VideoStatus.IN_MODERATION);
            repository.updateTimeline(movie);
            assertEquals(VideoStatus.IN_MODERATION, repository.retrieveTimelineFromPath("/movie.mp4").getStatus());
            // Only ids that have a timeline come back, so v2 adds nothing to the result.
            assertEquals(1, repository.retrieveTimelinesByVideoId(Arrays.asList("v1", "v2")).size());

            repository.deleteUnsavedTimelines();
            assertNull(repository.retrieveTimelineFromPath("/draft.mp4"));
            assertTrue(repository.retrieveMovies(0L).isEmpty());
            List<Timeline> library = repository.retrieveFinalisedTimelines();
            assertEquals(1, library.size());
            assertEquals("v1", library.get(0).getVideoPublicId());

            repository.deleteTimelineByPath("/movie.mp4");
            assertTrue(repository.retrieveFinalisedTimelines().isEmpty());
        });
    }

    @Test
    public void clipsOfATimelineAreReplacedAndDeleted() throws Exception {
        onDatabase(repository -> {
            repository.insertMovie(new VideoMovieMaker("/clip1.mp4", 7L, 1500L));
            repository.insertMovie(new VideoMovieMaker("/clip2.mp4", 7L, 2500L));
            assertEquals(2, repository.retrieveMovies(7L).size());

            // Replacing with a list that holds only clip2 leaves one clip for timeline 7, and that
            // clip keeps its 2500 ms total time.
            repository.replaceMovies(Collections.singletonList(new VideoMovieMaker("/clip2.mp4", 7L, 2500L)));
            List<VideoMovieMaker> clips = repository.retrieveMovies(7L);
            assertEquals(1, clips.size());
            assertEquals(2500L, clips.get(0).getTotalTime());

            // Deleting by path removes the last clip, so the timeline's list comes back empty
            // rather than null.
            repository.deleteVideoByPath("/clip2.mp4");
            assertTrue(repository.retrieveMovies(7L).isEmpty());
        });
    }

    @Test
    public void effectsByTypeAndByPathAndReplacedByKey() throws Exception {
        onDatabase(repository -> {
            // as SplashPresenter builds the bundled effects: no url, no lastModified
            Effect sound = new Effect("Fart.zip", "/fart/pinview.png", "/fart/fart.wav", EffectType.SOUNDS, 0L, "", 0L);
            sound.setCategory("other");
            repository.insertOrReplaceEffect(sound);
            Effect boom = new Effect("boom.zip", null, "/boom", EffectType.ANIMATIONS, 0L, "boom", 0L);
            boom.setCategory("other");
            // Added through the list method, yet found below by path just like the effect added
            // singly.
            repository.insertEffects(Collections.singletonList(boom));

            List<Effect> sounds = repository.retrieveEffects(EffectType.SOUNDS);
            assertEquals(1, sounds.size());
            assertEquals("Fart.zip", sounds.get(0).getKey());
            assertEquals(EffectType.ANIMATIONS, repository.getEffectsByPath("/boom").get(0).getType());

            // Same key as the first sound but a new path; key is the Effect primary key in the
            // schema below, so this row replaces the old one instead of adding a third.
            Effect moved = new Effect("Fart.zip", null, "/fart/new.wav", EffectType.SOUNDS, 0L, "", 0L);
            moved.setCategory("other");
            repository.insertOrReplaceEffect(moved);
            // Two rows remain, Fart.zip and boom.zip, and the old wav path no longer matches any
            // effect.
            assertEquals(2, repository.retrieveAllEffects().size());
            assertTrue(repository.getEffectsByPath("/fart/fart.wav").isEmpty());
        });
    }

    @Test
    public void version5DatabaseOpensAt6ThroughTheMigrations() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app's updaters open the app's database as it starts; an open that began on the empty file
        // would then stamp the tables below version 6: let it end (Room's open is synchronized) first
        RoomRepository appRepository = new LibraryPresenter(new CoroutinesManager()).roomRepository;
        Executors.newSingleThreadExecutor().submit(appRepository::retrieveAllEffects).get();
        // Opens the same file Room uses, movie_maker.db, directly through SQLiteDatabase and
        // outside Room.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("movie_maker.db"), null);
        // All the drops, creates, inserts and the version stamp commit together as one
        // transaction.
        old.beginTransaction();
        // Every table Room created is dropped, including its own room_master_table, so only the
        // hand-written version 5 schema below remains.
        for (String table : new String[]{"Timeline", "VideoMovieMaker", "Effect", "room_master_table"}) {
            old.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
        // The Effect table here has no name column, which the version 6 entity reads.
        old.execSQL("CREATE TABLE `Timeline` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT, `thumbnailPath` TEXT, `mergedDone` INTEGER NOT NULL, `status` TEXT NOT NULL, `videoPublicId` TEXT, `currentTime` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `VideoMovieMaker` (`videoId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `path` TEXT NOT NULL, `timelineId` INTEGER NOT NULL, `totalTime` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `Effect` (`size` INTEGER NOT NULL, `category` TEXT NOT NULL, `isDeleted` INTEGER NOT NULL, `lastModified` TEXT NOT NULL, `url` TEXT NOT NULL, `timelineId` INTEGER, `key` TEXT NOT NULL, `imageUrl` TEXT, `path` TEXT NOT NULL, `type` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `duration` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        // The status is stored as its text, 'Approved', and must read back as VideoStatus.APPROVED
        // after the migrations.
        old.execSQL("INSERT INTO `Timeline` VALUES (3, '/movie.mp4', NULL, 1, 'Approved', 'v9', 0)");
        old.execSQL("INSERT INTO `VideoMovieMaker` VALUES (1, '/clip.mp4', 3, 1200)");
        old.execSQL("INSERT INTO `Effect` VALUES (0, 'other', 0, '', '', NULL, 'old.zip', NULL, '/old.wav', 'Sounds', 0, 0)");
        // Stamping version 5 is what makes Room's next open run its migrations up to 6.
        old.setVersion(5);
        old.setTransactionSuccessful();
        old.endTransaction();
        old.close();

        onDatabase(repository -> {
            // Timeline and clip rows keep their ids through the migrations, so clip 1 still
            // belongs to timeline 3.
            assertEquals(VideoStatus.APPROVED, repository.retrieveTimelineFromId("v9").getStatus());
            assertEquals("/clip.mp4", repository.retrieveMovies(3L).get(0).getPath());
            // 5 -> 6 rebuilds Effect empty, now with its name column
            assertTrue(repository.retrieveAllEffects().isEmpty());
            Effect effect = new Effect("new.zip", null, "/new.wav", EffectType.SOUNDS, 0L, "new", 0L);
            effect.setCategory("other");
            repository.insertOrReplaceEffect(effect);
            // The name given to the constructor comes back through the new column.
            assertEquals("new", repository.retrieveAllEffects().get(0).getName());
        });
    }
}
