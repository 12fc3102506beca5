package com.alnolin.stubs.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Device stand-in: Robolectric's MediaMetadataRetriever shadow, answering with the medium's real duration and frames
 * (see MediaFacts). A medium that can't be read fails as on a device, with an IllegalArgumentException.
 */
@Implements(MediaMetadataRetriever.class)
public class MediaFactsRetrieverShadow extends ShadowMediaMetadataRetriever {
    private MediaFacts facts;

    @Implementation
    @Override
    protected void setDataSource(String path) {
        facts = read(() -> MediaFacts.of(path));
    }

    @Implementation
    @Override
    protected void setDataSource(String uri, Map<String, String> headers) {
        facts = read(() -> MediaFacts.of(uri));
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        facts = read(() -> MediaFacts.of(uri.toString()));
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) {
        facts = read(() -> MediaFacts.of(fd, offset, length));
    }

    @Implementation
    @Override
    protected String extractMetadata(int keyCode) {
        // Every key but the duration gives null, where a device also answers width, height and
        // others.
        return facts != null && keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION
                ? String.valueOf(facts.durationMs) : null;
    }

    @Implementation
    @Override
    protected Bitmap getFrameAtTime(long timeUs, int option) {
        try {
            // option is ignored, and a negative time gives the frame at 0, not whatever
            // representative frame a device picks.
            return facts == null ? null : facts.frameAt(Math.max(0, timeUs));
        } catch (IOException e) {
            return null;
        }
    }

    private interface Reader {
        MediaFacts read() throws IOException;
    }

    private static MediaFacts read(Reader reader) {
        try {
            return reader.read();
        } catch (IOException e) {
            throw new IllegalArgumentException("setDataSource failed: " + e.getMessage(), e);
        }
    }
}
