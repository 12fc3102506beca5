package com.alnolin.moviemaker.ui.controls;

import android.os.Handler;

import com.google.android.exoplayer2.ad;
import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.ag;
import com.google.android.exoplayer2.g.r;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.q;
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.y;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@b.m(a = {1, 1, 13}, b = "\0f\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0011\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\u0002\b\u0006\u0018\u00002\u00020\u0001:\u0002<=B;\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\b\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\u0010\u0006\u001a\u0004\u0018\u00010\u0007\u0012\b\u0010\b\u001a\u0004\u0018\u00010\t\u0012\u0006\u0010\n\u001a\u00020\u000b\u0012\u0006\u0010\f\u001a\u00020\r\u00a2\u0006\u0002\u0010\u000eJ\u0006\u00102\u001a\u000203J\u0018\u00104\u001a\u0002032\u0006\u00105\u001a\u0002062\u0006\u00107\u001a\u000208H\u0016J\u0010\u00104\u001a\u0002032\u0006\u00107\u001a\u000208H\u0016J\b\u00109\u001a\u000203H\u0002J\u0006\u0010:\u001a\u000203J\u0006\u0010;\u001a\u000203R\u001a\u0010\u000f\u001a\u00020\u0010X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000f\u0010\u0011\"\u0004\b\u0012\u0010\u0013R\u001c\u0010\u0014\u001a\u0004\u0018\u00010\u0015X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0016\u0010\u0017\"\u0004\b\u0018\u0010\u0019R\u001a\u0010\u001a\u001a\u00020\u001bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001c\u0010\u001d\"\u0004\b\u001e\u0010\u001fR\u001a\u0010 \u001a\u00020!X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\"\u0010#\"\u0004\b$\u0010%R\u001a\u0010\u0002\u001a\u00020\u0003X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010'\"\u0004\b(\u0010)R\u001a\u0010\n\u001a\u00020\u000bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b*\u0010+\"\u0004\b,\u0010-R\u001a\u0010\f\u001a\u00020\rX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b.\u0010/\"\u0004\b0\u00101\u00a8\u0006>", c = {"Lcom/alnolin/moviemaker/ui/controls/MovieMakerExoPlayer;",
        "Lcom/google/android/exoplayer2/SimpleExoPlayer;", "playerEventListener",
        "Lcom/alnolin/moviemaker/ui/controls/MovieMakerExoPlayer$PlayerEventsListener;", "renderersFactory",
        "Lcom/google/android/exoplayer2/RenderersFactory;", "trackSelector",
        "Lcom/google/android/exoplayer2/trackselection/TrackSelector;", "loadControl",
        "Lcom/google/android/exoplayer2/LoadControl;", "progressBar",
        "Lcom/alnolin/moviemaker/ui/controls/MovieMakerProgressBar;", "timeBar",
        "Lcom/google/android/exoplayer2/ui/TimeBar;",
        "(Lcom/alnolin/moviemaker/ui/controls/MovieMakerExoPlayer$PlayerEventsListener;Lcom/google/android/exoplayer2/RenderersFactory;Lcom/google/android/exoplayer2/trackselection/TrackSelector;Lcom/google/android/exoplayer2/LoadControl;Lcom/alnolin/moviemaker/ui/controls/MovieMakerProgressBar;Lcom/google/android/exoplayer2/ui/TimeBar;)V",
        "isUpdatingProgress", "", "()Z", "setUpdatingProgress", "(Z)V", "listener",
        "Lcom/google/android/exoplayer2/Player$EventListener;", "getListener",
        "()Lcom/google/android/exoplayer2/Player$EventListener;", "setListener",
        "(Lcom/google/android/exoplayer2/Player$EventListener;)V", "mHandler", "Landroid/os/Handler;", "getMHandler",
        "()Landroid/os/Handler;", "setMHandler", "(Landroid/os/Handler;)V", "mProgressUpdater", "Ljava/lang/Runnable;",
        "getMProgressUpdater", "()Ljava/lang/Runnable;", "setMProgressUpdater", "(Ljava/lang/Runnable;)V",
        "getPlayerEventListener", "()Lcom/alnolin/moviemaker/ui/controls/MovieMakerExoPlayer$PlayerEventsListener;",
        "setPlayerEventListener", "(Lcom/alnolin/moviemaker/ui/controls/MovieMakerExoPlayer$PlayerEventsListener;)V",
        "getProgressBar", "()Lcom/alnolin/moviemaker/ui/controls/MovieMakerProgressBar;", "setProgressBar",
        "(Lcom/alnolin/moviemaker/ui/controls/MovieMakerProgressBar;)V", "getTimeBar",
        "()Lcom/google/android/exoplayer2/ui/TimeBar;", "setTimeBar", "(Lcom/google/android/exoplayer2/ui/TimeBar;)V",
        "initializeTimebar", "", "seekTo", "windowIndex", "", "positionMs", "", "setupPlayerEventListener",
        "startProgressUpdater", "stopProgressUpdater", "PlayerEventsListener", "ProgressUpdater", "app_liveRelease"})
