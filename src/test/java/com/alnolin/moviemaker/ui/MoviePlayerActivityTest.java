/*
 * Plays copies of one bundled 3 s movie through the movie player screen with frames paused, moving
 * the main looper's clock through play(), which the onboarding test also uses. The progress bar's
 * max and progress, in milliseconds, show where playback stands: across two clips, after the
 * screen is rebuilt from saved state, and after a feed movie is stopped and restarted. The delete
 * test checks that the screen finishes with the clip's path as its result.
 */
package com.alnolin.moviemaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.alnolin.moviemaker.config.AppState;
import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.ui.controls.MovieMakerProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MoviePlayerActivityTest {

    /** Frames only as the test moves the clock: the 10 ms progress updates would have Robolectric move it on each frame. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Plays on for {@code ms}, a frame at a time. */
    static void play(long ms) {
        // The loop covers ms in 10 ms steps, one per progress update. play(4000) makes 400 steps,
        // and a value that is not a multiple of 10 rounds up to the next step.
        for (long t = 0; t < ms; t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Copies of the 3 s onboarding movie as clip files, handed over as the timeline does. */
    private Intent playerIntent(String... names) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri[] uris = new Uri[names.length];
        for (int i = 0; i < names.length; i++) {
            File clip = new File(context.getFilesDir(), names[i]);
            // Each name gets its own copy of the asset in the files folder; Files.copy fails if
            // that file already exists.
            try (InputStream in = context.getAssets().open("movie/onboarding_movie2.mp4")) {
                Files.copy(in, clip.toPath());
            }
            // Uri.parse on a plain path keeps the path as the Uri's text, which the delete test
            // compares with a file path.
            uris[i] = Uri.parse(clip.getPath());
        }
        return MoviePlayerActivity.intentFactory.getActivityIntent(context, Arrays.asList(uris), AppState.PlayerScreen);
    }

    private MoviePlayerActivity startPlayer(String... names) throws Exception {
        return Robolectric.buildActivity(MoviePlayerActivity.class, playerIntent(names)).setup().get();
    }

    @Test
    public void playsTheClipsOneAfterAnotherAndClosesAtTheEnd() throws Exception {
        MoviePlayerActivity activity = startPlayer("a.mp4", "b.mp4");
        MovieMakerProgressBar progressBar = activity.findViewById(R.id.movieProgressBar);
        // Two 3 s clips give a 6000 ms bar.
        assertEquals(6000, progressBar.getMax());

        play(4000);
        // 3 s of the first clip plus 1 s of the second
        assertEquals(4000, progressBar.getProgress(), 50);
        assertFalse(activity.isFinishing());

        // 4000 plus 2500 runs past the 6000 ms end, so the screen has closed.
        play(2500);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turnedWhileTheSecondClipPlaysTheBarStillShowsTheWholeMovie() throws Exception {
        Intent intent = playerIntent("a.mp4", "b.mp4");
        ActivityController<MoviePlayerActivity> controller = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup();
        play(4000);
        // the device turns: the screen saves its state and a new one takes it up
        Bundle state = new Bundle();
        // The old screen goes down in lifecycle order, and the bundle it saved is handed to a
        // fresh screen built from the same intent.
        controller.pause().stop().saveInstanceState(state).destroy();
        MoviePlayerActivity turned = Robolectric.buildActivity(MoviePlayerActivity.class, intent).setup(state).get();
        MovieMakerProgressBar progressBar = turned.findViewById(R.id.movieProgressBar);

        play(500);
        // 3 s of the first clip plus 1.5 s of the second
        assertEquals(4500, progressBar.getProgress(), 100);
    }

    @Test
    public void aFeedMovieStartedAgainKeepsItsLength() throws Exception {
        ActivityController<MoviePlayerActivity> controller = Robolectric.buildActivity(MoviePlayerActivity.class,
                playerIntent("feed.mp4").putExtra("is_feed", true)).setup();
        MovieMakerProgressBar progressBar = controller.get().findViewById(R.id.movieProgressBar);
        // One 3 s clip with is_feed set gives a 3000 ms bar, and a stop and restart must leave it
        // unchanged.
        assertEquals(3000, progressBar.getMax());

        controller.pause().stop().restart().resume();
        assertEquals(3000, progressBar.getMax());
    }

    @Test
    public void deleteHandsTheClipBackToTheTimeline() throws Exception {
        MoviePlayerActivity activity = startPlayer("clip.mp4");
        play(500);

        // Deleting half a second into playback still returns the whole clip path under
        // video_path_to_delete, with RESULT_OK.
        activity.findViewById(R.id.btnDelete).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(new File(activity.getFilesDir(), "clip.mp4").getPath(),
                shadow.getResultIntent().getStringExtra("video_path_to_delete"));
    }
}
