/*
 * Plays each window in a fresh MediaPlayer: its prepared, seek-complete and completion callbacks
 * step the state through buffering, ready and ended, and the mp == mediaPlayer checks drop
 * callbacks from a player already released.
 */
package com.google.android.exoplayer2;

import android.media.MediaPlayer;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for ExoPlayer 2.7's SimpleExoPlayer: plays the windows of a MediaSource one after another, each through
 * an android.media.MediaPlayer, and reports to its listeners as ExoPlayer does (idle, buffering, ready, ended; the
 * tracks of each new window; seeks; errors). Its callbacks come on the thread that created it.
 */
public class SimpleExoPlayer implements Player {
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private final List<ExtractorMediaSource> windows = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean seeking;
    private boolean tracksPending;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int windowIndex;
    private long positionMs;

    /**
     * All three arguments are ignored, while ExoPlayer builds its renderers, track selection and
     * buffering from them.
     */
    protected SimpleExoPlayer(RenderersFactory renderersFactory, TrackSelector trackSelector, LoadControl loadControl) {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * resetState is ignored here, unlike ExoPlayer, where true also resets the timeline, manifest
     * and tracks.
     */
    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        windows.clear();
        mediaSource.addWindows(windows);
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        for (EventListener listener : listeners) {
            // This is always an empty Timeline and a null manifest, where ExoPlayer passes the
            // source's own.
            listener.onTimelineChanged(new Timeline(), null, TIMELINE_CHANGE_REASON_PREPARED);
        }
        tracksPending = true;
        setState(STATE_BUFFERING);
        openWindow();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void seekTo(long positionMs) {
        seek(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        seek(windowIndex, positionMs);
    }

    @Override
    public void stop() {
        positionMs = getCurrentPosition();
        closeMediaPlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        positionMs = getCurrentPosition();
        closeMediaPlayer();
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : C.TIME_UNSET;
    }

    @Override
    public long getCurrentPosition() {
        if (!prepared || seeking || playbackState == STATE_ENDED) {
            return positionMs;
        }
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    private void seek(int window, long position) {
        positionMs = Math.max(0, position);
        if (window != windowIndex && !windows.isEmpty() && mediaPlayer != null) {
            windowIndex = window;
            tracksPending = true;
            setState(STATE_BUFFERING);
            openWindow();
        } else {
            windowIndex = window;
            if (prepared) {
                seeking = true;
                mediaPlayer.seekTo((int) positionMs);
                // as ExoPlayer does, a seek buffers: playback (re)starts or pauses once it is done (becomeReady)
                setState(STATE_BUFFERING);
            }
        }
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
    }

    /** Opens the current window in a new MediaPlayer; it starts at positionMs once prepared. */
    private void openWindow() {
        closeMediaPlayer();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp == mediaPlayer) {
                onPrepared();
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (mp == mediaPlayer) {
                onSeekComplete();
            }
        });
        player.setOnCompletionListener(mp -> {
            if (mp == mediaPlayer) {
                onCompletion();
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp == mediaPlayer) {
                fail(new ExoPlaybackException("MediaPlayer error " + what + ", " + extra, null));
            }
            return true;
        });
        try {
            windows.get(windowIndex).open(player);
            player.prepareAsync();
        } catch (Exception e) {
            fail(new ExoPlaybackException(e.getMessage(), e));
        }
    }

    private void onPrepared() {
        prepared = true;
        if (positionMs > 0) {
            seeking = true;
            mediaPlayer.seekTo((int) positionMs);
        }
        if (tracksPending) {
            tracksPending = false;
            for (EventListener listener : listeners) {
                // These are empty arrays, unlike ExoPlayer, which reports the window's real track
                // groups and selections.
                listener.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
            }
        }
        if (!seeking) {
            becomeReady();
        }
    }

    private void onSeekComplete() {
        seeking = false;
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
        if (playbackState == STATE_BUFFERING) {
            becomeReady();
        }
    }

    private void becomeReady() {
        if (playWhenReady && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        } else if (!playWhenReady && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        setState(STATE_READY);
    }

    /** The window played to its end: on to the next one, whose tracks start now, or the end of the media. */
    private void onCompletion() {
        if (windowIndex + 1 < windows.size()) {
            closeMediaPlayer();
            windowIndex++;
            positionMs = 0;
            for (EventListener listener : listeners) {
                listener.onPositionDiscontinuity(DISCONTINUITY_REASON_PERIOD_TRANSITION);
                listener.onTracksChanged(new TrackGroupArray(), new TrackSelectionArray());
            }
            openWindow();
        } else {
            positionMs = mediaPlayer.getDuration();
            // held paused, not completed: a seek then plays on from its position (a completed MediaPlayer starts over)
            mediaPlayer.pause();
            setState(STATE_ENDED);
        }
    }

    private void fail(ExoPlaybackException error) {
        closeMediaPlayer();
        for (EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
        setState(STATE_IDLE);
    }

    private void closeMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        seeking = false;
    }

    private void setState(int state) {
        if (playbackState != state) {
            playbackState = state;
            for (EventListener listener : listeners) {
                listener.onPlayerStateChanged(playWhenReady, state);
            }
        }
    }
}
