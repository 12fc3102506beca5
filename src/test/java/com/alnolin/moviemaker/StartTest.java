/*
 * Runs the app's start twice through StartApp.run and compares the recorded sequence of launches,
 * screens, dialogs and outside requests with an expected list, once with the kill switch off and
 * once with it on. After the normal start, the first test opens the app database through
 * RoomModule on a background thread. It then checks that exactly one sound effect and one
 * animation effect were stored, each with its files present on disk.
 */
package com.alnolin.moviemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.di.RoomModule;
import com.alnolin.moviemaker.model.table.Effect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

/** The app's start (J1) and its kill switch (J14), run as the README's start command runs them. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartTest {

    @Test
    public void firstLaunchGoesToOnboardingTheNextToRecordingAndTheBundledEffectsAreStoredOnce() throws Exception {
        // With 2 as the second argument both expected lists show the app opened twice; the first
        // argument turns the kill switch on or off. The recording screen's camera permission
        // request is the last entry.
        assertEquals(Arrays.asList("open the app", "screen SplashActivity", "screen OnBoardingActivity",
                "open the app again", "screen SplashActivity", "screen RecordVideoActivity",
                "outside the app: android.content.pm.action.REQUEST_PERMISSIONS android.permission.CAMERA"), StartApp.run(false, 2));
        RoomModule module = new RoomModule(RuntimeEnvironment.getApplication());
        RoomRepository repository = module.roomRepository(module.providesRoomDatabase());
        // The Room read runs on a single-thread executor, and get() waits for it and rethrows its
        // failure wrapped.
        List<Effect> effects = Executors.newSingleThreadExecutor().submit(repository::retrieveAllEffects).get();
        assertEquals(2, effects.size());
        // The order of the two effects is not asserted, so isSound picks which one is the sound
        // and the other is taken as the animation.
        Effect sound = effects.get(0).isSound() ? effects.get(0) : effects.get(1);
        Effect animation = effects.get(0).isSound() ? effects.get(1) : effects.get(0);
        assertEquals(Arrays.asList("Fart.zip", "explosion_embedded_vLow.zip"), Arrays.asList(sound.getKey(), animation.getKey()));
        assertTrue(sound.getPath().endsWith(".wav") && new File(sound.getPath()).isFile());
        // The animation's path is a directory holding frames named after the effect, so the
        // presence of frame _002 shows the archive was unpacked.
        assertTrue(new File(animation.getPath(), animation.getName() + "_002.png").isFile());
        assertTrue(new File(sound.getImageUrl()).isFile() && new File(animation.getImageUrl()).isFile());
    }

    @Test
    public void withTheKillSwitchOnItsDialogShowsAndNoOtherScreen() throws Exception {
        // With the kill switch on, the second launch records only its opening line and no screen
        // follows it.
        assertEquals(Arrays.asList("open the app", "screen KillSwitchActivity", "dialog KILLSWITCH", "open the app again"), StartApp.run(true, 2));
    }
}
