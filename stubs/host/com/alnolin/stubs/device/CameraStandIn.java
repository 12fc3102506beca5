/*
 * Stand-in for the device's camera recorder (android.media.CamcorderProfile and MediaRecorder) under
 * Robolectric, whose own shadows open the camera but record nothing. The back camera has a high-quality
 * profile, and a recording leaves at its output file a real clip of one solid colour, a colour of its own
 * each recording, as long as the recording lasted on the looper's clock (cut at the recorder's maximum
 * duration, which is reported to its info listener as on a device). Debian's ffmpeg makes the clip when
 * the recording stops, with no bitrate (btrt) box, so that the clips of one profile have alike sample
 * entries, as one camera's have, and the app's merge can append them. Installed for the tests and the
 * start by the one line in robolectric.properties.
 */
package com.alnolin.stubs.device;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.awt.Color;
import java.io.IOException;
import java.util.Locale;

public final class CameraStandIn {

    private CameraStandIn() {
    }

    /** The profile of the back camera, for each quality: a small H.264 mp4 at 30 frames a second. */
    @Implements(CamcorderProfile.class)
    public static class Profile extends ShadowCamcorderProfile {
        @Implementation
        protected static CamcorderProfile get(int quality) {
            // Every quality gets this same profile, whereas a device gives each quality its own
            // size and bitrates.
            return createProfile(0, quality, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                    1_000_000, 30, 320, 240, MediaRecorder.AudioEncoder.AAC, 96_000, 44_100, 1);
        }
    }

    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        private static int recordings;

        @RealObject
        private MediaRecorder recorder;
        private final Handler handler = new Handler(Looper.getMainLooper());
        /**
         * This only reports the limit: unlike a device's recorder, which stops itself there, this
         * one keeps recording until stop() is called.
         */
        private final Runnable maxDurationReached = () -> {
            if (getInfoListener() != null) {
                getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
            }
        };
        private long startedAt;

        @Implementation
        @Override
        protected void start() {
            super.start();
            startedAt = SystemClock.uptimeMillis();
            if (getMaxDuration() > 0) {
                handler.postDelayed(maxDurationReached, getMaxDuration());
            }
        }

        @Implementation
        @Override
        protected void stop() {
            if (getState() != STATE_RECORDING) {
                throw new IllegalStateException("stop called in state " + getState());
            }
            handler.removeCallbacks(maxDurationReached);
            long duration = SystemClock.uptimeMillis() - startedAt;
            if (getMaxDuration() > 0) {
                duration = Math.min(duration, getMaxDuration());
            }
            writeClip(duration);
            super.stop();
        }

        private void writeClip(long durationMs) {
            // The hue steps by 0.618034 a recording: recordings 0, 1 and 2 get hues 0, 0.618 and
            // 0.236, so successive clips differ in colour.
            int rgb = Color.HSBtoRGB((recordings++ * 0.618034f) % 1f, 0.8f, 0.9f) & 0xFFFFFF;
            int width = getVideoWidth() > 0 ? getVideoWidth() : 320;
            int height = getVideoHeight() > 0 ? getVideoHeight() : 240;
            int rate = getVideoFrameRate() > 0 ? getVideoFrameRate() : 30;
            String source = String.format(Locale.US, "color=c=0x%06X:s=%dx%d:r=%d:d=%.3f", rgb, width, height, rate,
                    durationMs / 1000.0);
            try {
                Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", source,
                        "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-write_btrt", "0", "-f", "mp4",
                        getOutputPath())
                        .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.INHERIT).start();
                if (ffmpeg.waitFor() != 0) {
                    throw new IllegalStateException("ffmpeg failed on " + getOutputPath());
                }
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