public final class ProgressAwareExoPlayer extends af {


    private y.b_2 eventListener;
    private MovieMakerProgressBar progressBar;
    private com.google.android.exoplayer2.ui.d_2 timeBar;
    private Handler handler;
    private PlaybackEventListener playerEventListener;
    private Runnable progressUpdater;
    private boolean updatingProgress;

    public ProgressAwareExoPlayer(PlaybackEventListener playerEventListener, ad renderersFactory, com.google.android.exoplayer2.i.g trackSelector, q loadControl, MovieMakerProgressBar progressBar, com.google.android.exoplayer2.ui.d_2 timeBar) {
        super(renderersFactory, trackSelector, loadControl);
        this.progressBar = progressBar;
        this.timeBar = timeBar;
        this.handler = new Handler();
        this.playerEventListener = playerEventListener;
        this.progressUpdater = (Runnable) (new ProgressUpdater());
        this.setupPlayerEventListener();
        this.a(this.eventListener);
        this.initializeTimebar();
    }

    private final void setupPlayerEventListener() {
        this.eventListener = (y.b_2) new y.b_2() {
            @Override
            public void a() {
            }

            @Override
            public void a(int playbackState) {
            }

            @Override
            public void a(w playbackParameters) {
            }

            @Override
            public void a(boolean isLoading) {
            }

            @Override
            public void a(h_2 error) {
                ProgressAwareExoPlayer.this.h();
            }

            @Override
            public void a(r trackGroups, com.google.android.exoplayer2.i.f_2 trackSelections) {
            }

            @Override
            public void a(boolean playWhenReady, int playbackState) {
                if (playbackState == 4) {
                    ProgressAwareExoPlayer.this.getPlayerEventListener().onStopMode();
                } else {
                    // Only the ready state is handled here; all other states are ignored.
                    if (playbackState == 2 || playbackState != 3) {
                        return;
                    }

                    if (playWhenReady) {
                        ProgressAwareExoPlayer.this.getPlayerEventListener().onPlayMode();
                        ProgressAwareExoPlayer.this.startProgressUpdater();
                        return;
                    }

                    ProgressAwareExoPlayer.this.getPlayerEventListener().onEditMode(ProgressAwareExoPlayer.this.o());
                }

                ProgressAwareExoPlayer.this.stopProgressUpdater();
            }

            @Override
            public void b(int repeatMode) {
            }

            @Override
            public void b(boolean shuffleModeEnabled) {
            }

            @Override
            public void a(ag timeline, Object manifest, int reason) {
            }
        };
    }

    @NotNull
    public final MovieMakerProgressBar getProgressBar() {
        return this.progressBar;
    }

    @Override
    public void a(int windowIndex, long positionMs) {
        this.playerEventListener.onSeek((int) this.o(), (int) positionMs);
        super.a(windowIndex, positionMs);
    }

