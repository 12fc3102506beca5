package com.google.android.exoplayer2.source;

import java.util.List;

/** Stand-in for ExoPlayer 2.7's MediaSource: media made of windows that play one after another. */
public interface MediaSource {
    /** Adds this source's windows to {@code windows}, in play order (the stand-in's own member). */
    void addWindows(List<ExtractorMediaSource> windows);
}
