package com.alnolin.moviemaker.ui;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.alnolin.moviemaker.base.BaseActivity;
import com.alnolin.moviemaker.base.BaseView;
import com.alnolin.moviemaker.bl.RecordPresenter;
import com.alnolin.moviemaker.bl.factory.RecordPresenterFactory;
import com.alnolin.moviemaker.config.AppAction;
import com.alnolin.moviemaker.config.AppState;
import com.alnolin.moviemaker.di.RecordModule;
import com.alnolin.moviemaker.dialog.DialogType;
import com.alnolin.moviemaker.dialog.FullScreenDialog;
import com.alnolin.moviemaker.injection.ApplicationComponent;
import com.alnolin.moviemaker.injection.RecordComponent;
import com.alnolin.moviemaker.manager.ApplicationState;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;
import com.alnolin.moviemaker.thelegomovie2.R;
import com.alnolin.moviemaker.ui.controls.RecorderVideoControl;
import com.alnolin.moviemaker.ui.controls.ScrollableCollectionAdapter;
import com.alnolin.moviemaker.ui.controls.drag_record.ItemTouchCallback;
import com.alnolin.moviemaker.ui.controls.drag_record.OnStartDragListener;
import com.alnolin.moviemaker.util.ColorUtils;
import com.alnolin.moviemaker.util.MediaUtils;
import com.alnolin.moviemaker.view.RecordView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public final class RecordVideoActivity extends BaseActivity implements RecordView, ScrollableCollectionAdapter.RecordCollectionInteraction, FullScreenDialog.DialogFragmentResponse, OnStartDragListener {
    public static final Companion Companion = new Companion(null);
    private static boolean videoDurationReached;
    private HashMap viewCache;
    public RecordPresenterFactory presenterFactory;
    private RecordPresenter presenter;
    private Camera camera;
    private MediaRecorder mediaRecorder;
    private RecorderVideoControl preview;
    private boolean recording;
    private int orientation;
    private String currentVideoPath;
    private boolean isLibraryVideos;
    private ScrollableCollectionAdapter collectionAdapter;
    private Drawable progressDrawable;
    private FullScreenDialog mDialogRequestCameraPermission;
    private long remainingTime;
    private CustomProgressBar customProgressBar;
    private ItemTouchHelper mItemTouchHelper;
    private List<VideoMovieMaker> videos = new ArrayList<>();
    private long startRecordTime = -1;

    private final boolean ifTimeRemain() {
        this.remainingTime = 0;
        // Total recording time for all clips is limited to 60 seconds.
        if (this.videos.size() > 0) {
            this.remainingTime = (long) (60000 - getTotalDuration());
        } else {
            this.remainingTime = 60000;
        }
        return this.remainingTime >= 100;
    }

    private final void stopRecording() {
        if (this.recording) {
            RecyclerView mVideoCollectionView = (RecyclerView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.mVideoCollectionView);
            Intrinsics.checkExpressionValueIsNotNull(mVideoCollectionView, "mVideoCollectionView");
            mVideoCollectionView.setVisibility(0);
            this.startRecordTime = -1;
            CustomProgressBar customProgressBar2 = this.customProgressBar;
            if (customProgressBar2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customProgressBar");
            }
            customProgressBar2.getCustomHandler().removeCallbacks(this.customProgressBar.getUpdateTimerThread());
            if (isMaximumVideoDurationReached()) {
                View progressBar = _$_findCachedViewById(com.alnolin.moviemaker.R.id.progressBar);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                ProgressBar progress = (ProgressBar) progressBar.findViewById(com.alnolin.moviemaker.R.id.progress);
                Intrinsics.checkExpressionValueIsNotNull(progress, "progressBar.progress");
                progress.setProgress(R.integer.progress_max);
            }
            this.recording = false;
            showVideoRecordControls();
            try {
                MediaRecorder mediaRecorder2 = this.mediaRecorder;
                if (mediaRecorder2 != null) {
                    mediaRecorder2.stop();
                }
                releaseMediaRecorder();
            } catch (Exception e) {
                Timber.e(e.getMessage());
            }
            // The clip joins the timeline once the recorder has stopped and finished its file
            String str = this.currentVideoPath;
            if (str != null) {
                RecordPresenter recordPresenter = this.presenter;
                if (recordPresenter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("presenter");
                }
                recordPresenter.addToTimeline(str, this);
            }
            // 128 = FLAG_KEEP_SCREEN_ON
            getWindow().clearFlags(128);
            getTracker().track(AppAction.StopRecording);
        }
    }

    private final void showCheckDone() {
        ImageView doneRecording = (ImageView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.doneRecording);
        Intrinsics.checkExpressionValueIsNotNull(doneRecording, "doneRecording");
        doneRecording.setVisibility(0);
        ImageView check = (ImageView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.check);
        Intrinsics.checkExpressionValueIsNotNull(check, "check");
        check.setVisibility(0);
        CustomProgressBar customProgressBar2 = this.customProgressBar;
        if (customProgressBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customProgressBar");
        }
        customProgressBar2.resetTo();
        ((ImageView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.doneRecording)).postDelayed(new Runnable() {
            @Override
            public final void run() {
                ImageView doneRecording = (ImageView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.doneRecording);
                Intrinsics.checkExpressionValueIsNotNull(doneRecording, "doneRecording");
                doneRecording.setVisibility(8);
                ImageView check = (ImageView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.check);
                Intrinsics.checkExpressionValueIsNotNull(check, "check");
                check.setVisibility(8);
                if (getVideos().size() > 0) {
                    boolean clickable = false;
                    ImageButton btToSound;
                    if (recording) {
                        ImageButton btToSound2 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
                        Intrinsics.checkExpressionValueIsNotNull(btToSound2, "btToSound");
                        btToSound2.setVisibility(4);
                        btToSound = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
                        Intrinsics.checkExpressionValueIsNotNull(btToSound, "btToSound");
                    } else {
                        ImageButton btToSound2 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
                        Intrinsics.checkExpressionValueIsNotNull(btToSound2, "btToSound");
                        btToSound2.setVisibility(0);
                        btToSound = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
                        Intrinsics.checkExpressionValueIsNotNull(btToSound, "btToSound");
                        clickable = true;
                    }
                    btToSound.setClickable(clickable);
                    TextView labelRecord = (TextView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.labelRecord);
                    Intrinsics.checkExpressionValueIsNotNull(labelRecord, "labelRecord");
                    labelRecord.setVisibility(8);
                    ImageButton btLibrary = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btLibrary);
                    Intrinsics.checkExpressionValueIsNotNull(btLibrary, "btLibrary");
                    btLibrary.setVisibility(8);
                }
            }
        }, 1000L);
    }

    private final long getTotalDuration() {
        long totalDuration = 0;
        for (VideoMovieMaker video : this.videos) {
            totalDuration += video.getTotalTime();
        }
        return totalDuration;
    }

    private final void showVideoRecordControls() {
        if (this.recording) {
            View indicatorRecord = _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorRecord);
            Intrinsics.checkExpressionValueIsNotNull(indicatorRecord, "indicatorRecord");
            indicatorRecord.setVisibility(0);
            View indicatorBackground = _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorBackground);
            Intrinsics.checkExpressionValueIsNotNull(indicatorBackground, "indicatorBackground");
            indicatorBackground.setVisibility(0);
            _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorLeft).setBackgroundResource(R.drawable.s_record_pos_indicator_record);
            _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorRight).setBackgroundResource(R.drawable.s_record_pos_indicator_record);
            ((FrameLayout) _$_findCachedViewById(com.alnolin.moviemaker.R.id.surfaceView)).setBackgroundResource(R.drawable.s_record_screen);
            TextView labelRecord = (TextView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.labelRecord);
            Intrinsics.checkExpressionValueIsNotNull(labelRecord, "labelRecord");
            labelRecord.setText(getString(R.string.stop_record_button));
            View indicatorRecord2 = _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorRecord);
            Intrinsics.checkExpressionValueIsNotNull(indicatorRecord2, "indicatorRecord");
            addBlinkAnimation(indicatorRecord2, true);
            View indicatorBackground2 = _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorBackground);
            Intrinsics.checkExpressionValueIsNotNull(indicatorBackground2, "indicatorBackground");
            addBlinkAnimation(indicatorBackground2, true);
            ((ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btStart)).setBackgroundResource(R.drawable.bt_record);
            ImageButton btLibrary = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btLibrary);
            Intrinsics.checkExpressionValueIsNotNull(btLibrary, "btLibrary");
            btLibrary.setVisibility(8);
            ImageButton btToSound = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
            Intrinsics.checkExpressionValueIsNotNull(btToSound, "btToSound");
            btToSound.setVisibility(4);
            ImageButton btToSound2 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
            Intrinsics.checkExpressionValueIsNotNull(btToSound2, "btToSound");
            btToSound2.setClickable(false);
            changeProgressColor(R.color.colorRedAlpha);
            _$_findCachedViewById(com.alnolin.moviemaker.R.id.progressBar).setBackgroundResource(R.drawable.l_progress_background_red);
            return;
        }
        if (isMaximumVideoDurationReached()) {
            ((ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btStart)).setBackgroundResource(R.drawable.bt_record_disable_recording);
            _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorLeft).setBackgroundResource(R.drawable.s_record_pos_indicator_disable_stop);
            _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorRight).setBackgroundResource(R.drawable.s_record_pos_indicator_disable_stop);
        } else {
            ((ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btStart)).setBackgroundResource(R.drawable.bt_record_stop);
            _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorLeft).setBackgroundResource(R.drawable.s_record_pos_indicator_stop);
            _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorRight).setBackgroundResource(R.drawable.s_record_pos_indicator_stop);
        }
        View indicatorRecord3 = _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorRecord);
        Intrinsics.checkExpressionValueIsNotNull(indicatorRecord3, "indicatorRecord");
        indicatorRecord3.setVisibility(4);
        View indicatorBackground3 = _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorBackground);
        Intrinsics.checkExpressionValueIsNotNull(indicatorBackground3, "indicatorBackground");
        indicatorBackground3.setVisibility(4);
        ((FrameLayout) _$_findCachedViewById(com.alnolin.moviemaker.R.id.surfaceView)).setBackgroundResource(android.R.color.transparent);
        View indicatorRecord4 = _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorRecord);
        Intrinsics.checkExpressionValueIsNotNull(indicatorRecord4, "indicatorRecord");
        addBlinkAnimation(indicatorRecord4, false);
        View indicatorBackground4 = _$_findCachedViewById(com.alnolin.moviemaker.R.id.indicatorBackground);
        Intrinsics.checkExpressionValueIsNotNull(indicatorBackground4, "indicatorBackground");
        addBlinkAnimation(indicatorBackground4, false);
        changeProgressColor(R.color.colorGreenAlpha);
        _$_findCachedViewById(com.alnolin.moviemaker.R.id.progressBar).setBackgroundResource(R.drawable.l_progress_background);
    }

    private final void disableTouch() {
        // 16 = FLAG_NOT_TOUCHABLE
        getWindow().setFlags(16, 16);
    }

    private final boolean requestCameraPermission() {
        boolean flag = false;
        if (!ColorUtils.hasPermission((Context) this, "android.permission.CAMERA")) {
            ColorUtils.requestPermission((Activity) this, new String[]{"android.permission.CAMERA"}, 1001);
            flag = true;
        }
        return flag;
    }

    private final void exitDeleteState() {
        RecyclerView mVideoCollectionView = (RecyclerView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.mVideoCollectionView);
        Intrinsics.checkExpressionValueIsNotNull(mVideoCollectionView, "mVideoCollectionView");
        RecyclerView.LayoutManager layoutManager = mVideoCollectionView.getLayoutManager();
        if (layoutManager != null) {
            ScrollableCollectionAdapter scrollableCollectionAdapter = this.collectionAdapter;
            if (scrollableCollectionAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
            }
            View item = layoutManager.findViewByPosition(scrollableCollectionAdapter.getDeletedPos());
            if (item != null) {
                ImageView btnDelete = (ImageView) item.findViewById(R.id.btnDelete);
                if (btnDelete != null) {
                    btnDelete.setVisibility(8);
                }
            }
        }
        ScrollableCollectionAdapter scrollableCollectionAdapter2 = this.collectionAdapter;
        if (scrollableCollectionAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
        }
        scrollableCollectionAdapter2.setDeletedPos(-1);
    }

    private final void setLargePictureSize(Camera camera2) {
        Camera.Parameters params = camera2.getParameters();
        Intrinsics.checkExpressionValueIsNotNull(params, "params");
        List<Camera.Size> sizes = params.getSupportedPictureSizes();
        Camera.Size sizeWanted = null;
        // Falls back to the last supported size when none is at least 1600x1200.
        Iterator<Camera.Size> iterator = sizes.iterator();
        while (iterator.hasNext()) {
            sizeWanted = iterator.next();
            if (sizeWanted.height >= 1200 && sizeWanted.width >= 1600) {
                break;
            }
        }
        if (sizeWanted != null) {
            params.setPictureSize(sizeWanted.width, sizeWanted.height);
        }
        camera2.setParameters(params);
    }

    private final void addBlinkAnimation(View view, boolean startBlink) {
        if (startBlink) {
            AlphaAnimation blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
            blinkAnimation.setDuration(500);
            blinkAnimation.setInterpolator((Interpolator) new LinearInterpolator());
            blinkAnimation.setRepeatCount(-1);
            blinkAnimation.setRepeatMode(2);
            view.startAnimation((Animation) blinkAnimation);
            return;
        }
        view.clearAnimation();
    }

    private final void changeProgressColor(int color) {
        if (Build.VERSION.SDK_INT >= 23) {
            View progressBar = _$_findCachedViewById(com.alnolin.moviemaker.R.id.progressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
            ProgressBar progress = (ProgressBar) progressBar.findViewById(com.alnolin.moviemaker.R.id.progress);
            Intrinsics.checkExpressionValueIsNotNull(progress, "progressBar.progress");
            Context applicationContext = getApplicationContext();
            Intrinsics.checkExpressionValueIsNotNull(applicationContext, "applicationContext");
            progress.setProgressTintList(ColorStateList.valueOf(ColorUtils.getColor(applicationContext, color)));
            return;
        }
        View progressBar2 = _$_findCachedViewById(com.alnolin.moviemaker.R.id.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar2, "progressBar");
        ProgressBar progress2 = (ProgressBar) progressBar2.findViewById(com.alnolin.moviemaker.R.id.progress);
        Intrinsics.checkExpressionValueIsNotNull(progress2, "progressBar.progress");
        Drawable mutate = progress2.getProgressDrawable().mutate();
        Intrinsics.checkExpressionValueIsNotNull(mutate, "progressBar.progress.progressDrawable.mutate()");
        this.progressDrawable = mutate;
        Drawable drawable = this.progressDrawable;
        if (drawable == null) {
            Intrinsics.throwUninitializedPropertyAccessException("progressDrawable");
        }
        Context applicationContext2 = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext2, "applicationContext");
        drawable.setColorFilter(ColorUtils.getColor(applicationContext2, color), PorterDuff.Mode.SRC_IN);
        View progressBar3 = _$_findCachedViewById(com.alnolin.moviemaker.R.id.progressBar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar3, "progressBar");
        ProgressBar progress3 = (ProgressBar) progressBar3.findViewById(com.alnolin.moviemaker.R.id.progress);
        Intrinsics.checkExpressionValueIsNotNull(progress3, "progressBar.progress");
        Drawable progressDrawable3 = progress3.getProgressDrawable();
        Context applicationContext3 = getApplicationContext();
        Intrinsics.checkExpressionValueIsNotNull(applicationContext3, "applicationContext");
        progressDrawable3.setColorFilter(ColorUtils.getColor(applicationContext3, color), PorterDuff.Mode.SRC_IN);
    }

    private final void deleteVideoWithPath(String path) {
        RecordPresenter recordPresenter = this.presenter;
        if (recordPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        recordPresenter.removeVideoFromTimeline(path);
        Iterator<VideoMovieMaker> it = this.videos.iterator();
        int index = 0;
        while (true) {
            if (it.hasNext()) {
                if (Intrinsics.areEqual(it.next().getPath(), path)) {
                    break;
                }
                index++;
            } else {
                index = -1;
                break;
            }
        }
        this.videos.remove(index);
        ScrollableCollectionAdapter scrollableCollectionAdapter = this.collectionAdapter;
        if (scrollableCollectionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
        }
        scrollableCollectionAdapter.refreshList();
        ScrollableCollectionAdapter scrollableCollectionAdapter2 = this.collectionAdapter;
        if (scrollableCollectionAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
        }
        scrollableCollectionAdapter2.notifyVideoRemoved(index + 1);
        videoDurationReached = false;
        ((ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btStart)).setBackgroundResource(R.drawable.bt_record_stop);
        CustomProgressBar customProgressBar2 = this.customProgressBar;
        if (customProgressBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customProgressBar");
        }
        customProgressBar2.resetTo();
        getTracker().track(AppAction.DeleteClip);
        if (this.videos.size() > 0) {
            RecyclerView mVideoCollectionView = (RecyclerView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.mVideoCollectionView);
            ScrollableCollectionAdapter scrollableCollectionAdapter3 = this.collectionAdapter;
            if (scrollableCollectionAdapter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
            }
            mVideoCollectionView.scrollToPosition(scrollableCollectionAdapter3.getItemCount() - 1);
            ImageButton btToSound3 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
            Intrinsics.checkExpressionValueIsNotNull(btToSound3, "btToSound");
            btToSound3.setVisibility(0);
            ImageButton btLibrary2 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btLibrary);
            Intrinsics.checkExpressionValueIsNotNull(btLibrary2, "btLibrary");
            btLibrary2.setVisibility(8);
        } else {
            ImageButton btToSound4 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
            Intrinsics.checkExpressionValueIsNotNull(btToSound4, "btToSound");
            btToSound4.setVisibility(8);
            if (this.isLibraryVideos) {
                ImageButton btLibrary3 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btLibrary);
                Intrinsics.checkExpressionValueIsNotNull(btLibrary3, "btLibrary");
                btLibrary3.setVisibility(0);
            } else {
                ImageButton btLibrary4 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btLibrary);
                Intrinsics.checkExpressionValueIsNotNull(btLibrary4, "btLibrary");
                btLibrary4.setVisibility(8);
            }
        }
        exitDeleteState();
    }

    private final void setupDragListView() {
        ProgressBar progress = (ProgressBar) _$_findCachedViewById(com.alnolin.moviemaker.R.id.progress);
        Intrinsics.checkExpressionValueIsNotNull(progress, "progress");
        this.collectionAdapter = new ScrollableCollectionAdapter(this, new ArrayList<>(), this, this, progress, R.layout.i_record_collection, 60000L);
        RecyclerView mVideoCollectionView = (RecyclerView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.mVideoCollectionView);
        Intrinsics.checkExpressionValueIsNotNull(mVideoCollectionView, "mVideoCollectionView");
        ScrollableCollectionAdapter scrollableCollectionAdapter = this.collectionAdapter;
        if (scrollableCollectionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
        }
        mVideoCollectionView.setAdapter((RecyclerView.Adapter) scrollableCollectionAdapter);
        ((RecyclerView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.mVideoCollectionView)).setHasFixedSize(true);
        ScrollableCollectionAdapter scrollableCollectionAdapter2 = this.collectionAdapter;
        if (scrollableCollectionAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
        }
        this.mItemTouchHelper = new ItemTouchHelper(new ItemTouchCallback(scrollableCollectionAdapter2));
        ItemTouchHelper itemTouchHelper = this.mItemTouchHelper;
        if (itemTouchHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mItemTouchHelper");
        }
        itemTouchHelper.attachToRecyclerView((RecyclerView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.mVideoCollectionView));
        ((ConstraintLayout) _$_findCachedViewById(com.alnolin.moviemaker.R.id.containerRecord)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                exitDeleteState();
            }
        });
    }

    private final void cameraSetup() {
        releaseCamera();
        this.camera = getCameraInstance();
        Camera it = this.camera;
        if (it != null) {
            RecorderVideoControl recorderVideoControl = this.preview;
            if (recorderVideoControl != null) {
                recorderVideoControl.setCamera(it);
            }
            ((FrameLayout) _$_findCachedViewById(com.alnolin.moviemaker.R.id.surfaceView)).removeView(this.preview);
            ((FrameLayout) _$_findCachedViewById(com.alnolin.moviemaker.R.id.surfaceView)).addView(this.preview);
        }
    }

    @Override
    public void onDragFinished(int fromPosition, int toPosition) {
        ImageButton btToSound2 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
        Intrinsics.checkExpressionValueIsNotNull(btToSound2, "btToSound");
        btToSound2.setClickable(true);
        ImageButton btStart = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btStart);
        Intrinsics.checkExpressionValueIsNotNull(btStart, "btStart");
        btStart.setClickable(true);
        Collections.swap(this.videos, fromPosition - 1, toPosition - 1);
        getTracker().track(AppAction.ReorderClip);
    }

    public final void setStartRecordTime(long startRecordTime) {
        this.startRecordTime = startRecordTime;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        ItemTouchHelper itemTouchHelper = this.mItemTouchHelper;
        if (itemTouchHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mItemTouchHelper");
        }
        itemTouchHelper.startDrag(viewHolder);
        ImageButton btToSound2 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
        Intrinsics.checkExpressionValueIsNotNull(btToSound2, "btToSound");
        btToSound2.setClickable(false);
        ImageButton btStart2 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btStart);
        Intrinsics.checkExpressionValueIsNotNull(btStart2, "btStart");
        btStart2.setClickable(false);
    }

    @Override
    public void onVideoAdded(VideoMovieMaker videoMovieMaker) {
        Intrinsics.checkParameterIsNotNull(videoMovieMaker, "videoMovieMaker");
        this.videos.add(videoMovieMaker);
        ScrollableCollectionAdapter scrollableCollectionAdapter = this.collectionAdapter;
        if (scrollableCollectionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
        }
        scrollableCollectionAdapter.addItem(videoMovieMaker);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.mVideoCollectionView);
        ScrollableCollectionAdapter scrollableCollectionAdapter2 = this.collectionAdapter;
        if (scrollableCollectionAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
        }
        recyclerView.scrollToPosition(scrollableCollectionAdapter2.getItemCount() - 1);
        showCheckDone();
    }

    @Override
    public void onPositiveButtonClicked(String actionYes) {
        Intrinsics.checkParameterIsNotNull(actionYes, "actionYes");
        if (actionYes.equals("action_permission")) {
            requestCameraPermission();
        }
    }

    @Override
    public void showTimelineVideos(List<VideoMovieMaker> retrievedVideos) {
        Intrinsics.checkParameterIsNotNull(retrievedVideos, "retrievedVideos");
        this.videos.clear();
        this.videos.addAll((Collection) retrievedVideos);
        ScrollableCollectionAdapter scrollableCollectionAdapter = this.collectionAdapter;
        if (scrollableCollectionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
        }
        scrollableCollectionAdapter.addItems(retrievedVideos);
        CustomProgressBar customProgressBar2 = this.customProgressBar;
        if (customProgressBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customProgressBar");
        }
        customProgressBar2.resetTo();
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.mVideoCollectionView);
        ScrollableCollectionAdapter scrollableCollectionAdapter2 = this.collectionAdapter;
        if (scrollableCollectionAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
        }
        recyclerView.scrollToPosition(scrollableCollectionAdapter2.getItemCount() - 1);
        if (this.videos.size() > 0) {
            RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.mVideoCollectionView);
            ScrollableCollectionAdapter scrollableCollectionAdapter3 = this.collectionAdapter;
            if (scrollableCollectionAdapter3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
            }
            recyclerView2.scrollToPosition(scrollableCollectionAdapter3.getItemCount() - 1);
            ImageButton btToSound2 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
            Intrinsics.checkExpressionValueIsNotNull(btToSound2, "btToSound");
            btToSound2.setVisibility(0);
        } else {
            ImageButton btToSound3 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
            Intrinsics.checkExpressionValueIsNotNull(btToSound3, "btToSound");
            btToSound3.setVisibility(8);
            if (this.isLibraryVideos) {
                ImageButton btLibrary2 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btLibrary);
                Intrinsics.checkExpressionValueIsNotNull(btLibrary2, "btLibrary");
                btLibrary2.setVisibility(0);
                return;
            }
        }
        ImageButton btLibrary3 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btLibrary);
        Intrinsics.checkExpressionValueIsNotNull(btLibrary3, "btLibrary");
        btLibrary3.setVisibility(8);
    }

    @Override
    public void showLibraryVideosAvailable(boolean show) {
        this.isLibraryVideos = show;
        if (show && this.videos.size() == 0) {
            ImageButton btLibrary2 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btLibrary);
            Intrinsics.checkExpressionValueIsNotNull(btLibrary2, "btLibrary");
            btLibrary2.setVisibility(0);
            return;
        }
        ImageButton btLibrary3 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btLibrary);
        Intrinsics.checkExpressionValueIsNotNull(btLibrary3, "btLibrary");
        btLibrary3.setVisibility(8);
    }

    @Override
    public void onItemClicked(VideoMovieMaker movieMaker) {
        Intrinsics.checkParameterIsNotNull(movieMaker, "movieMaker");
        Uri[] uris = new Uri[1];
        Uri uri = Uri.parse(movieMaker.getPath());
        Intrinsics.checkExpressionValueIsNotNull(uri, "Uri.parse(movieMaker.path)");
        uris[0] = uri;
        Intent intent = MoviePlayerActivity.intentFactory.getActivityIntent(this, CollectionsKt.listOf(uris), AppState.PlayerScreen);
        getTracker().track(AppAction.TapClip);
        startActivityForResult(intent, 1101);
        exitDeleteState();
    }

    @Override
    public void onNegativeButtonClicked(String actionNo) {
        Intrinsics.checkParameterIsNotNull(actionNo, "actionNo");
        if (actionNo.equals("action_permission")) {
            requestCameraPermission();
        }
    }

    @Override
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onItemDeleteClicked(VideoMovieMaker movieMaker) {
        Intrinsics.checkParameterIsNotNull(movieMaker, "movieMaker");
        deleteVideoWithPath(movieMaker.getPath());
    }

    @Override
    public void onVideosMerged(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        getTracker().track(AppAction.TapSounds);
        startActivity(SoundActivity.Companion.getActivityIntent((Context) this, path));
    }

    public final void goToSoundEditing(View view) {
        Intrinsics.checkParameterIsNotNull(view, "v");
        disableTouch();
        exitDeleteState();
        ScrollableCollectionAdapter scrollableCollectionAdapter = this.collectionAdapter;
        if (scrollableCollectionAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("collectionAdapter");
        }
        this.videos = CollectionsKt.toMutableList(scrollableCollectionAdapter.getVideos());
        RecordPresenter recordPresenter = this.presenter;
        if (recordPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        recordPresenter.mergeVideos(MediaUtils.Companion.getMergeOutputPath((Context) this), this.videos);
    }

    @Override
    public void track() {
        getTracker().track(AppState.RecordScreen);
    }

    @Override
    public void injectDependencies() {
        ApplicationComponent applicationComponent = ApplicationState.Companion.getInstance().getApplicationComponent();
        if (applicationComponent != null) {
            RecordComponent recordComponent = applicationComponent.recordComponent(new RecordModule());
            if (recordComponent != null) {
                recordComponent.inject(this);
            }
        }
    }

    @Override
    public void setUpPresenter() {
        FragmentActivity activity = (FragmentActivity) this;
        RecordPresenterFactory recordPresenterFactory = this.presenterFactory;
        if (recordPresenterFactory == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenterFactory");
        }
        ViewModel viewModel = ViewModelProviders.of(activity, (ViewModelProvider.Factory) recordPresenterFactory).get(RecordPresenter.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026ordPresenter::class.java)");
        this.presenter = (RecordPresenter) viewModel;
        RecordPresenter recordPresenter = this.presenter;
        if (recordPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkExpressionValueIsNotNull(lifecycle, "lifecycle");
        recordPresenter.attachView(this, lifecycle);
        Lifecycle lifecycle2 = getLifecycle();
        RecordPresenter recordPresenter2 = this.presenter;
        if (recordPresenter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        lifecycle2.addObserver((LifecycleObserver) recordPresenter2);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 1101) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (resultCode == -1) {
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String videoPathToDelete = extras.getString("video_path_to_delete");
                    if (videoPathToDelete != null) {
                        deleteVideoWithPath(videoPathToDelete);
                    }
                }
            }
        }
    }

    public final void onClick(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        try {
            if (!this.recording) {
                if (requestCameraPermission() || !ifTimeRemain()) {
                    return;
                }
                this.recording = true;
                startRecording();
                return;
            }
            stopRecording();
        } catch (Exception e) {
            Timber.e(e.getMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.recording = false;
        setContentView(R.layout.a_record);
        ((ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btStart)).setBackgroundResource(R.drawable.bt_record);
        this.customProgressBar = new CustomProgressBar();
        this.preview = new RecorderVideoControl((Context) this, (RecordView) this);
        ((FrameLayout) _$_findCachedViewById(com.alnolin.moviemaker.R.id.surfaceView)).addView(this.preview);
        setupDragListView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopRecording();
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001 && grantResults.length != 0) {
            if (grantResults[0] == 0) {
                cameraSetup();
            } else {
                this.mDialogRequestCameraPermission = BaseActivity.showDialog$default(this, DialogType.CAMERA_PERM_REQUIRED, null, null, "action_permission", "action_permission", false, 38, null);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getWindow().clearFlags(16);
        RecordPresenter recordPresenter = this.presenter;
        if (recordPresenter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        recordPresenter.getVideosFromLibrary();
        RecordPresenter recordPresenter2 = this.presenter;
        if (recordPresenter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("presenter");
        }
        recordPresenter2.getTimelineVideos();
        showVideoRecordControls();
        if (this.camera == null) {
            cameraSetup();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!requestCameraPermission()) {
            FullScreenDialog fullScreenDialog = this.mDialogRequestCameraPermission;
            if (fullScreenDialog != null) {
                fullScreenDialog.dismiss();
            }
            cameraSetup();
        }
    }

    public final void openLibrary(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        disableTouch();
        getTracker().track(AppAction.TapLibrary);
        startActivity(LibraryActivity.Companion.getActivityIntent((Context) this));
    }

    public final List<VideoMovieMaker> getVideos() {
        return this.videos;
    }

    public boolean prepareMediaRecorder() {
        Camera camera2 = this.camera;
        if (camera2 != null) {
            setLargePictureSize(camera2);
        }
        this.mediaRecorder = new MediaRecorder();
        Camera camera3 = this.camera;
        if (camera3 != null) {
            camera3.unlock();
        }
        MediaRecorder mediaRecorder2 = this.mediaRecorder;
        if (mediaRecorder2 != null) {
            mediaRecorder2.setCamera(this.camera);
        }
        CamcorderProfile profile = CamcorderProfile.get(1);
        MediaRecorder mediaRecorder3 = this.mediaRecorder;
        if (mediaRecorder3 != null) {
            mediaRecorder3.setVideoSource(1);
        }
        MediaRecorder mediaRecorder4 = this.mediaRecorder;
        if (mediaRecorder4 != null) {
            mediaRecorder4.setOutputFormat(profile.fileFormat);
        }
        MediaRecorder mediaRecorder5 = this.mediaRecorder;
        if (mediaRecorder5 != null) {
            mediaRecorder5.setVideoFrameRate(30);
        }
        MediaRecorder mediaRecorder6 = this.mediaRecorder;
        if (mediaRecorder6 != null) {
            mediaRecorder6.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        }
        MediaRecorder mediaRecorder7 = this.mediaRecorder;
        if (mediaRecorder7 != null) {
            mediaRecorder7.setVideoEncodingBitRate(profile.videoBitRate);
        }
        MediaRecorder mediaRecorder8 = this.mediaRecorder;
        if (mediaRecorder8 != null) {
            mediaRecorder8.setVideoEncoder(profile.videoCodec);
        }
        MediaRecorder mediaRecorder9 = this.mediaRecorder;
        if (mediaRecorder9 != null) {
            mediaRecorder9.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public final void onInfo(MediaRecorder recorder, int what, int extra) {
                    // 800 = MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                    if (what == 800) {
                        RecordVideoActivity.Companion.setVideoDurationReached(true);
                        stopRecording();
                    }
                }
            });
        }
        String outputPath = this.currentVideoPath = MediaUtils.Companion.getRecordingOutputPath((Context) this);
        MediaRecorder mediaRecorder10 = this.mediaRecorder;
        if (mediaRecorder10 != null) {
            mediaRecorder10.setOutputFile(outputPath);
        }
        MediaRecorder mediaRecorder11 = this.mediaRecorder;
        if (mediaRecorder11 != null) {
            mediaRecorder11.setMaxDuration((int) this.remainingTime);
        }
        MediaRecorder mediaRecorder12 = this.mediaRecorder;
        if (mediaRecorder12 != null) {
            mediaRecorder12.setMaxFileSize(1000000000L);
        }
        MediaRecorder mediaRecorder13 = this.mediaRecorder;
        if (mediaRecorder13 != null) {
            RecorderVideoControl recorderVideoControl = this.preview;
            SurfaceHolder holder;
            Surface surface;
            if (recorderVideoControl != null && (holder = recorderVideoControl.getHolder()) != null) {
                surface = holder.getSurface();
            } else {
                surface = null;
            }
            mediaRecorder13.setPreviewDisplay(surface);
        }
        MediaRecorder mediaRecorder14 = this.mediaRecorder;
        if (mediaRecorder14 != null) {
            mediaRecorder14.setOrientationHint(this.orientation);
        }
        try {
            MediaRecorder mediaRecorder15 = this.mediaRecorder;
            if (mediaRecorder15 != null) {
                mediaRecorder15.prepare();
            }
            return true;
        } catch (Throwable e) {
            releaseMediaRecorder();
            return false;
        }
    }

    public Camera getCameraInstance() {
        Camera camera2 = null;
        try {
            camera2 = Camera.open(ColorUtils.getCameraId());
            Intrinsics.checkExpressionValueIsNotNull(camera2, "c");
            Camera.Parameters params = camera2.getParameters();
            Intrinsics.checkExpressionValueIsNotNull(params, "params");
            if (params.getSupportedFocusModes().contains("continuous-video")) {
                params.setFocusMode("continuous-video");
            }
            camera2.setParameters(params);
        } catch (Exception e) {
            Timber.e("Exception when getting camera instance: " + e.getMessage());
        }
        return camera2;
    }

    public final void removeLastRecordedMovie(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        if (this.videos.size() > 0) {
            RecordPresenter recordPresenter = this.presenter;
            if (recordPresenter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("presenter");
            }
            VideoMovieMaker lastVideo = CollectionsKt.last(this.videos);
            recordPresenter.removeVideoFromTimeline(lastVideo.getPath());
        }
    }

    public void releaseMediaRecorder() {
        MediaRecorder mediaRecorder2 = this.mediaRecorder;
        if (mediaRecorder2 != null) {
            mediaRecorder2.reset();
        }
        MediaRecorder mediaRecorder3 = this.mediaRecorder;
        if (mediaRecorder3 != null) {
            mediaRecorder3.release();
        }
        this.mediaRecorder = null;
        Camera camera2 = this.camera;
        if (camera2 != null) {
            camera2.lock();
        }
    }

    public void startRecording() {
        RecyclerView mVideoCollectionView = (RecyclerView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.mVideoCollectionView);
        Intrinsics.checkExpressionValueIsNotNull(mVideoCollectionView, "mVideoCollectionView");
        mVideoCollectionView.setVisibility(4);
        exitDeleteState();
        if (!prepareMediaRecorder()) {
            Toast.makeText((Context) this, "Fail in prepareMediaRecorder()!\n - Ended -", 1).show();
            finish();
            this.recording = false;
        }
        if (this.recording) {
            MediaRecorder mediaRecorder2 = this.mediaRecorder;
            if (mediaRecorder2 != null) {
                mediaRecorder2.start();
            }
            showVideoRecordControls();
            CustomProgressBar customProgressBar2 = this.customProgressBar;
            if (customProgressBar2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("customProgressBar");
            }
            customProgressBar2.getCustomHandler().postDelayed(this.customProgressBar.getUpdateTimerThread(), 0);
            this.startRecordTime = System.currentTimeMillis();
            getWindow().addFlags(128);
            getTracker().track(AppAction.StartRecording);
        }
    }

    public void releaseCamera() {
        if (this.camera != null) {
            Camera camera2 = this.camera;
            if (camera2 != null) {
                camera2.release();
            }
            this.camera = null;
            RecorderVideoControl recorderVideoControl = this.preview;
            if (recorderVideoControl != null) {
                recorderVideoControl.clearCamera();
            }
        }
    }

    @Override
    public void onVideoTooShort() {
        CustomProgressBar customProgressBar2 = this.customProgressBar;
        if (customProgressBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("customProgressBar");
        }
        customProgressBar2.resetTo();
        if (this.videos.size() > 0) {
            ImageButton btToSound2 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
            Intrinsics.checkExpressionValueIsNotNull(btToSound2, "btToSound");
            btToSound2.setVisibility(0);
            ImageButton btToSound3 = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btToSound);
            Intrinsics.checkExpressionValueIsNotNull(btToSound3, "btToSound");
            btToSound3.setClickable(true);
            TextView labelRecord = (TextView) _$_findCachedViewById(com.alnolin.moviemaker.R.id.labelRecord);
            Intrinsics.checkExpressionValueIsNotNull(labelRecord, "labelRecord");
            labelRecord.setVisibility(8);
            ImageButton btLibrary = (ImageButton) _$_findCachedViewById(com.alnolin.moviemaker.R.id.btLibrary);
            Intrinsics.checkExpressionValueIsNotNull(btLibrary, "btLibrary");
            btLibrary.setVisibility(8);
        }
    }

    @Override
    public boolean isMaximumVideoDurationReached() {
        return videoDurationReached;
    }

    public final long getStartRecordTime() {
        return this.startRecordTime;
    }

    @Override
    public void onVideosNotMerged() {
        BaseActivity.showDialog$default(this, DialogType.ERROR, null, null, null, null, false, 62, null);
    }

    public final class CustomProgressBar {
        private final Handler customHandler = new Handler();
        // Refreshes the elapsed time display every 10 ms while recording.
        private final Runnable updateTimerThread = new Runnable() {
            @Override
            public void run() {
                updateTime();
                getCustomHandler().postDelayed(this, 10L);
            }
        };

        public CustomProgressBar() {
        }

        public final Handler getCustomHandler() {
            return this.customHandler;
        }

        public final void resetTo() {
            RecordVideoActivity.this.setStartRecordTime(-1);
            updateTime();
        }

        public final void updateTime() {
            long total = RecordVideoActivity.this.getTotalDuration();
            if (RecordVideoActivity.this.getStartRecordTime() > -1) {
                total += System.currentTimeMillis() - RecordVideoActivity.this.getStartRecordTime();
            }
            if (((TextView) RecordVideoActivity.this._$_findCachedViewById(com.alnolin.moviemaker.R.id.progressSeconds)) != null) {
                String secondsText = String.valueOf(total / 1000L) + RecordVideoActivity.this.getResources().getString(R.string.seconds);
                TextView progressSeconds = (TextView) RecordVideoActivity.this._$_findCachedViewById(com.alnolin.moviemaker.R.id.progressSeconds);
                Intrinsics.checkExpressionValueIsNotNull(progressSeconds, "progressSeconds");
                progressSeconds.setText(secondsText);
                View progressBar = RecordVideoActivity.this._$_findCachedViewById(com.alnolin.moviemaker.R.id.progressBar);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                ProgressBar progress = (ProgressBar) progressBar.findViewById(com.alnolin.moviemaker.R.id.progress);
                Intrinsics.checkExpressionValueIsNotNull(progress, "progressBar.progress");
                progress.setProgress((int) total);
            }
        }

        public final Runnable getUpdateTimerThread() {
            return this.updateTimerThread;
        }
    }

    public static Intent getActivityIntent(Context context) {
        return Companion.getActivityIntent(context);
    }

    public static Intent newIntent(Context context) {
        return Companion.getActivityIntent(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        public final Intent getActivityIntent(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            return new Intent(context, RecordVideoActivity.class);
        }

        public final Intent getStartIntent(Context context) {
            return getActivityIntent(context);
        }

        public final void setVideoDurationReached(boolean z) {
            RecordVideoActivity.videoDurationReached = z;
        }
    }
}