    @Override
    public void a(long positionMs) {
        this.playerEventListener.onSeek((int) positionMs, (int) positionMs);
        this.progressBar.setProgress((int) positionMs);
        super.a(positionMs);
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
        com.google.android.exoplayer2.ui.d_2.a_2 scrubListener = new com.google.android.exoplayer2.ui.d_2.a_2() {
            @Override
            public void b(@Nullable com.google.android.exoplayer2.ui.d_2 timeBar, long position) {
                f.a.a_2.a("Timebar postion" + position);
                ProgressAwareExoPlayer.this.getProgressBar().setProgress((int)position);
                if (timeBar != null) {
                    timeBar.setPosition(position);
                }

                if (ProgressAwareExoPlayer.this.d()) {
                    ProgressAwareExoPlayer.this.a(false);
                }

            }

            @Override
            public void a(@Nullable com.google.android.exoplayer2.ui.d_2 timeBar, long position) {
            }

            @Override
            public void a(@Nullable com.google.android.exoplayer2.ui.d_2 timeBar, long position, boolean canceled) {
                ProgressAwareExoPlayer.this.getProgressBar().setProgress((int)position);
                if (ProgressAwareExoPlayer.this.d()) {
                    ProgressAwareExoPlayer.this.a(false);
                }
            }
        };
        this.timeBar.a((com.google.android.exoplayer2.ui.d_2.a_2) scrubListener);
    }

    public final void startProgressUpdater() {
        if (!this.updatingProgress) {
            this.updatingProgress = true;
            this.progressUpdater.run();
        }
    }

    public final void stopProgressUpdater() {
        if (this.updatingProgress) {
            this.handler.removeCallbacks(this.progressUpdater);
            this.updatingProgress = false;
        }
        this.playerEventListener.onStopMode();
    }

    @b.m(a = {1, 1, 13}, b = "\0 \n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\t\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&J\b\u0010\u0006\u001a\u00020\u0003H&J\u0010\u0010\u0007\u001a\u00020\u00032\u0006\u0010\b\u001a\u00020\u0005H&J\u0018\u0010\t\u001a\u00020\u00032\u0006\u0010\n\u001a\u00020\u000b2\u0006\u0010\f\u001a\u00020\u000bH&J\b\u0010\r\u001a\u00020\u0003H&\u00a8\u0006\u000e", c = {"Lcom/alnolin/moviemaker/ui/controls/MovieMakerExoPlayer$PlayerEventsListener;",
            "", "onEditMode", "", "currentTime", "", "onPlayMode", "onProgressUpdate", "progress", "onSeek", "from", "",
            "to", "onStopMode", "app_liveRelease"})
    public interface PlaybackEventListener {

        void onSeek(int from, int to);

        void onProgressUpdate(long progress);

        void onEditMode(long currentTime);

        void onStopMode();

        void onPlayMode();
    }

    @b.m(a = {1, 1, 13}, b = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0010\u0002\n\0\b\u0086\u0004\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u00020\u0006H\u0016R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082D\u00a2\u0006\u0002\n\0\u00a8\u0006\u0007", c = {"Lcom/alnolin/moviemaker/ui/controls/MovieMakerExoPlayer$ProgressUpdater;",
            "Ljava/lang/Runnable;", "(Lcom/alnolin/moviemaker/ui/controls/MovieMakerExoPlayer;)V", "TIME_UPDATE_MS", "",
            "run", "", "app_liveRelease"})
    public final class ProgressUpdater implements Runnable {

        private final long updateIntervalMs;
        public ProgressUpdater() {
            updateIntervalMs = 10L;
        }

        @Override
        public void run() {
            if (ProgressAwareExoPlayer.this.isUpdatingProgress()) {
                ProgressAwareExoPlayer.this.getPlayerEventListener().onProgressUpdate(ProgressAwareExoPlayer.this.o());
                ProgressAwareExoPlayer.this.getHandler().postDelayed(ProgressAwareExoPlayer.this.getProgressUpdater(), this.updateIntervalMs);
            }
        }
    }
}
