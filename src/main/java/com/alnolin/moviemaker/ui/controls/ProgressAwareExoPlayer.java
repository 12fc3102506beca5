/*
 * Couples an ExoPlayer to a progress bar, a time bar and a PlaybackEventListener that is told
 * which mode the UI is in. The constructor attaches an internal player listener and a scrub
 * listener. Player state changes start or stop a Handler loop that reports the current position
 * every 10 ms while playing, and scrubbing moves the bars and pauses. Seeks are reported to the
 * listener before the base seek runs. The handler, the updater and the updatingProgress flag are
 * shared by these paths.
 */
package com.alnolin.moviemaker.ui.controls;

import android.os.Handler;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProgressAwareExoPlayer extends SimpleExoPlayer {


    private Player.EventListener eventListener;
    private MovieMakerProgressBar progressBar;
    private com.google.android.exoplayer2.ui.TimeBar timeBar;
    private Handler handler;
    private PlaybackEventListener playerEventListener;
    private Runnable progressUpdater;
    /**
     * True while the updater loop is scheduled; startProgressUpdater and stopProgressUpdater check
     * it so a second start or stop does not repeat the work.
     */
    private boolean updatingProgress;

    public ProgressAwareExoPlayer(PlaybackEventListener playerEventListener, RenderersFactory renderersFactory, com.google.android.exoplayer2.trackselection.TrackSelector trackSelector, LoadControl loadControl, MovieMakerProgressBar progressBar, com.google.android.exoplayer2.ui.TimeBar timeBar) {
        super(renderersFactory, trackSelector, loadControl);
        this.progressBar = progressBar;
        this.timeBar = timeBar;
        // A no-argument Handler binds to the current thread's Looper, so the player must be built
        // on a thread that has one, and the updater runs there.
        this.handler = new Handler();
        this.playerEventListener = playerEventListener;
        this.progressUpdater = new ProgressUpdater();
        // Must run before addListener, because eventListener stays null until
        // setupPlayerEventListener assigns it.
        this.setupPlayerEventListener();
        this.addListener(this.eventListener);
        this.initializeTimebar();
    }

    private final void setupPlayerEventListener() {
        this.eventListener = new Player.EventListener() {
            @Override
            public void onSeekProcessed() {
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                // Any playback error just stops the player; the PlaybackEventListener is not told
                // from here.
                ProgressAwareExoPlayer.this.stop();
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, com.google.android.exoplayer2.trackselection.TrackSelectionArray trackSelections) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Ended playback reports onStopMode, then falls through to stopProgressUpdater
                // below, which reports onStopMode again.
                if (playbackState == Player.STATE_ENDED) {
                    ProgressAwareExoPlayer.this.getPlayerEventListener().onStopMode();
                } else {
                    // Only the ready state is handled here; all other states are ignored.
                    if (playbackState == Player.STATE_BUFFERING || playbackState != Player.STATE_READY) {
                        return;
                    }

                    // Ready and playing: enter play mode and start the position loop, returning
                    // early so the stop below is skipped.
                    if (playWhenReady) {
                        ProgressAwareExoPlayer.this.getPlayerEventListener().onPlayMode();
                        ProgressAwareExoPlayer.this.startProgressUpdater();
                        return;
                    }

                    // Ready but paused, for example after a scrub sets playWhenReady to false:
                    // report the paused position, then stop the loop below.
                    ProgressAwareExoPlayer.this.getPlayerEventListener().onEditMode(ProgressAwareExoPlayer.this.getCurrentPosition());
                }

                ProgressAwareExoPlayer.this.stopProgressUpdater();
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }
        };
    }

    @NotNull
    public final MovieMakerProgressBar getProgressBar() {
        return this.progressBar;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        // The listener gets the old and new positions before the base seek changes them; both are
        // narrowed to int milliseconds, so positions past Integer.MAX_VALUE wrap.
        this.playerEventListener.onSeek((int) this.getCurrentPosition(), (int) positionMs);
        super.seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(long positionMs) {
        this.playerEventListener.onSeek((int) this.getCurrentPosition(), (int) positionMs);
        // Unlike the two-argument overload, this one also moves the progress bar to the target at
        // once.
        this.progressBar.setProgress((int) positionMs);
        super.seekTo(positionMs);
    }

    @NotNull
    public final PlaybackEventListener getPlayerEventListener() {
        return this.playerEventListener;
    }

    @NotNull
    public final Handler getHandler() {
        return this.handler;
    }

    @NotNull
    public final Runnable getProgressUpdater() {
        return this.progressUpdater;
    }

    public final boolean isUpdatingProgress() {
        return this.updatingProgress;
    }

    public final void initializeTimebar() {
        com.google.android.exoplayer2.ui.TimeBar.OnScrubListener scrubListener = new com.google.android.exoplayer2.ui.TimeBar.OnScrubListener() {
            @Override
            public void onScrubMove(@Nullable com.google.android.exoplayer2.ui.TimeBar timeBar, long position) {
                timber.log.Timber.d("Timebar postion" + position);
                // Dragging moves both the progress bar and the time bar to the scrubbed position,
                // and pauses playback if it was playing.
                ProgressAwareExoPlayer.this.getProgressBar().setProgress((int)position);
                if (timeBar != null) {
                    timeBar.setPosition(position);
                }

                if (ProgressAwareExoPlayer.this.getPlayWhenReady()) {
                    ProgressAwareExoPlayer.this.setPlayWhenReady(false);
                }

            }

            @Override
            public void onScrubStart(@Nullable com.google.android.exoplayer2.ui.TimeBar timeBar, long position) {
            }

            @Override
            public void onScrubStop(@Nullable com.google.android.exoplayer2.ui.TimeBar timeBar, long position, boolean canceled) {
                // On release the bar takes the final position whether or not the scrub was
                // canceled, and playback is kept paused.
                ProgressAwareExoPlayer.this.getProgressBar().setProgress((int)position);
                if (ProgressAwareExoPlayer.this.getPlayWhenReady()) {
                    ProgressAwareExoPlayer.this.setPlayWhenReady(false);
                }
            }
        };
        this.timeBar.addListener(scrubListener);
    }

    public final void startProgressUpdater() {
        // The flag must be set before run(), since run only reschedules itself while the flag is
        // true.
        if (!this.updatingProgress) {
            this.updatingProgress = true;
            this.progressUpdater.run();
        }
    }

    public final void stopProgressUpdater() {
        if (this.updatingProgress) {
            // Removing the pending callback cancels the next run, and clearing the flag stops a
            // run already in progress from posting again.
            this.handler.removeCallbacks(this.progressUpdater);
            this.updatingProgress = false;
        }
        // Reported on every call, even when the loop was not running.
        this.playerEventListener.onStopMode();
    }

    public interface PlaybackEventListener {

        void onSeek(int from, int to);

        void onProgressUpdate(long progress);

        void onEditMode(long currentTime);

        void onStopMode();

        void onPlayMode();
    }

    public final class ProgressUpdater implements Runnable {

        private final long updateIntervalMs;
        public ProgressUpdater() {
            // Position reports are posted 10 ms apart, about 100 updates per second while playing.
            updateIntervalMs = 10L;
        }

        @Override
        public void run() {
            if (ProgressAwareExoPlayer.this.isUpdatingProgress()) {
                ProgressAwareExoPlayer.this.getPlayerEventListener().onProgressUpdate(ProgressAwareExoPlayer.this.getCurrentPosition());
                // Reposts the shared progressUpdater, which is this object, so removeCallbacks on
                // it cancels the next run.
                ProgressAwareExoPlayer.this.getHandler().postDelayed(ProgressAwareExoPlayer.this.getProgressUpdater(), this.updateIntervalMs);
            }
        }
    }
}
