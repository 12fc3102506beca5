/*
 * Plays a video whose path arrives as an intent extra and lets the user drop animation effects
 * onto its timeline, next to sound effects the presenter has already applied. The presenter calls
 * back through the AnimationView methods (showAppliedSounds, showVideos, showAnimationEffects,
 * dismissLoading). Player progress is fanned out to the progress bar, the time bar and the effect
 * controller. On confirmation, the presenter renders the timeline through FFmpeg callbacks;
 * onSuccess saves it, onFailure shows an error, and dismissLoading restarts the task. The player
 * is created and released in onStart/onStop above API 23 and in onResume/onPause otherwise, with
 * playbackPosition carrying the position between instances.
 */
package com.alnolin.moviemaker.ui;

import android.annotation.SuppressLint;
import android.app.TaskStackBuilder;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.alnolin.moviemaker.ViewIds;
import com.alnolin.moviemaker.base.BaseActivity;
import com.alnolin.moviemaker.bl.AnimationPresenter;
import com.alnolin.moviemaker.bl.factory.AnimationPresenterFactory;
import com.alnolin.moviemaker.config.AnalyticsTracker;
import com.alnolin.moviemaker.config.AppAction;
import com.alnolin.moviemaker.config.AppState;
import com.alnolin.moviemaker.custom.MovieMakerTimeBar;
import com.alnolin.moviemaker.di.AnimationModule;
import com.alnolin.moviemaker.dialog.DialogType;
import com.alnolin.moviemaker.dialog.FullScreenDialog;
import com.alnolin.moviemaker.injection.AnimationComponent;
import com.alnolin.moviemaker.injection.ApplicationComponent;
import com.alnolin.moviemaker.manager.ApplicationState;
import com.alnolin.moviemaker.model.table.Effect;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;
import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.ui.controls.AnimCollectionItemAdapter;
import com.alnolin.moviemaker.ui.controls.CollectionVideos;
import com.alnolin.moviemaker.ui.controls.EffectControler;
import com.alnolin.moviemaker.ui.controls.MovieMakerProgressBar;
import com.alnolin.moviemaker.ui.controls.ProgressAwareExoPlayer;
import com.alnolin.moviemaker.ui.controls.dragdrop.DragItemRecyclerView;
import com.alnolin.moviemaker.ui.controls.dragdrop.DragListView;
import com.alnolin.moviemaker.ui.controls.ffmpeg.callback.FFMpegCallback;
import com.alnolin.moviemaker.util.EffectFactory;
import com.alnolin.moviemaker.util.MediaUtils;
import com.alnolin.moviemaker.view.AnimationView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

public final class AnimationActivity extends BaseActivity implements AnimationView, CollectionVideos.CollectionInteraction, AnimCollectionItemAdapter.Companion.CollectionTrackIteraction, FFMpegCallback, ProgressAwareExoPlayer.PlaybackEventListener {
   /**
    * Holds the intent builders; getActivityIntent(context, path) is how callers supply the video
    * path this screen needs.
    */
   public static final AnimationActivity.Companion Companion = new AnimationActivity.Companion();
   /**
    * Must stay equal to the literal the Companion writes with putExtra, otherwise the path is
    * never found and no player is created.
    */
   private static final String EXTRA_PATH = "EXTRA_KEY_PATH";
   /**
    * Lazily created map from view id to View, filled by _$_findCachedViewById.
    */
   private HashMap _$_findViewCache;
   @Inject
   public AnimationPresenterFactory presenterFactory;
   private AnimationPresenter presenter;
   private ProgressAwareExoPlayer player;
   /**
    * Starts at 0; releasePlayer stores the current position here and initializePlayer seeks to it,
    * so a recreated player resumes where the old one stopped.
    */
   private long playbackPosition;
   private MediaSource mediaSource;
   private AnimCollectionItemAdapter adapterCollection;
   private int soundItemPosition;
   /**
    * Assigned by showProgress; hideProgress dereferences it, so hideProgress is only valid after
    * showProgress has run.
    */
   private FullScreenDialog progressDialog;
   private final String TAG = AnimationActivity.class.getCanonicalName();
   private final Rect rectProgress = new Rect();
   /**
    * Starts empty and is replaced by showAppliedSounds; showVideos later hands it to
    * addSoundPinViews, so sound pins appear only if sounds arrived first.
    */
   private List<Effect> sounds = CollectionsKt.emptyList();
   /**
    * Stays -1 until the user confirms rendering, so dismissLoading reports -1 as the start time if
    * no render was started from this screen.
    */
   private long timeActionStartRendering = -1L;
   /**
    * Both action keys are prefixed with TAG and passed to the dialogs; the button callbacks
    * compare against them to tell which dialog answered.
    */
   private final String ACTION_BACK_TO_CLIP = TAG + "action_back_to_clip";
   private final String ACTION_COMPLETE_EDITING = TAG + "action_complete_editing";
   /**
    * Shared by reference with adapterCollection, so additions followed by notifyDataSetChanged
    * show up in the list, and addPinView indexes into it by adapter position.
    */
   private final ArrayList<Effect> animationList = new ArrayList<>();

