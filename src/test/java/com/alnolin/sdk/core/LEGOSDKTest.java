/*
 * Checks how LEGOSDK.init picks the app configuration across four calls in one test. A file placed
 * in the external files directory wins over the cached config, and the cached config wins over the
 * bundled one. A config downloaded from the local test server replaces the chosen one in the
 * background only when the server has a different one. Two outputs are watched: lines from
 * LEGOLog, captured through CustomLogger, and local broadcasts, recorded either as the applied
 * config's source or as an action name. Each stage depends on the file and cache left by the stage
 * before.
 */
package com.alnolin.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alnolin.sdk.core.cache.CacheManager;
import com.alnolin.sdk.core.config.AppConfig;
import com.alnolin.sdk.core.exceptions.ConfigurationException;
import com.alnolin.sdk.core.logging.LEGOLog;
import com.alnolin.sdk.core.logging.LogLevel;
import com.alnolin.stubs.services.Services;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LEGOSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The log is synchronized because await reads it while the download may still be logging on
     * another thread. LocalBroadcastManager delivers broadcasts on the main looper, so a plain
     * list serves for them.
     */
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> broadcasts = new ArrayList<>();

    @After
    public void tearDown() {
        // LEGOLog's logger and level are static, so they are reset here even when the test fails.
        LEGOLog.CustomLogger = null;
        LEGOLog.logLevel = LogLevel.Error;
    }

    @Test
    public void loadsInjectedOverCachedOverBundledAndDownloadsWhenModified() throws Exception {
        Services services = Services.start(0);
        String url = services.baseUrl() + "/config/appconfig.json";
        LEGOLog.logLevel = LogLevel.Info;
        LEGOLog.CustomLogger = log::add;
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Config broadcasts carry their source as a serializable extra and are recorded by
                // it. The kill-switch and force-update broadcasts have no source and are recorded
                // by their action.
                Object source = intent.getSerializableExtra("com.alnolin.sdk.core.CONFIG_FILE_SOURCE_KEY");
                broadcasts.add(source == null ? intent.getAction() : source.toString());
            }
        };
        for (String action : new String[]{"com.alnolin.sdk.core.LEGO_CONFIG_UPDATED", "KILL_SWITCH_ACTION", "FORCE_UPDATE_ACTION"}) {
            LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter(action));
        }
        // The message logged when the server reports the config unchanged. Counting its
        // occurrences shows when each such answer has been handled.
        String unchanged = app.getString(LegoResourceIds.StringIds.legocore_use_existing_configuration_info);
        File injected = new File(app.getExternalFilesDir(null), "appconfig.json");
        new CacheManager(app).evict("appconfig"); // the cache store outlives a test
        try {
            // First init: there is no injected file and the cache was evicted, so the bundled
            // version 1 applies.
            LEGOSDK.init(app);
            assertEquals("1", LEGOSDK.getLEGOCoreConfiguration().getVersion());
            assertEquals("https://video.example.com/", LEGOSDK.getLEGOCoreConfiguration().getEndpoints().get("videoservice"));
            // a config without its configuration object is a configuration error
            assertThrows(ConfigurationException.class, () -> new AppConfig("{\"version\": \"1\"}", app));

            // the injected config has the kill switch on; the downloaded one needs a newer app
            services.config.serve(config("3", "0", "9.0", url));
            // Version 2 with kill switch 1 is injected, and its appconfig endpoint points at the
            // test server, which serves version 3.
            write(injected, config("2", "1", "1.0.0", url));
            LEGOSDK.init(app);
            // The injected config applies at once. The download of version 3 lands later, which is
            // why await polls for it.
            assertEquals("2", ConfigManager.getConfig().getVersion());
            await(() -> "3".equals(ConfigManager.getConfig().getVersion()));

            // the downloaded config was cached, and the next download is answered 304
            assertTrue(injected.delete());
            // With the file deleted, init starts from the cached version 3. The server's unchanged
            // answer is logged once and leaves version 3 in place.
            LEGOSDK.init(app);
            assertEquals("3", ConfigManager.getConfig().getVersion());
            await(() -> log.stream().anyMatch(line -> line.contains(unchanged)));
            assertEquals("3", ConfigManager.getConfig().getVersion());

            write(injected, config("2", "1", "1.0.0", url));
            // The injected file again wins over the cache. The second unchanged answer does not
            // replace the injected 2 with the server's 3.
            LEGOSDK.init(app);
            assertEquals("2", ConfigManager.getConfig().getVersion());
            await(() -> log.stream().filter(line -> line.contains(unchanged)).count() == 2);
            assertEquals("2", ConfigManager.getConfig().getVersion());
            // For each applied config, any kill-switch or force-update broadcast comes before the
            // broadcast naming its source. The bundled config sends neither.
            assertEquals(Arrays.asList("Bundle", "KILL_SWITCH_ACTION", "Inject", "FORCE_UPDATE_ACTION", "Downloaded",
                    "FORCE_UPDATE_ACTION", "Cached", "KILL_SWITCH_ACTION", "Inject"), broadcasts);
        } finally {
            // LocalBroadcastManager is one per application, so without unregistering, the receiver
            // would keep recording during later tests.
            LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
            services.stop();
        }
    }

    /**
     * The format takes minimumVersion before killSwitch, which is why the arguments are reordered
     * at the end. config("2", "1", "1.0.0", url) gives version 2, minimum version 1.0.0, kill
     * switch 1 and url as the appconfig endpoint.
     */
    private static String config(String version, String killSwitch, String minimumVersion, String url) {
        return String.format("{\"configuration\": {\"@name\": \"test\", \"@version\": \"%s\", \"@contentlanguage\": \"en-US\","
                + " \"experience\": \"test\", \"minimumversion\": \"%s\", \"killswitch\": \"%s\", \"tracking\": \"0\","
                + " \"endpoints\": {\"appconfig\": \"%s\"}}}", version, minimumVersion, killSwitch, url);
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    /**
     * Stops at the 30 s deadline and then checks once more, failing with the whole log as the
     * message. The final idle delivers the broadcasts posted by the step that made the condition
     * true.
     */
    private void await(Callable<Boolean> done) throws Exception {
        // a generous deadline, for a busy machine
        for (long end = System.currentTimeMillis() + 30_000; !done.call() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(log.toString(), done.call());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
