/*
 * Runs the onboarding screen with frames paused and steps its clock through the player test's
 * play(), checking progress in milliseconds against a 3000 ms bar. The player is tapped before the
 * pause button. While paused, progress must hold at 1000 and the play button must show, and
 * playing again adds 500. Closing finishes the screen and starts recording.
 */
package com.alnolin.moviemaker.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.ui.controls.MovieMakerProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class OnBoardingActivityTest {

    /** Frames only as the test moves the clock: the 10 ms progress updates would have Robolectric move it on each frame. */
    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void playsTheMoviePausesAndClosesToRecording() {
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        MovieMakerProgressBar progressBar = activity.findViewById(R.id.movieProgressBar);
        assertEquals(3000, progressBar.getMax());

        MoviePlayerActivityTest.play(1000);
        assertEquals(1000, progressBar.getProgress(), 50);

        activity.findViewById(R.id.playerView).performClick();
        activity.findViewById(R.id.btnPause).performClick();
        MoviePlayerActivityTest.play(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnPlay).getVisibility());
        assertEquals(1000, progressBar.getProgress(), 50);

        // Play resumes from 1000, so 500 ms more gives 1500.
        activity.findViewById(R.id.btnPlay).performClick();
        MoviePlayerActivityTest.play(500);
        assertEquals(1500, progressBar.getProgress(), 50);

        activity.findViewById(R.id.btnClose).performClick();
        assertTrue(activity.isFinishing());
        // The next screen is started from this activity, not from the application.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), next.getComponent().getClassName());
    }
}
