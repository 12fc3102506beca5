/*
 * Drives the sound screen under Robolectric against real media made by the ffmpeg command line,
 * which must be on the PATH. Each test writes a 4 s red movie and sine tones into the app's files
 * directory and stores them with the timeline through the Room repository on a worker thread. It
 * then starts the activity and waits until the list holds a row for each sound plus one more
 * child. Drags are built as raw touch events on the list container. After each step the main
 * looper is idled by hand, so that queued UI work runs before the asserts.
 */
package com.alnolin.moviemaker.ui;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.di.RoomModule;
import com.alnolin.moviemaker.manager.ApplicationState;
import com.alnolin.moviemaker.model.EffectType;
import com.alnolin.moviemaker.model.table.Effect;
import com.alnolin.moviemaker.model.table.Timeline;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;
import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.ui.controls.EffectControler;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 on a merged movie: a sound dragged onto it is pinned at the current time, a raised pin deletes its sound, next hands the sounds on, back discards. */
@RunWith(RobolectricTestRunner.class)
public class SoundActivityTest {
    /**
     * The Robolectric app's files directory. Every generated file goes here, and ffmpeg runs with
     * it as its working directory, so its relative output names land in it.
     */
    private File dir;

    @Before
    public void setUp() {
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }

    /**
     * Runs ffmpeg with a lavfi filter source as input, then the options, then name as the output,
     * and fails unless it exits 0. For example, ffmpeg("tone.wav", "sine=d=1") writes a one-second
     * sine wave into dir.
     */
    private File ffmpeg(String name, String source, String... options) throws Exception {
        // "-v error" keeps ffmpeg silent except for errors, which inheritIO passes to the test's
        // own output. The options come after the input, so they apply to the output file.
        List<String> command = new java.util.ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-f", "lavfi", "-i", source));
        Collections.addAll(command, options);
        command.add(name);
        assertEquals(0, new ProcessBuilder(command).directory(dir).inheritIO().start().waitFor());
        return new File(dir, name);
    }

