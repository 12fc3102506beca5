package com.alnolin.stubs.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

/**
 * Device stand-in: Robolectric's MediaPlayer shadow, told each medium's real duration (see MediaFacts) as it is
 * set; it then plays it on the looper's clock. A medium that can't be read fails as on a device, with an IOException.
 */
@Implements(MediaPlayer.class)
public class MediaFactsPlayerShadow extends ShadowMediaPlayer {
    @Implementation
    @Override
    protected void setDataSource(String path) throws IOException {
        know(DataSource.toDataSource(path), MediaFacts.of(path));
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) throws IOException {
        // Unlike a device, a content: Uri is not resolved through the ContentResolver; MediaFacts
        // takes it for a path and throws IOException.
        know(DataSource.toDataSource(context, uri), MediaFacts.of(uri.toString()));
        super.setDataSource(context, uri);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        // The headers are not sent when probing.
        know(DataSource.toDataSource(context, uri, headers), MediaFacts.of(uri.toString()));
        super.setDataSource(context, uri, headers);
    }

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        know(DataSource.toDataSource(fd, offset, length), MediaFacts.of(fd, offset, length));
        super.setDataSource(fd, offset, length);
    }

    private static void know(DataSource dataSource, MediaFacts facts) {
        addMediaInfo(dataSource, new MediaInfo(facts.durationMs, 0));
    }
}
