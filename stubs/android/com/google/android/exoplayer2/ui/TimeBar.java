/*
 * Declares only scrub listeners and setPosition.
 */
package com.google.android.exoplayer2.ui;

/** Stand-in for ExoPlayer 2.7's TimeBar: the members the app calls on its own time bar. */
public interface TimeBar {
    interface OnScrubListener {
        void onScrubStart(TimeBar timeBar, long position);

        void onScrubMove(TimeBar timeBar, long position);

        void onScrubStop(TimeBar timeBar, long position, boolean canceled);
    }

    void addListener(OnScrubListener listener);

    void setPosition(long position);
}
