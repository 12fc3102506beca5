/*
 * Renders no video and builds no controller of its own, unlike ExoPlayer's PlayerView, and the two
 * buttons' visibility follows the player through stateListener.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Stand-in for ExoPlayer 2.7's PlayerView: the layout view that a player is attached to. The host draws no video
 * and the app's layouts hold their own controls inside it: as ExoPlayer's controller does, it finds them by id
 * (exo_play, exo_pause, exo_progress), plays and pauses the player from the buttons (showing the one that fits its
 * state) and seeks it where a scrub on the time bar stops. The app updates the time bar's position itself.
 */
public class PlayerView extends FrameLayout {
    private final Player.EventListener stateListener = new Player.DefaultEventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            updatePlayPause();
        }
    };
    private Player player;
    private View playButton;
    private View pauseButton;

    public PlayerView(Context context) {
        super(context);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        // A player set earlier keeps stateListener, unlike ExoPlayer's PlayerView, which removes
        // its listener from the old player.
        this.player = player;
        if (player != null) {
            player.addListener(stateListener);
        }
        updatePlayPause();
    }

    /** Shows the playback controls: here those are the app's own views, already on screen. */
    public void showController() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        playButton = control("exo_play");
        pauseButton = control("exo_pause");
        View progress = control("exo_progress");
        if (playButton != null) {
            playButton.setOnClickListener(view -> {
                if (player != null) {
                    // a movie played to its end plays again from its start
                    if (player.getPlaybackState() == Player.STATE_ENDED) {
                        player.seekTo(player.getCurrentWindowIndex(), 0);
                    }
                    player.setPlayWhenReady(true);
                }
            });
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(view -> {
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
            });
        }
        if (progress instanceof TimeBar) {
            ((TimeBar) progress).addListener(new TimeBar.OnScrubListener() {
                @Override
                public void onScrubStart(TimeBar timeBar, long position) {
                }

                @Override
                public void onScrubMove(TimeBar timeBar, long position) {
                }

                @Override
                public void onScrubStop(TimeBar timeBar, long position, boolean canceled) {
                    if (player != null && !canceled) {
                        player.seekTo(player.getCurrentWindowIndex(), position);
                    }
                }
            });
        }
    }

    /** The stand-in has no R of its own: the controls' ids are the app's, found by name. */
    private View control(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        // getIdentifier gives 0 for a name the app does not define, so that control is simply
        // absent.
        return id == 0 ? null : findViewById(id);
    }

    private void updatePlayPause() {
        boolean playing = player != null && player.getPlayWhenReady() && player.getPlaybackState() != Player.STATE_ENDED;
        if (playButton != null) {
            playButton.setVisibility(playing ? GONE : VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? VISIBLE : GONE);
        }
    }
}
