/*
 * Drives the app the way a device would and records what appears. run prepares the outside world:
 * the services, the config file on the app's path and the device installs. It always stops the
 * services at the end. open repeats the leave-and-reopen cycle. runUntilQuiet is the event loop:
 * each tick advances the main looper, queues newly started intents, drops finished activities,
 * starts at most one queued intent as the new top and notes new dialogs. printed, running, pending
 * and seen are shared by these methods for one run.
 */
package com.alnolin.moviemaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.stubs.device.Browser;
import com.alnolin.stubs.device.ContentProviders;
import com.alnolin.stubs.device.FFmpegStandIn;
import com.alnolin.stubs.services.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * The start (README, "Start"): the host's part of a run of the app under Robolectric. It starts the services
 * stand-in on loopback, puts the injected config (the bundled one, its endpoints on the stand-in) where the app
 * reads it, lets Robolectric create the manifest's Application, installs the device stand-ins, opens the app at
 * its launcher activity and runs the main looper. As the system would, it starts each activity the app starts (a
 * start that clears the task closes the screens before it) and closes those that finish; it prints each screen
 * (activity, dialog) the app opens. When nothing new has opened for two seconds, the user leaves the app with back
 * (as far as its screens let them) and opens it again: -Dlaunches times in all (2 by default). -Dkillswitch=1 turns
 * the kill switch on in the injected config. Its name is not a test's, so only -Dtest=StartApp runs it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {
    /**
     * The loop ends once this much wall time passes with no new printed line.
     */
    private static final long QUIET_MS = 2000;

    @Test
    public void start() throws Exception {
        // Integer.getInteger falls back to 2 when the property is unset or is not a number.
        run("1".equals(System.getProperty("killswitch")), Integer.getInteger("launches", 2));
    }

    /** The run described above; returns the lines it printed after the services' address. */
    public static List<String> run(boolean killSwitch, int launches) throws Exception {
        Services services = Services.start(0);
        try {
            System.out.println("[start] services at " + services.baseUrl());
            // Order matters here. The identity URL is replaced first so it gets the /legoid path;
            // the pattern after it would otherwise match it too and turn it into the bare base
            // URL. The killswitch replace needs exactly one space after the colon in the bundled
            // text.
            String config = new String(Files.readAllBytes(new File("src/main/assets/appconfig.json").toPath()), StandardCharsets.UTF_8)
                    .replace("https://identity.example.com", services.baseUrl() + "/legoid")
                    .replaceAll("https://[a-z]+\\.example\\.com", services.baseUrl())
                    .replace("\"killswitch\": \"0\"", "\"killswitch\": \"" + (killSwitch ? 1 : 0) + "\"");
            services.config.serve(config);
            // the app's external files dir, as Robolectric lays it out; the Application is not made yet
            File injected = new File(Environment.getExternalStoragePublicDirectory(null), "Android/data/" + R.class.getPackage().getName() + "/appconfig.json");
            injected.getParentFile().mkdirs();
            Files.write(injected.toPath(), config.getBytes(StandardCharsets.UTF_8));
            // a new process: Robolectric keeps the local broadcasts' receivers of an earlier test's app
            ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
            Application app = RuntimeEnvironment.getApplication();
            // Fails fast when the computed path is not the app's external files dir, since the app
            // would then never see the injected config.
            if (!injected.equals(new File(app.getExternalFilesDir(null), "appconfig.json"))) {
                throw new IllegalStateException("the app reads its config elsewhere: " + app.getExternalFilesDir(null));
            }
            Browser.install(app);
            ContentProviders.install(app);
            FFmpegStandIn.install(app);
            return new StartApp().open(app, launches);
        } finally {
            // Runs whether open returns or throws, so no run leaves the services listening.
            services.stop();
        }
    }

    private final List<String> printed = new ArrayList<>();
    /**
     * The activity stack, top last. Every entry has been set up and not yet closed.
     */
    private final List<ActivityController<?>> running = new ArrayList<>();
    /**
     * Intents waiting to be started, first in first out, one per tick.
     */
    private final Deque<Intent> pending = new ArrayDeque<>();
    /**
     * An identity set, so each dialog fragment instance is printed once, however its equals
     * behaves.
     */
    private final Set<Fragment> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    private List<String> open(Application app, int launches) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int launch = 0; launch < launches; launch++) {
            // the user leaves with back, screen after screen, unless a screen keeps them (the kill switch's)
            while (!running.isEmpty() && leave(running.get(running.size() - 1))) {
                running.remove(running.size() - 1);
            }
            print(launch == 0 ? "open the app" : "open the app again");
            // The launcher is started only when back emptied the stack. Otherwise the screen that
            // stayed is kept, and this launch just runs the loop again.
            if (running.isEmpty()) {
                pending.add(launcher);
            }
            runUntilQuiet(app);
        }
        return printed;
    }

    private void runUntilQuiet(Application app) throws Exception {
        // quietSince resets only when a line is printed, so each new screen or dialog adds another
        // two seconds. Each 10 ms sleep matches the 10 ms the looper is advanced.
        for (long quietSince = System.currentTimeMillis(); System.currentTimeMillis() - quietSince < QUIET_MS; Thread.sleep(10)) {
            // the main looper's clock keeps up with the wall clock
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Drains every intent started since the last tick. A clear-task start empties the
            // stack and the intents queued before it, and is then queued itself.
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; pending.add(next)) {
                if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    pending.clear();
                    running.forEach(ActivityController::close);
                    running.clear();
                }
            }
            // close always returns true, so this removes exactly the finishing activities and
            // closes each one.
            running.removeIf(controller -> controller.get().isFinishing() && close(controller));
            int before = printed.size();
            Intent next = pending.poll();
            // An intent with no component is treated as leaving the app: it is printed and dropped
            // rather than started.
            if (next != null && next.getComponent() == null) {
                // for the system (a permission dialog, say) or another app
                String[] permissions = next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                print("outside the app: " + next.getAction() + (permissions == null ? "" : " " + String.join(", ", permissions)));
            } else if (next != null) {
                if (!running.isEmpty()) {
                    // The previous top is paused and stopped before the new one is set up, as on a
                    // device.
                    running.get(running.size() - 1).pause().stop();
                }
                // asSubclass throws if the component class is not an Activity.
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                print("screen " + screen.getSimpleName());
                running.add(Robolectric.buildActivity(screen, next).setup());
            }
            for (ActivityController<?> controller : running) {
                Activity activity = controller.get();
                for (Fragment fragment : activity instanceof FragmentActivity ? ((FragmentActivity) activity).getSupportFragmentManager().getFragments() : Collections.<Fragment>emptyList()) {
                    if (fragment instanceof DialogFragment && seen.add(fragment)) {
                        print("dialog " + fragment.getTag());
                    }
                }
            }
            if (printed.size() > before) {
                quietSince = System.currentTimeMillis();
            }
        }
    }

    private static boolean leave(ActivityController<?> controller) {
        // onBackPressed may finish the activity or keep it. Only a finishing activity is closed
        // and reported as gone.
        controller.get().onBackPressed();
        return controller.get().isFinishing() && close(controller);
    }

    private static boolean close(ActivityController<?> controller) {
        controller.close();
        return true;
    }

    private void print(String line) {
        printed.add(line);
        System.out.println("[start] " + line);
    }
}
