/*
 * Drives the animation screen end to end under Robolectric, with real ffmpeg and ffprobe processes
 * that make the input clips and check the output. Each test writes a 3 s blue merged movie into
 * the media folder and sets it as the application's current timeline. It then opens the screen on
 * that movie's path, presses done and confirms the dialog. Afterwards it pumps the main looper
 * until the screen finishes or shows its error dialog, and reads the saved timeline back from Room
 * on a worker thread.
 */
package com.alnolin.moviemaker.ui;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.alnolin.moviemaker.ViewIds;
import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.di.RoomModule;
import com.alnolin.moviemaker.manager.ApplicationState;
import com.alnolin.moviemaker.model.EffectType;
import com.alnolin.moviemaker.model.table.Effect;
import com.alnolin.moviemaker.model.table.Timeline;
import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.ui.controls.EffectControler;
import com.alnolin.stubs.device.FFmpegStandIn;
import com.alnolin.stubs.device.TaskStarts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: done on the animation screen saves the movie (rendered with its pinned effects) as a finished timeline and opens recording with the library over it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TaskStarts.class)
public class AnimationActivityTest {
    private ApplicationState app;
    private RoomRepository repository;
    private File dir;

    @Before
    public void setUp() {
        app = (ApplicationState) RuntimeEnvironment.getApplication();
        FFmpegStandIn.install(app);
        RoomModule module = new RoomModule(app);
        repository = module.roomRepository(module.providesRoomDatabase());
        // Relative output names such as merged.mp4 and pixel.rgb land here, because run starts
        // every process in this folder.
        dir = new File(app.getFilesDir(), "media");
        dir.mkdirs();
    }

