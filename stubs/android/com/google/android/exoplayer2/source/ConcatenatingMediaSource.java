/*
 * Appends each source's windows in turn, keeping argument order.
 */
package com.google.android.exoplayer2.source;

import java.util.List;

/** Stand-in for ExoPlayer 2.7's ConcatenatingMediaSource: the windows of its sources, one after another. */
public final class ConcatenatingMediaSource implements MediaSource {
    private final MediaSource[] mediaSources;

    public ConcatenatingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
    }

    @Override
    public void addWindows(List<ExtractorMediaSource> windows) {
        for (MediaSource mediaSource : mediaSources) {
            mediaSource.addWindows(windows);
        }
    }
}