   /**
    * Builds a progressive extractor source whose data source factory uses a user agent derived
    * from the package name.
    */
   private final MediaSource buildVideoMediaSource(Uri uri, Context context) {
      ExtractorMediaSource extractorMediaSource = new ExtractorMediaSource.Factory(
              new DefaultDataSourceFactory(this, Util.getUserAgent(context, context.getPackageName()))).createMediaSource(uri);
      return extractorMediaSource;
   }

   /**
    * FLAG_NOT_TOUCHABLE makes the whole window ignore touches; it is set while a render runs and
    * cleared by onFailure and onFinish.
    */
   private final void disableScreenInteraction(boolean disable) {
      if(disable) {
         this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      } else {
         this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
      }
   }

   /**
    * Looks up the dropped effect by list index, asks the effect controller to create its pin, and
    * logs a Created event with index, id and name; an index outside animationList throws.
    */
   private final void addPinView(int pinPosition) {
      Effect effect = this.animationList.get(pinPosition);
      ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).createPinView(effect, false);
      Map params = MapsKt.mapOf(new Pair("index", String.valueOf(pinPosition)), new Pair("id", effect.getId()), new Pair("name", effect.getName()));
      this.getTracker().trackAnimation(AppAction.Created, params);
   }

   /**
    * Must run after setContentView because it looks up views, and before any showAnimationEffects
    * call because that method uses adapterCollection.
    */
   private final void setupDragListView() {
      EffectControler effectControler = (EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler);
      this.adapterCollection = new AnimCollectionItemAdapter(this.animationList, R.layout.i_anim_item, R.id.animImage, true, this, effectControler);
      ((DragListView)this._$_findCachedViewById(ViewIds.ResourceIds.listOfSounds)).setAdapter(this.adapterCollection, true);
      DragListView listOfSounds = (DragListView)this._$_findCachedViewById(ViewIds.ResourceIds.listOfSounds);
      ((DragItemRecyclerView)listOfSounds._$_findCachedViewById(ViewIds.ResourceIds.i_sounds_list)).setBackgroundColor(this.getResources().getColor(R.color.blackLibraryList));
      // Threshold compared against the drop x coordinate in onItemDragEnded; for example, with a
      // threshold of 200 a drop at x = 250 creates a pin and a drop at x = 150 does nothing.
      final float libraryItemHeight = MediaUtils.INSTANCE.getDimension(this.getContext(), R.integer.item_library_height);
      ((DragListView)this._$_findCachedViewById(ViewIds.ResourceIds.listOfSounds)).setDragListListener(new DragListView.DragListListenerAdapter() {
         @Override
         public void onItemDragStarted(int itemPosition, float x, float y) {
            super.onItemDragStarted(itemPosition, x, y);
            // Playback is paused for the whole drag so the timeline does not move under the item
            // being dragged.
            player.setPlayWhenReady(false);
            soundItemPosition = itemPosition;
         }

         @Override
         @SuppressLint({"ResourceType"})
         public void onItemDragEnded(int from, int to, float x, float y) {
            super.onItemDragEnded(from, to, x, y);
            // an item dropped beyond the library list becomes a pin on the timeline
            if(x > libraryItemHeight) {
               addPinView(from);
            }
         }
      });
   }

   /**
    * The same action key is used for both buttons; onPositiveButtonClicked and
    * onNegativeButtonClicked tell the answer apart by which one is called.
    */
   private final void showBackToClipsDialog() {
      String title = this.getString(R.string.back_to_sounds);
      String message = this.getString(R.string.animations_removed);
      this.showDialog(DialogType.BACK_TO_CLIPS, title, message, this.ACTION_BACK_TO_CLIP, this.ACTION_BACK_TO_CLIP, false);
   }

   /**
    * The position is read before stop and release so the next initializePlayer can seek back to
    * it; player must already be non-null here.
    */
   private final void releasePlayer() {
      this.playbackPosition = this.player.getCurrentPosition();
      this.player.stopProgressUpdater();
      this.player.stop();
      this.player.release();
   }

   private final void showProgress() {
      // Keeps the returned dialog so hideProgress can dismiss it once rendering fails.
      this.progressDialog = BaseActivity.showDialog$default(this, DialogType.PROGRESS_NO_CANCEL, null, null, null, null, false, 62, null);
   }

   private final void hideProgress() {
      this.progressDialog.dismiss();
   }

   /**
    * Forwards the seek target so effect pins follow the new position.
    */
   @Override
   public void onSeek(int from, int to) {
      ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).onProgressUpdate(to);
   }

   /**
    * Called by the player wrapper on each progress tick; the same position drives the progress bar
    * (as an int), the time bar and the effect controller.
    */
   @Override
   public void onProgressUpdate(long progress) {
      ((MovieMakerProgressBar)this._$_findCachedViewById(ViewIds.ResourceIds.progressBar)).setProgress((int)progress);
      ((MovieMakerTimeBar)this._$_findCachedViewById(ViewIds.ResourceIds.exo_progress)).setPosition(progress);
      ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).onProgressUpdate(progress);
   }

   @Override
   public void onAnimClicked(Effect effect) {
      // Both the index and the id entries are filled from effect.getId().
      Map params = MapsKt.mapOf(new Pair("index", effect.getId()), new Pair("id", effect.getId()), new Pair("name", effect.getName()));
      this.getTracker().trackAnimation(AppAction.PreviewAnimation, params);
      // A preview is started only while the player is not reporting progress, so clicks during
      // playback are logged but shown no preview.
      if(!this.player.isUpdatingProgress()) {
         this.adapterCollection.previewAnimation(effect);
      }
   }

   @Override
   public void onSuccess(File convertedFile, String type) {
      // Rendering produced a file; its path goes to the presenter to store the timeline, and the
      // type argument is not used.
      this.presenter.saveTimeline(convertedFile.getPath());
   }

   @Override
   public void onFailure(Exception error) {
      this.hideProgress();
      this.disableScreenInteraction(false);
      BaseActivity.showDialog$default(this, DialogType.ERROR, null, null, null, null, false, 62, null);
      this.getTracker().track(AppState.ErrorScreen);
   }

   @Override
   public void onPositiveButtonClicked(String actionYes) {
      // Back-to-clip confirmation closes the screen; complete-editing confirmation starts
      // rendering.
      if(actionYes.equals(this.ACTION_BACK_TO_CLIP)) {
         this.getTracker().trackAnimationRemoved(AppAction.TapAccept);
         this.getTracker().track(AppState.SoundsScreen);
         this.finish();
      } else if(actionYes.equals(this.ACTION_COMPLETE_EDITING)) {
         this.showProgress();
         // Start timestamp in milliseconds, reported later by dismissLoading.
         this.timeActionStartRendering = System.currentTimeMillis();
         this.getTracker().trackMovieComplete(AppAction.TapAccept);
         String path = this.getIntent().getStringExtra(EXTRA_PATH);
         if(path != null) {
            // Hands the path, current duration and the controller's applied sound and animation
            // effects to the presenter, with this activity as the FFmpeg callback.
            this.presenter.finishEditingTimeline(path, this.player.getDuration(), this, ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).getAppliedSoundEffects(), ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).getAppliedAnimationEffects());
            // Touches stay blocked until onFinish or onFailure clears them; when the path extra is
            // null nothing is started and touches are left enabled.
            this.disableScreenInteraction(true);
         }
      }
   }

   @Override
   public void showAppliedSounds(List<Effect> sounds) {
      // Stored so that showVideos can add sound pins once the video timeline is known.
      this.sounds = sounds;
      ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).addEffects(sounds);
   }

   @Override
   public void showVideos(List<VideoMovieMaker> videos, long duration) {
      ((MovieMakerProgressBar)this._$_findCachedViewById(ViewIds.ResourceIds.progressBar)).getLocalVisibleRect(this.rectProgress);
      ((MovieMakerProgressBar)this._$_findCachedViewById(ViewIds.ResourceIds.progressBar)).getGlobalVisibleRect(this.rectProgress);
      ((CollectionVideos)this._$_findCachedViewById(ViewIds.ResourceIds.mVideoCollectionView)).setItems(CollectionsKt.toMutableList(videos), this, R.integer.movie_timeline_sound_width, duration);
      ((MovieMakerProgressBar)this._$_findCachedViewById(ViewIds.ResourceIds.progressBar)).setMax(duration);
      ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).addSoundPinViews(this.sounds);
   }

   @Override
   public void onEditMode(long currentTime) {
      ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).setCurrentTime(currentTime);
      ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).onPause();
      AnalyticsTracker.track$default(this.getTracker(), AppAction.PauseClip, null, 2, null);
   }

   @Override
   public void onError(Exception error) {
      // Delegates to the interface's default implementation.
      FFMpegCallback.DefaultImpls.onError(this, error);
   }

   @Override
   public void onNegativeButtonClicked(String actionNo) {
      if(actionNo.equals(this.ACTION_COMPLETE_EDITING)) {
         this.getTracker().trackMovieComplete(AppAction.TapDecline);
      } else if(actionNo.equals(this.ACTION_BACK_TO_CLIP)) {
         this.getTracker().trackAnimationRemoved(AppAction.TapDecline);
      }
   }

   @Override
   public void showAnimationEffects(List<Effect> effects) {
      // Puts a built-in "explosion" effect (arguments 0 and 5000) in front of the presenter's
      // effects; each call appends again, so a second call would duplicate entries.
      this.animationList.add(EffectFactory.INSTANCE.createEffect("explosion", "", 0L, 5000L, ""));
      this.animationList.addAll(effects);
      this.adapterCollection.notifyDataSetChanged();
   }

   /**
    * Returns the cached view for the id, falling back to findViewById and caching the result; a
    * null result is stored but looked up again on the next call, because get returns null for it
    * too.
    */
   @Override
   public View _$_findCachedViewById(int id) {
      if(this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this._$_findViewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   /**
    * Requests the video list, sets the bar maximum from the file's duration, builds the player
    * with default renderers, track selector and load control, then prepares the source and binds
    * it to the PlayerView.
    */
   public final void initializePlayer(String path) {
      this.presenter.getVideos();
      MovieMakerProgressBar progressBar = (MovieMakerProgressBar)this._$_findCachedViewById(ViewIds.ResourceIds.progressBar);
      MediaUtils mediaUtils = MediaUtils.INSTANCE;
      Context context = this;
      progressBar.setMax(mediaUtils.getMediaDuration(context, path));
      ((MovieMakerTimeBar)this._$_findCachedViewById(ViewIds.ResourceIds.exo_progress)).setMovieMakerProgressBar((MovieMakerProgressBar)this._$_findCachedViewById(ViewIds.ResourceIds.progressBar));
      ProgressAwareExoPlayer.PlaybackEventListener listener = this;
      RenderersFactory renderersFactory = new DefaultRenderersFactory(context);
      TrackSelector trackSelector = new DefaultTrackSelector();
      LoadControl loadControl = new DefaultLoadControl();
      MovieMakerProgressBar playerProgressBar = (MovieMakerProgressBar)this._$_findCachedViewById(ViewIds.ResourceIds.progressBar);
      MovieMakerTimeBar timeBar = (MovieMakerTimeBar)this._$_findCachedViewById(ViewIds.ResourceIds.exo_progress);
      this.player = new ProgressAwareExoPlayer(listener, renderersFactory, trackSelector, loadControl, playerProgressBar, timeBar);
      // Seeking before prepare works because prepare is called with resetPosition false, which
      // keeps this position.
      this.player.seekTo(this.playbackPosition);
      Uri uri = Uri.parse(path);
      this.mediaSource = this.buildVideoMediaSource(uri, context);
      this.player.prepare(this.mediaSource, false, false);
      PlayerView playerView = (PlayerView)this._$_findCachedViewById(ViewIds.ResourceIds.mVideoView);
      playerView.setPlayer(this.player);
      playerView = (PlayerView)this._$_findCachedViewById(ViewIds.ResourceIds.mVideoView);
      // Keeps the screen on while this view is shown, since playback is driven by the user rather
      // than by touches.
      playerView.setKeepScreenOn(true);
      ((PlayerView)this._$_findCachedViewById(ViewIds.ResourceIds.mVideoView)).showController();
   }

   @Override
   public void onProgressUpdate(String progress) {
      FFMpegCallback.DefaultImpls.onProgressUpdate(this, progress);
   }

   @Override
   public void track() {
      this.getTracker().track(AppState.AnimationScreen);
   }

   @Override
   public void injectDependencies() {
      // If either component is null, injection is skipped and presenterFactory stays unset.
      ApplicationComponent applicationComponent = ApplicationState.Companion.getInstance().getApplicationComponent();
      if(applicationComponent != null) {
         AnimationComponent animationComponent = applicationComponent.animationComponent(new AnimationModule());
         if(animationComponent != null) {
            animationComponent.inject(this);
         }
      }
   }

   @Override
   public void setUpPresenter() {
      // Obtained as a ViewModel, so the same presenter survives configuration changes; it is also
      // registered as a lifecycle observer.
      this.presenter = ViewModelProviders.of(this, this.presenterFactory).get(AnimationPresenter.class);
      this.presenter.attachView(this, this.getLifecycle());
      this.getLifecycle().addObserver(this.presenter);
   }

   /**
    * Back does not leave directly; it stops any preview and asks for confirmation, because leaving
    * discards the placed animations.
    */
   @Override
   public void onBackPressed() {
      this.adapterCollection.stopPreview();
      this.showBackToClipsDialog();
   }

   public final void onClickRecordAgain(View v) {
      this.adapterCollection.stopPreview();
      this.showBackToClipsDialog();
   }

   /**
    * The presenter must already be set before super.onCreate returns, because it is used
    * immediately; the layout must exist before setupDragListView, and the adapter before
    * getLocalAnimationEffects delivers effects.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.a_effects_editing);
      this.presenter.getSounds();
      this.setupDragListView();
      this.presenter.getLocalAnimationEffects();
      ((ImageView)this._$_findCachedViewById(ViewIds.ResourceIds.btNext)).setImageResource(R.drawable.ic_green_check);
   }

   @Override
   public void onDestroy() {
      // Saves the position and frees the player before the adapter's preview is stopped.
      this.releasePlayer();
      this.adapterCollection.stopPreview();
      super.onDestroy();
   }

   /**
    * Pauses playback before asking; both buttons carry the complete-editing key.
    */
   public final void onNextPressed(View view) {
      this.player.setPlayWhenReady(false);
      BaseActivity.showDialog$default(this, DialogType.DONE_MOVIE, null, null, this.ACTION_COMPLETE_EDITING, this.ACTION_COMPLETE_EDITING, true, 6, null);
   }

   // Up to API 23 the player follows resume/pause, above it follows start/stop.
   @Override
   public void onPause() {
      ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).onPause();
      // Stops any running animation preview whenever the screen leaves the foreground.
      this.adapterCollection.stopPreview();
      if(Util.SDK_INT <= 23) {
         this.releasePlayer();
      }

      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
      if(Util.SDK_INT <= 23) {
         String path = this.getIntent().getStringExtra(EXTRA_PATH);
         if(path != null) {
            this.initializePlayer(path);
         }
      }

      // Runs on every resume: above API 23 the player was built in onStart, which precedes
      // onResume, and otherwise it was built just above.
      EffectControler effectControler = (EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler);
      MovieMakerProgressBar progressBar = (MovieMakerProgressBar)this._$_findCachedViewById(ViewIds.ResourceIds.progressBar);
      FrameLayout playerControls = (FrameLayout)this._$_findCachedViewById(ViewIds.ResourceIds.playerControls);
      effectControler.attachPlayer(this.player, progressBar, (ViewGroup)playerControls);
   }

   @Override
   public void onStart() {
      super.onStart();
      if(Util.SDK_INT > 23) {
         String path = this.getIntent().getStringExtra(EXTRA_PATH);
         if(path != null) {
            this.initializePlayer(path);
         }
      }
   }

   @Override
   public void onStop() {
      super.onStop();
      if(Util.SDK_INT > 23) {
         this.releasePlayer();
      }
   }

   @Override
   public void showNoVideos() {
      // An empty result triggers another request for videos.
      this.presenter.getVideos();
   }

   @Override
   public void onStopMode() {
      // Entering stop mode stops the preview and pauses effect playback in the controller.
      this.adapterCollection.stopPreview();
      ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).onPause();
   }

   @Override
   public void onPlayMode() {
      // Playing the clip stops any preview so the two do not overlap, then starts effect playback.
      this.adapterCollection.stopPreview();
      ((EffectControler)this._$_findCachedViewById(ViewIds.ResourceIds.mEffectControler)).onPlay();
      AnalyticsTracker.track$default(this.getTracker(), AppAction.PlayClip, null, 2, null);
   }

   @Override
   public void dismissLoading() {
      // Reports the render's start and end times in milliseconds.
      this.getTracker().trackMovieCreation(AppAction.CreationCompleted,
              MapsKt.mapOf(new Pair("timeactionstart", String.valueOf(this.timeActionStartRendering)),
              new Pair("timeactionend", String.valueOf(System.currentTimeMillis()))));
      // Closes this activity and the ones below it in the task, then starts a fresh stack: the
      // record screen, then the library with its parent stack, with the library on top.
      this.finishAffinity();
      Context context = this;
      TaskStackBuilder.create(context).addNextIntent(RecordVideoActivity.Companion.getActivityIntent(context))
              .addNextIntentWithParentStack(LibraryActivity.Companion.getActivityIntent(context)).startActivities();
   }

   @Override
   public void onFinish() {
      // Only re-enables touches; the progress dialog is left for dismissLoading's navigation to
      // replace.
      this.disableScreenInteraction(false);
   }

   public static final class Companion {
      private Companion() {
      }

      /**
       * An intent without the path extra; onStart and onResume then skip player creation.
       */
      public final Intent getActivityIntent(Context context) {
         return new Intent(context, AnimationActivity.class);
      }

      /**
       * Stores the path under the key that onStart and onResume read.
       */
      public final Intent getActivityIntent(Context context, String videoPath) {
         Intent intent = this.getActivityIntent(context).putExtra("EXTRA_KEY_PATH", videoPath);
         return intent;
      }
   }
}
