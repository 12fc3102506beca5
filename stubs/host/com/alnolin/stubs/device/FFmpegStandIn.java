/*
 * Stand-in for the ffmpeg binary that FFmpegAndroid (com.github.hiteshsondhi88.libffmpeg) runs on a
 * device. On a device the library's binaries for x86 and armeabi-v7a come with the app's assets;
 * loadBinary copies the one of the device's ABI to the app's files directory and execute runs it
 * there as a process. Those Android binaries can't run on this host, so install() gives the device an
 * x86 ABI and puts at the asset path the library copies from a small shell script that hands the
 * command on to Debian's ffmpeg. The library's own load and execute paths do the rest. Each test is a
 * fresh app process, so the library's process-wide instance (tied to an earlier test's app) is made
 * anew. Making it, the library clears flags of the ApplicationInfo it reads (flags &= debuggable): on a
 * device that is the process's own copy, here it is the package manager's record, so it reads a copy.
 * The one entry point, for the tests and the start: FFmpegStandIn.install(context).
 */
package com.alnolin.stubs.device;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class FFmpegStandIn {

    private static final String BINARY = "#!/bin/sh\nexec /usr/bin/ffmpeg \"$@\"\n";

    private FFmpegStandIn() {
    }

    public static void install(Context context) {
        // Sets the ABI for all later code in this JVM, whatever the host is, where a device
        // reports its own real ABI.
        ReflectionHelpers.setStaticField(Build.class, "CPU_ABI", "x86");
        Context app = context.getApplicationContext();
        ApplicationInfo info = new ApplicationInfo(app.getApplicationInfo());
        ReflectionHelpers.setStaticField(FFmpeg.class, "instance", null);
        // Anything asking this wrapper for the application context gets the wrapper back, and with
        // it the copied ApplicationInfo rather than the app's record.
        FFmpeg.getInstance(new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public ApplicationInfo getApplicationInfo() {
                return info;
            }
        });
        File apk = new File(app.getCacheDir(), "ffmpeg-binary.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/x86/ffmpeg"));
            zip.write(BINARY.getBytes(StandardCharsets.US_ASCII));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        app.getAssets().addAssetPath(apk.getPath());
    }
}
