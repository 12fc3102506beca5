package com.alnolin.moviemaker.ui;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TimeBar;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.alnolin.moviemaker.ViewIds;
import com.alnolin.moviemaker.base.BaseActivity;
import com.alnolin.moviemaker.base.BaseView;
import com.alnolin.moviemaker.bl.SoundPresenter;
import com.alnolin.moviemaker.bl.factory.SoundPresenterFactory;
import com.alnolin.moviemaker.injection.ApplicationComponent;
import com.alnolin.moviemaker.injection.SoundComponent;
import com.alnolin.moviemaker.config.AnalyticsTracker;
import com.alnolin.moviemaker.config.AppAction;
import com.alnolin.moviemaker.config.AppState;
import com.alnolin.moviemaker.custom.MovieMakerTimeBar;
import com.alnolin.moviemaker.dialog.DialogType;
import com.alnolin.moviemaker.manager.ApplicationState;
import com.alnolin.moviemaker.model.table.Effect;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;
import com.alnolin.moviemaker.di.SoundModule;
import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.ui.controls.CollectionVideos;
import com.alnolin.moviemaker.ui.controls.EffectControler;
import com.alnolin.moviemaker.ui.controls.ProgressAwareExoPlayer;
import com.alnolin.moviemaker.ui.controls.MovieMakerProgressBar;
import com.alnolin.moviemaker.ui.controls.SoundCollectionItemAdapter;
import com.alnolin.moviemaker.ui.controls.dragdrop.DragItemAdapter;
import com.alnolin.moviemaker.ui.controls.dragdrop.DragItemRecyclerView;
import com.alnolin.moviemaker.ui.controls.dragdrop.DragListListener;
import com.alnolin.moviemaker.ui.controls.dragdrop.DragListView;
import com.alnolin.moviemaker.util.EffectFactory;
import com.alnolin.moviemaker.util.MediaUtils;
import com.alnolin.moviemaker.view.SoundView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public final class SoundActivity extends BaseActivity
        implements SoundView, ProgressAwareExoPlayer.PlaybackEventListener, CollectionVideos.CollectionInteraction,
        SoundCollectionItemAdapter.Companion.CollectionSoundTrackInteraction {
    private final String TAG = SoundActivity.class.getCanonicalName();
    private final String ACTION_BACK_TO_CLIP = this.TAG + "action_back_to_clip";
    private SoundPresenter presenter;
    private ProgressAwareExoPlayer player;
    private long startPosition;
    private MediaSource mediaSource;
    private SoundCollectionItemAdapter adapterCollection;
    private int soundItemPosition;
    private ArrayList<Effect> soundsList = new ArrayList<>();
    private HashMap _$_findViewCache;
    public SoundPresenterFactory presenterFactory;
    public static final SoundActivity.Companion Companion = new SoundActivity.Companion((DefaultConstructorMarker) null);

    private final MediaSource buildVideoMediaSource(Uri uri, Context context) {
        ExtractorMediaSource extractorMediaSource = (new ExtractorMediaSource.Factory((DataSource.Factory) (new DefaultDataSourceFactory((Context) this, Util.getUserAgent(context, context.getPackageName())))))
                .createMediaSource(uri);
        Intrinsics.checkExpressionValueIsNotNull(extractorMediaSource, "extractorMediaSource.createMediaSource(uri)");
        return (MediaSource) extractorMediaSource;
    }

    private final void addPinView(int pinPosition) {
        Object item = this.soundsList.get(pinPosition);
        Intrinsics.checkExpressionValueIsNotNull(item, "soundsList.get(pinPosition)");
        Effect effect = (Effect) item;
        ((EffectControler) this._$_findCachedViewById(ViewIds.id.mEffectControler)).createPinView(effect, true);
        Map params = MapsKt.mapOf(new Pair[]{new Pair("index", String.valueOf(pinPosition))
                , new Pair("id", effect.getId())
                , new Pair("name", effect.getName())});
        this.getTracker().trackSound(AppAction.Created, params);
    }

    private final void releasePlayer() {
        ProgressAwareExoPlayer exoPlayer = this.player;
        if (exoPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }

        this.startPosition = exoPlayer.getCurrentPosition();
        exoPlayer = this.player;
        if (exoPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }

        exoPlayer.stopProgressUpdater();
        exoPlayer = this.player;
        if (exoPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }

        exoPlayer.stop();
        exoPlayer = this.player;
        if (exoPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }

        exoPlayer.release();
    }

    private final void setupDragListView() {
        this.adapterCollection = new SoundCollectionItemAdapter(this.soundsList, R.layout.i_sound_item, R.id.soundImage, true, (SoundCollectionItemAdapter.Companion.CollectionSoundTrackInteraction) this);
        DragListView soundsListView = (DragListView) this._$_findCachedViewById(ViewIds.id.listOfSounds);
        SoundCollectionItemAdapter adapter = this.adapterCollection;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterCollection");
        }

        soundsListView.setAdapter((DragItemAdapter) adapter, true);
        DragListView listOfSounds = (DragListView) this._$_findCachedViewById(ViewIds.id.listOfSounds);
        Intrinsics.checkExpressionValueIsNotNull(listOfSounds, "listOfSounds");
        ((DragItemRecyclerView) listOfSounds._$_findCachedViewById(ViewIds.id.i_sounds_list))
                .setBackgroundColor(this.getResources().getColor(R.color.blackLibraryList));
        final float libraryHeight = MediaUtils.INSTANCE.getDimension(this.getContext(), R.integer.item_library_height);
        ((DragListView) this._$_findCachedViewById(ViewIds.id.listOfSounds)).setDragListListener((DragListListener) (new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position, float x, float y) {
                super.onItemDragStarted(position, x, y);
                player.setPlayWhenReady(false);
                soundItemPosition = position;
            }

            @Override
            @SuppressLint({"ResourceType"})
            public void onItemDragEnded(int fromPosition, int toPosition, float x, float y) {
                super.onItemDragEnded(fromPosition, toPosition, x, y);
                // A sound dropped past the library strip is pinned onto the timeline
                if (x > libraryHeight) {
                    addPinView(fromPosition);
                }

            }
        }));
    }

    private final void showBackToClipsDialog() {
        BaseActivity.showDialog$default((BaseActivity) this, DialogType.BACK_TO_CLIPS, (String) null, (String) null, this.ACTION_BACK_TO_CLIP, this.ACTION_BACK_TO_CLIP, false, 6, (Object) null);
    }

    @Override
    public void onSeek(int from, int to) {
        ((EffectControler) this._$_findCachedViewById(ViewIds.id.mEffectControler)).onProgressUpdate(to);
    }

    @Override
    public void onProgressUpdate(long progress) {
        ((MovieMakerProgressBar) this._$_findCachedViewById(ViewIds.id.progressBar)).setProgress((int) progress);
        ((MovieMakerTimeBar) this._$_findCachedViewById(ViewIds.id.exo_progress)).setPosition(progress);
        ((EffectControler) this._$_findCachedViewById(ViewIds.id.mEffectControler)).onProgressUpdate(progress);
    }

    @Override
    public void onPositiveButtonClicked(String actionYes) {
        Intrinsics.checkParameterIsNotNull(actionYes, "actionYes");
        if (actionYes.equals(this.ACTION_BACK_TO_CLIP)) {
            String output = this.getIntent().getStringExtra("EXTRA_KEY_PATH");
            SoundPresenter soundPresenter = this.presenter;
            if (soundPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }

            Intrinsics.checkExpressionValueIsNotNull(output, "output");
            soundPresenter.backToClips(output);
            this.getTracker().trackSoundRemoved(AppAction.TapAccept);
        }

        this.finish();
    }

    @Override
    public void onSoundClicked(String index, String id, String name) {
        Intrinsics.checkParameterIsNotNull(index, "index");
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Map params = MapsKt.mapOf(new Pair[]{new Pair("index", index)
                , new Pair("id", id)
                , new Pair("name", name)});
        this.getTracker().trackSound(AppAction.PreviewSound, params);
    }

    @Override
    public void showSoundEffects(List<Effect> effects) {
        Intrinsics.checkParameterIsNotNull(effects, "effects");
        this.soundsList.add(EffectFactory.INSTANCE.createEffect());
        this.soundsList.addAll((Collection) effects);
        SoundCollectionItemAdapter adapter = this.adapterCollection;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterCollection");
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void showVideos(List<VideoMovieMaker> videos, long duration) {
        Intrinsics.checkParameterIsNotNull(videos, "videos");
        Timber.i("Load videos Success!");
        ((CollectionVideos) this._$_findCachedViewById(ViewIds.id.mVideoCollectionView)).setItems(CollectionsKt.toMutableList(videos), this, R.integer.movie_timeline_sound_width, duration);
        ((MovieMakerProgressBar) this._$_findCachedViewById(ViewIds.id.progressBar)).setMax(duration);
    }

    @Override
    public void showError() {
        this.showDialog(DialogType.ERROR);
    }

    @Override
    public void onEditMode(long currentTime) {
        ((EffectControler) this._$_findCachedViewById(ViewIds.id.mEffectControler)).setCurrentTime(currentTime);
        ((EffectControler) this._$_findCachedViewById(ViewIds.id.mEffectControler)).onPause();
        AnalyticsTracker.trackAnimation$default(this.getTracker(), AppAction.PauseClip, (Map) null, 2, (Object) null);
    }

    @Override
    public void onNegativeButtonClicked(String actionNo) {
        Intrinsics.checkParameterIsNotNull(actionNo, "actionNo");
        if (actionNo.equals(this.ACTION_BACK_TO_CLIP)) {
            this.getTracker().trackSoundRemoved(AppAction.TapDecline);
        }

    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    public final void initializePlayer(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        SoundPresenter soundPresenter = this.presenter;
        if (soundPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        soundPresenter.getVideos();
        MovieMakerProgressBar progressBar = (MovieMakerProgressBar) this._$_findCachedViewById(ViewIds.id.progressBar);
        MediaUtils mediaUtils = MediaUtils.INSTANCE;
        Context context = (Context) this;
        progressBar.setMax(mediaUtils.getMediaDuration(context, path));
        ((MovieMakerTimeBar) this._$_findCachedViewById(ViewIds.id.exo_progress)).setMovieMakerProgressBar((MovieMakerProgressBar) this._$_findCachedViewById(ViewIds.id.progressBar));
        ProgressAwareExoPlayer.PlaybackEventListener listener = this;
        RenderersFactory renderersFactory = (RenderersFactory) (new DefaultRenderersFactory(context));
        TrackSelector trackSelector = (TrackSelector) (new DefaultTrackSelector());
        LoadControl loadControl = (LoadControl) (new DefaultLoadControl());
        MovieMakerProgressBar playerProgressBar = (MovieMakerProgressBar) this._$_findCachedViewById(ViewIds.id.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(playerProgressBar, "progressBar");
        MovieMakerTimeBar timeBar = (MovieMakerTimeBar) this._$_findCachedViewById(ViewIds.id.exo_progress);
        Intrinsics.checkExpressionValueIsNotNull(timeBar, "exo_progress");
        this.player = new ProgressAwareExoPlayer(listener, renderersFactory, trackSelector, loadControl, playerProgressBar, (TimeBar) timeBar);
        ProgressAwareExoPlayer exoPlayer = this.player;
        if (exoPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }

        exoPlayer.seekTo(this.startPosition);
        Uri uri = Uri.parse(path);
        Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(path)");
        this.mediaSource = this.buildVideoMediaSource(uri, context);
        exoPlayer = this.player;
        if (exoPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }

        exoPlayer.prepare(this.mediaSource, false, false);
        PlayerView videoView = (PlayerView) this._$_findCachedViewById(ViewIds.id.mVideoView);
        Intrinsics.checkExpressionValueIsNotNull(videoView, "mVideoView");
        exoPlayer = this.player;
        if (exoPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }

        videoView.setPlayer((Player) exoPlayer);
        videoView = (PlayerView) this._$_findCachedViewById(ViewIds.id.mVideoView);
        Intrinsics.checkExpressionValueIsNotNull(videoView, "mVideoView");
        videoView.setKeepScreenOn(true);
        ((PlayerView) this._$_findCachedViewById(ViewIds.id.mVideoView)).showController();
    }

    @Override
    public void track() {
        this.getTracker().track(AppState.SoundsScreen);
    }

    @Override
    public void injectDependencies() {
        ApplicationComponent applicationComponent = ApplicationState.Companion.getInstance().getApplicationComponent();
        if (applicationComponent != null) {
            SoundComponent soundComponent = applicationComponent.soundComponent(new SoundModule());
            if (soundComponent != null) {
                soundComponent.inject(this);
            }
        }

    }

    @Override
    public void setUpPresenter() {
        SoundPresenterFactory factory = this.presenterFactory;
        if (factory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenterFactory");
        }

        ViewModel viewModel = ViewModelProviders.of((FragmentActivity) this, (ViewModelProvider.Factory) factory)
                .get(SoundPresenter.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026undPresenter::class.java)");
        this.presenter = (SoundPresenter) viewModel;
        SoundPresenter soundPresenter = this.presenter;
        if (soundPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        Lifecycle lifecycle = this.getLifecycle();
        Intrinsics.checkExpressionValueIsNotNull(lifecycle, "lifecycle");
        soundPresenter.attachView(this, lifecycle);
        Lifecycle observedLifecycle = this.getLifecycle();
        soundPresenter = this.presenter;
        if (soundPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        observedLifecycle.addObserver((LifecycleObserver) soundPresenter);
    }

    @Override
    public void onBackPressed() {
        this.showBackToClipsDialog();
    }

    public final void onClickRecordAgain(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        this.showBackToClipsDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.a_effects_editing);
        this.setupDragListView();
        SoundPresenter soundPresenter = this.presenter;
        if (soundPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        soundPresenter.getLocalSoundEffects();
    }

    @Override
    public void onDestroy() {
        this.releasePlayer();
        SoundCollectionItemAdapter adapter = this.adapterCollection;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterCollection");
        }

        adapter.onDestroyActivity();
        super.onDestroy();
    }

    public final void onNextPressed(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        ProgressAwareExoPlayer exoPlayer = this.player;
        if (exoPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }

        exoPlayer.setPlayWhenReady(false);
        SoundPresenter soundPresenter = this.presenter;
        if (soundPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        soundPresenter.saveSoundsToTimeline(((EffectControler) this._$_findCachedViewById(ViewIds.id.mEffectControler)).getAppliedSoundEffects());
        AnimationActivity.Companion animationCompanion = AnimationActivity.Companion;
        Context context = (Context) this;
        String path = this.getIntent().getStringExtra("EXTRA_KEY_PATH");
        Intrinsics.checkExpressionValueIsNotNull(path, "intent.getStringExtra(EXTRA_PATH)");
        this.startActivity(animationCompanion.getActivityIntent(context, path));
    }

    @Override
    public void onPause() {
        SoundCollectionItemAdapter adapter = this.adapterCollection;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterCollection");
        }

        adapter.onPauseActivity();
        ((EffectControler) this._$_findCachedViewById(ViewIds.id.mEffectControler)).onPause();
        if (Util.SDK_INT <= 23) {
            this.releasePlayer();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EffectControler effectControler;
        if (Util.SDK_INT <= 23) {
            String path = this.getIntent().getStringExtra("EXTRA_KEY_PATH");
            if (path != null) {
                this.initializePlayer(path);
            }
        }

        effectControler = (EffectControler) this._$_findCachedViewById(ViewIds.id.mEffectControler);
        ProgressAwareExoPlayer exoPlayer = this.player;
        if (exoPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("player");
        }

        MovieMakerProgressBar progressBar = (MovieMakerProgressBar) this._$_findCachedViewById(ViewIds.id.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
        FrameLayout playerControls = (FrameLayout) this._$_findCachedViewById(ViewIds.id.playerControls);
        Intrinsics.checkExpressionValueIsNotNull(playerControls, "playerControls");
        effectControler.attachPlayer(exoPlayer, progressBar, (ViewGroup) playerControls);
    }

    @Override
    public void onStart() {
        super.onStart();
        // From API 24 on the player lives between onStart and onStop, before that between onResume and onPause
        if (Util.SDK_INT > 23) {
            String path = this.getIntent().getStringExtra("EXTRA_KEY_PATH");
            if (path != null) {
                this.initializePlayer(path);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            this.releasePlayer();
        }

    }

    public void hideProgress() {
        SoundPresenter soundPresenter = this.presenter;
        if (soundPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }

        soundPresenter.getVideos();
    }

    @Override
    public void onStopMode() {
        ((EffectControler) this._$_findCachedViewById(ViewIds.id.mEffectControler)).onPause();
    }

    @Override
    public void onPlayMode() {
        ((EffectControler) this._$_findCachedViewById(ViewIds.id.mEffectControler)).onPlay();
        AnalyticsTracker.trackAnimation$default(this.getTracker(), AppAction.PlayClip, (Map) null, 2, (Object) null);
    }

    @Override
    public void closeSoundScreen() {
        this.finish();
    }

    public static final class Companion {
        private Companion() {
        }

        public final Intent getActivityIntent(Context context, String videoPath) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(videoPath, "videoPath");
            Intent intent = (new Intent(context, SoundActivity.class)).putExtra("EXTRA_KEY_PATH", videoPath);
            Intrinsics.checkExpressionValueIsNotNull(intent, "Intent(context, SoundAct\u2026ty.EXTRA_PATH, videoPath)");
            return intent;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