    /** Runs Debian's ffmpeg or ffprobe in the media folder and returns what it prints. */
    private String run(String... command) throws Exception {
        // Standard error is merged into the output, so ffmpeg's error text becomes the assertion
        // message when the exit code is not 0.
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        StringBuilder out = new StringBuilder();
        // The output is read to its end before waitFor, so a process that prints a lot never
        // stalls on a full pipe.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                out.append(line).append('\n');
            }
        }
        assertEquals(out.toString(), 0, process.waitFor());
        return out.toString();
    }

    private void waitFor(Callable<Boolean> done) throws Exception {
        // Polls against a 60 s deadline; each round runs the work queued on the main looper and
        // then sleeps 20 ms, so that rendering and database threads can post their results.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The screen as the sound screen opens it, on a 3 s merged movie with the given sounds pinned. */
    private AnimationActivity open(List<Effect> sounds) throws Exception {
        // A lavfi colour source gives 3 s of solid blue at 320x240 and 30 frames a second; the
        // effects test expects this blue at 2.5 s.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=blue:s=320x240:r=30:d=3", "-pix_fmt", "yuv420p", "merged.mp4");
        Timeline timeline = new Timeline(0L);
        timeline.setPath(new File(dir, "merged.mp4").getPath());
        timeline.setSounds(sounds);
        // The screen works on the application's current timeline, which is cleared on success and
        // kept when the render fails.
        app.setCurrentTimeline(timeline);
        AnimationActivity activity = Robolectric.buildActivity(AnimationActivity.class,
                AnimationActivity.Companion.getActivityIntent(app, timeline.getPath())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Done, then yes in the dialog. */
    private void finish(AnimationActivity activity) {
        // The dialog is looked up only after the looper has run the work that done queued.
        activity.onNextPressed(null);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("DONE_MOVIE");
        dialog.getView().findViewById(R.id.btnPositive).performClick();
    }

    /** The finished movie in the library's database (Room refuses the main thread). */
    private Timeline finishedTimeline() throws Exception {
        // The first row is taken as the finished movie; an empty list gives null, which the
        // failure test asserts.
        List<Timeline> finished = Executors.newSingleThreadExecutor().submit(repository::retrieveFinalisedTimelines).get();
        return finished.isEmpty() ? null : finished.get(0);
    }

    private Effect effect(EffectType type, String path, String name, long startTime) {
        // Every effect uses pin.png from the media folder and is marked applied; only the effects
        // test writes that file.
        Effect effect = new Effect(name, new File(dir, "pin.png").getPath(), path, type, startTime, name, 1000L);
        effect.setApplied(true);
        return effect;
    }

    @Test
    public void withoutEffectsTheMergedMovieIsSavedAsIs() throws Exception {
        AnimationActivity activity = open(Collections.emptyList());
        String merged = new File(dir, "merged.mp4").getPath();
        finish(activity);
        waitFor(activity::isFinishing);

        Timeline saved = finishedTimeline();
        // Without effects nothing is rendered, so the saved timeline points at the merged file
        // itself, and that file is kept.
        assertEquals(merged, saved.getPath());
        assertTrue(new File(merged).exists());
        assertTrue(new File(saved.getThumbnailPath()).length() > 0);
        assertNull(app.getCurrentTimeline());
        // the last started comes first: the library over recording
        assertEquals(LibraryActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(RecordVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pinnedEffectsAreRenderedIntoTheSavedMovie() throws Exception {
        // A 1 s 440 Hz tone, ten 64x64 red frames named boom_001.png to boom_010.png through the
        // %03d pattern, and a 16x16 red pin image.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=f=440:d=1", "tone.mp3");
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=64x64", "-frames:v", "10", "boom_%03d.png");
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=c=red:s=16x16", "-frames:v", "1", "pin.png");
        // The tone is pinned at start time 1000. The animation added next points at the media
        // folder, is named boom after its frame files, and starts at 0.
        AnimationActivity activity = open(Collections.singletonList(effect(EffectType.SOUNDS, new File(dir, "tone.mp3").getPath(), "tone", 1000L)));
        ((EffectControler) activity.findViewById(ViewIds.ResourceIds.mEffectControler))
                .createPinView(effect(EffectType.ANIMATIONS, dir.getPath(), "boom", 0L), false);
        finish(activity);
        waitFor(activity::isFinishing);

        String movie = finishedTimeline().getPath();
        // Rendering writes a new file and removes the merged input.
        assertFalse(new File(dir, "merged.mp4").exists());
        assertEquals(3.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", movie).trim()), 0.1);
        assertTrue(run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", movie).contains("audio"));
        // volumedetect reports mean levels in dB, and the window at 1.1 s, inside the tone, must
        // be more than 30 dB louder than the one at 0.2 s.
        assertTrue(volume(movie, 1.1) > volume(movie, 0.2) + 30);
        // At 0.5 s the red animation frames cover the middle of the picture; at 2.5 s the blue
        // merged movie shows.
        assertEquals("ff0000", pixel(movie, 0.5));
        assertEquals("0000ff", pixel(movie, 2.5));
    }

    @Test
    public void aRenderFailureShowsTheErrorDialog() throws Exception {
        // The sound path names a file that was never written, so the render cannot complete.
        AnimationActivity activity = open(Collections.singletonList(effect(EffectType.SOUNDS, new File(dir, "missing.mp3").getPath(), "tone", 1000L)));
        finish(activity);
        // The error dialog is the only sign of failure, so the wait is on its tag rather than on
        // the screen finishing.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("ERROR") != null);

        assertNull(finishedTimeline());
        assertFalse(activity.isFinishing());
        assertNotNull(app.getCurrentTimeline());
    }

    private double volume(String movie, double at) throws Exception {
        // Measures 0.3 s of audio from the given second; volumedetect writes its report, including
        // mean_volume, into the merged output.
        String out = run("ffmpeg", "-ss", String.valueOf(at), "-t", "0.3", "-i", movie, "-af", "volumedetect", "-f", "null", "-");
        // 12 is the length of the mean_volume: label, so the number is read from just after the
        // label up to its dB unit.
        String mean = out.substring(out.indexOf("mean_volume:") + 12);
        return Double.parseDouble(mean.substring(0, mean.indexOf(" dB")).trim());
    }

    /** The colour at the middle of the picture at the given second, as rrggbb rounded to full channels. */
    private String pixel(String movie, double at) throws Exception {
        // -y overwrites pixel.rgb left by an earlier call. The crop takes the 8x8 square whose
        // top-left corner is at 636,356, and scale=1:1 averages it into one pixel, written as
        // three rgb24 bytes.
        run("ffmpeg", "-v", "error", "-y", "-ss", String.valueOf(at), "-i", movie, "-frames:v", "1",
                "-vf", "crop=8:8:636:356,scale=1:1", "-f", "rawvideo", "-pix_fmt", "rgb24", "pixel.rgb");
        byte[] rgb = java.nio.file.Files.readAllBytes(new File(dir, "pixel.rgb").toPath());
        StringBuilder hex = new StringBuilder();
        for (byte channel : rgb) {
            // Each channel above 127 becomes ff and anything else 00, so red still reads ff0000
            // and blue 0000ff after encoding loss.
            hex.append((channel & 0xff) > 127 ? "ff" : "00");
        }
        return hex.toString();
    }
}