    /**
     * Polls every 20 ms for up to 60 s, idling the main looper between polls so that results
     * posted from background threads reach the UI. At the deadline it fails with "timed out"
     * instead of returning.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 60_000; !done.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Drags the view out of the sound list, past its width, onto the movie. */
    private static void drag(View view, View list) {
        int[] at = new int[2];
        int[] origin = new int[2];
        view.getLocationOnScreen(at);
        list.getLocationOnScreen(origin);
        // Coordinates are made relative to the list container because the events go to it: a point
        // 5 px inside the view's top-left corner.
        float x = at[0] - origin[0] + 5, y = at[1] - origin[1] + 5;
        // The path is: down at x, a 30 px move that starts the drag, then a move to three list
        // widths further right, where the finger is lifted. For a 100 px list and x = 10, that
        // gives 10, 40, 310, 310.
        float[] xs = {x, x + 30, x + 3 * list.getWidth(), x + 3 * list.getWidth()};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < actions.length; i++) {
            // All events share one down time and each is 1 ms later than the one before, so the
            // list sees them as a single gesture.
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + i, actions[i], xs[i], y, 0));
        }
        // Idling runs whatever the drop posted, so the new pin already exists when drag returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A sound effect of the given seconds, a tone with a one-colour pin image. */
    private Effect sound(String name, int seconds) throws Exception {
        // The image path points to a single 8x8 blue frame and the audio path to a sine of the
        // given length, both just written by ffmpeg. For example, sound("tone", 1) gives tone.png
        // and a 1 s tone.wav.
        Effect sound = new Effect(name, ffmpeg(name + ".png", "color=c=blue:s=8x8", "-frames:v", "1").getPath(),
                ffmpeg(name + ".wav", "sine=d=" + seconds).getPath(), EffectType.SOUNDS, 0L, name, 0L);
        sound.setCategory("sounds");
        return sound;
    }

    /** The sound screen on the 4 s merged movie of the current timeline, once its list shows the given sounds. */
    private SoundActivity open(Timeline timeline, Effect... effects) throws Exception {
        ApplicationState app = (ApplicationState) RuntimeEnvironment.getApplication();
        // A 4 s, 64x48 red video in yuv420p, a pixel format that common decoders accept; it
        // becomes the timeline's merged movie.
        File movie = ffmpeg("merged.mp4", "color=c=red:s=64x48:d=4", "-pix_fmt", "yuv420p");
        timeline.setId(1L);
        timeline.setPath(movie.getPath());
        RoomModule room = new RoomModule(app);
        RoomRepository repository = room.roomRepository(room.providesRoomDatabase());
        // The inserts run off the main thread, where Room by default rejects database access.
        // get() waits for them and rethrows any failure, so the activity only starts once the data
        // is seeded.
        Executors.newSingleThreadExecutor().submit(() -> {
            repository.insertOrReplaceTimeline(timeline);
            // The single movie's 4000 matches the 4 s length of the generated file.
            repository.replaceMovies(Collections.singletonList(new VideoMovieMaker(movie.getPath(), 1L, 4000L)));
            for (Effect effect : effects) {
                repository.insertOrReplaceEffect(effect);
            }
            return null;
        }).get();
        app.setCurrentTimeline(timeline);

        // setup() runs create, start, postCreate, resume and visible, so the views exist before
        // the wait.
        SoundActivity activity = Robolectric.buildActivity(SoundActivity.class,
                SoundActivity.Companion.getActivityIntent(app, movie.getPath())).setup().get();
        RecyclerView sounds = activity.findViewById(R.id.i_sounds_list);
        // The list fills asynchronously. It ends up with one child more than there are effects,
        // because its first child is not a sound, which is why row() starts at index 1.
        waitFor(() -> sounds.getChildCount() == effects.length + 1);
        return activity;
    }

    /** The image of the sound's row in the list, which a drag picks up. */
    private static View row(SoundActivity activity, String name) {
        // Only the children laid out at the moment are searched. Rows are matched by the name of
        // the Effect kept as each row's tag, and an unknown name fails with that name as the
        // message.
        RecyclerView sounds = activity.findViewById(R.id.i_sounds_list);
        for (int i = 1; i < sounds.getChildCount(); i++) {
            if (name.equals(((Effect) sounds.getChildAt(i).getTag()).getName())) {
                return sounds.getChildAt(i).findViewById(R.id.soundImage);
            }
        }
        throw new AssertionError(name);
    }

    /**
     * The steps share one activity and one timeline, so their order matters: the pins made first
     * are the ones deleted and handed on later.
     */
    @Test
    public void pinDeleteHandOverAndBackToClips() throws Exception {
        // open() replaces id 0 with 1 and sets the movie path, so the path is read only after it
        // returns.
        Timeline timeline = new Timeline(0L);
        SoundActivity activity = open(timeline, sound("tone", 1));
        File movie = new File(timeline.getPath());
        View sound = row(activity, "tone");
        EffectControler effects = activity.findViewById(R.id.mEffectControler);

        // The first drop is made at the player's start and the second after seeking to 2 s. The
        // same row is dropped twice, giving pins at 0 and 2000 ms in drop order.
        drag(sound, activity.findViewById(R.id.listOfSounds));
        ((PlayerView) activity.findViewById(R.id.mVideoView)).getPlayer().seekTo(2000);
        drag(sound, activity.findViewById(R.id.listOfSounds));
        assertEquals(0L, effects.getAppliedSoundEffects().get(0).getStartTime());
        assertEquals(2000L, effects.getAppliedSoundEffects().get(1).getStartTime());

        // exo_play plays on from 2 s (frames only as the test moves the clock), exo_pause stops; a scrub on
        // exo_progress to a quarter seeks to 1 s, and play goes on from there to 3 s of the 4 s movie
        ShadowChoreographer.setPaused(true);
        Player player = ((PlayerView) activity.findViewById(R.id.mVideoView)).getPlayer();
        activity.findViewById(R.id.exo_play).performClick();
        // Starting from 2000 ms, play(500) must leave the position at 2500 ms, within 50 ms either
        // way.
        MoviePlayerActivityTest.play(500);
        assertEquals(2500, player.getCurrentPosition(), 50);
        // While the player is playing, PlayerView hides the play button and shows pause in its
        // place.
        assertEquals(View.GONE, activity.findViewById(R.id.exo_play).getVisibility());
        activity.findViewById(R.id.exo_pause).performClick();
        View bar = activity.findViewById(R.id.exo_progress);
        long now = SystemClock.uptimeMillis();
        // Down and up share one timestamp and one x, so the tap both starts and ends the scrub at
        // a quarter of the bar's width. y = 1 keeps the touch inside the bar.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 4f, 1, 0));
        activity.findViewById(R.id.exo_play).performClick();
        MoviePlayerActivityTest.play(2000);
        assertEquals(3000, player.getCurrentPosition(), 50);
        activity.findViewById(R.id.exo_pause).performClick();
        // The choreographer is unpaused so that the following UI steps get their frames normally.
        ShadowChoreographer.setPaused(false);

        // a pin takes one tap a second: raise the first, then delete its sound
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The clock was moved on 2 s first, so the tap counts. The first child of pinsContainer is
        // the pin dropped first, at 0 ms, as the 2000 ms survivor checked below confirms.
        View pin = ((ViewGroup) activity.findViewById(R.id.pinsContainer)).getChildAt(0);
        pin.findViewById(R.id.bubblePin).performClick();
        pin.findViewById(R.id.deleteBtn).performClick();
        assertEquals(1, effects.getAppliedSoundEffects().size());

        // Next writes the applied sounds into the timeline asynchronously, which is why the wait
        // follows, and starts AnimationActivity with the movie path.
        activity.findViewById(R.id.btNext).performClick();
        waitFor(() -> !timeline.getSounds().isEmpty());
        assertEquals(2000L, timeline.getSounds().get(0).getStartTime());
        assertTrue(timeline.getSounds().get(0).isApplied());
        // Robolectric records started activities instead of launching them; this call takes the
        // first recorded intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnimationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(movie.getPath(), next.getStringExtra("EXTRA_KEY_PATH"));

        activity.onBackPressed();
        // Idling commits the dialog's fragment transaction before the dialog is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("BACK_TO_CLIPS");
        dialog.getView().findViewById(R.id.btnPositive).performClick();
        // Confirming discards the work: the movie file is deleted in the background, the timeline
        // loses its sounds and its path, and the activity finishes.
        waitFor(() -> !movie.exists());
        assertTrue(timeline.getSounds().isEmpty());
        assertNull(timeline.getPath());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aSoundSpanningAPinnedOneIsRefusedAndEachLoadReleasesTheLastPlayer() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer created from here on is recorded through its shadow.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Counts the players that have not been released; release() moves a MediaPlayer into its
        // END state.
        Callable<Long> held = () -> players.stream().filter(p -> p.getState() != ShadowMediaPlayer.State.END).count();
        SoundActivity activity = open(new Timeline(0L), sound("tone", 1), sound("long", 2));
        EffectControler effects = activity.findViewById(R.id.mEffectControler);
        Player player = ((PlayerView) activity.findViewById(R.id.mVideoView)).getPlayer();
        // The number of players held once the screen is ready. The drops below load sounds, and
        // the count must stay at this value.
        long before = held.call();

        // the 1 s tone pinned at 1 s, then the 2 s sound at 0.5 s, over the whole tone
        player.seekTo(1000);
        drag(row(activity, "tone"), activity.findViewById(R.id.listOfSounds));
        player.seekTo(500);
        // The long sound would run from 500 to 2500 ms, over the tone's 1000 to 2000 ms, so the
        // drop is refused and only the tone stays, at 1000 ms.
        drag(row(activity, "long"), activity.findViewById(R.id.listOfSounds));
        assertEquals(1, effects.getAppliedSoundEffects().size());
        assertEquals(1000L, effects.getAppliedSoundEffects().get(0).getStartTime());
        assertEquals(before, (long) held.call());
    }
}
