/*
 * Unlike a device's framework, which reads the medium itself, each fact here comes from a new host
 * process: of runs ffprobe once for the duration and the first video stream's size, and frameAt
 * runs ffmpeg again for every frame it is asked for.
 */
package com.alnolin.stubs.media;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Device stand-in: what a phone's media framework reads from a media file (its duration, its frames), here read from
 * the real file or URL with Debian's ffprobe and ffmpeg. Robolectric's MediaPlayer and MediaMetadataRetriever shadows
 * get it through {@link MediaFactsPlayerShadow} and {@link MediaFactsRetrieverShadow}, which robolectric.properties
 * installs for every test and the start.
 */
public final class MediaFacts {
    /** What ffmpeg reads: a file path or an http(s) URL. */
    final String source;
    final int durationMs;
    final int width;
    final int height;

    private MediaFacts(String source, int durationMs, int width, int height) {
        this.source = source;
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
    }

    /** The facts of a file path, a file: Uri or an http(s) URL. */
    static MediaFacts of(String pathOrUri) throws IOException {
        Uri uri = Uri.parse(pathOrUri);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            return probe(pathOrUri);
        }
        String path = "file".equals(scheme) ? uri.getPath() : pathOrUri;
        if (!new File(path).isFile()) {
            throw new IOException("No media file at " + path);
        }
        return probe(path);
    }

    /** The facts of the bytes {@code offset..offset+length} of an open file (an asset, say), copied to a temp file. */
    static MediaFacts of(FileDescriptor fd, long offset, long length) throws IOException {
        // A device reads the descriptor in place; this copy stays on disk until the JVM exits.
        File copy = File.createTempFile("media", ".bin");
        copy.deleteOnExit();
        // Not closed: that would close the caller's descriptor.
        FileChannel in = new FileInputStream(fd).getChannel();
        try (FileChannel out = new FileOutputStream(copy).getChannel()) {
            long count = Math.min(length < 0 ? Long.MAX_VALUE : length, in.size() - offset);
            for (long done = 0; done < count; ) {
                done += in.transferTo(offset + done, count - done, out);
            }
        }
        return probe(copy.getPath());
    }

    /** The frame shown at {@code timeUs}, or null past the end or without video. */
    Bitmap frameAt(long timeUs) throws IOException {
        if (width <= 0 || height <= 0) {
            return null;
        }
        byte[] rgba = run(Arrays.asList("ffmpeg", "-v", "error", "-ss", String.valueOf(timeUs / 1e6), "-i", source,
                "-frames:v", "1", "-f", "rawvideo", "-pix_fmt", "rgba", "-"));
        if (rgba.length < width * height * 4) {
            return null;
        }
        int[] colors = new int[width * height];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = (rgba[4 * i + 3] & 0xff) << 24 | (rgba[4 * i] & 0xff) << 16 | (rgba[4 * i + 1] & 0xff) << 8
                    | (rgba[4 * i + 2] & 0xff);
        }
        return Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888);
    }

    private static MediaFacts probe(String source) throws IOException {
        String out = new String(run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", "v:0",
                "-show_entries", "stream=width,height:format=duration", "-of", "default=noprint_wrappers=1", source)));
        int durationMs = -1;
        int width = 0;
        int height = 0;
        for (String line : out.split("\n")) {
            String[] pair = line.trim().split("=", 2);
            if (pair.length < 2 || pair[1].equals("N/A")) {
                continue;
            }
            switch (pair[0]) {
                case "duration":
                    durationMs = (int) Math.round(Double.parseDouble(pair[1]) * 1000);
                    break;
                case "width":
                    width = Integer.parseInt(pair[1]);
                    break;
                case "height":
                    height = Integer.parseInt(pair[1]);
                    break;
                default:
                    break;
            }
        }
        if (durationMs < 0) {
            throw new IOException("Not a media file: " + source);
        }
        return new MediaFacts(source, durationMs, width, height);
    }

    private static byte[] run(List<String> command) throws IOException {
        Process process = new ProcessBuilder(new ArrayList<>(command)).redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = process.getInputStream()) {
            byte[] buffer = new byte[65536];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
        return out.toByteArray();
    }
}
