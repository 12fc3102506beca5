/*
 * Drives RecordPresenter with real MediaRecorder recordings while the test class itself plays both
 * the view and the lifecycle owner. Every view callback is appended to calls, and next() drains
 * that queue in order while pumping the main looper. attach runs before each test so the presenter
 * has its view and a RESUMED lifecycle. The stored clips are then read back through the
 * presenter's own repository on a background thread.
 */
package com.alnolin.moviemaker.bl;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import com.alnolin.moviemaker.bl.factory.RecordPresenterFactory;
import com.alnolin.moviemaker.manager.ApplicationState;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;
import com.alnolin.moviemaker.util.MediaUtils;
import com.alnolin.moviemaker.view.RecordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** Clips recorded with the camera stand-in join the timeline through RecordPresenter, over a second only. */
@RunWith(RobolectricTestRunner.class)
public class RecordPresenterTest implements RecordView, LifecycleOwner {
    private final Context context = RuntimeEnvironment.getApplication();
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    /**
     * Queue of view callbacks in arrival order: clip lists, booleans, clips, merged paths, or
     * marker strings such as "tooShort".
     */
    private final List<Object> calls = new ArrayList<>();
    private RecordPresenter presenter;

    @Before
    public void attach() {
        presenter = new RecordPresenterFactory(RuntimeEnvironment.getApplication()).create(RecordPresenter.class);
        // The view is attached before the presenter is added as an observer and the state raised
        // to RESUMED, so the presenter already has its view when the lifecycle events up to
        // ON_RESUME reach it.
        presenter.attachView(this, lifecycle);
        lifecycle.addObserver(presenter);
        lifecycle.markState(Lifecycle.State.RESUMED);
    }

    @Test
    public void aClipOfOverASecondJoinsTheTimelineAShorterOneIsRefused() throws Exception {
        presenter.addToTimeline(record(1500), context);
        VideoMovieMaker clip = (VideoMovieMaker) next();
        // The recording's length follows the looper clock, so the 1500 ms clip is allowed 40 ms
        // either way.
        assertEquals(1500, clip.getTotalTime(), 40);
        presenter.addToTimeline(record(1000), context);
        assertEquals("tooShort", next());
        // Only the 1500 ms clip is stored for the current timeline, so the refused 1000 ms
        // recording left no row behind.
        assertEquals(Arrays.asList(clip.getPath()), storedPaths());
    }

    /** A recording of {@code ms} on the looper's clock, as RecordVideoActivity makes it. */
    private String record(long ms) throws Exception {
        MediaRecorder recorder = new MediaRecorder();
        CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(profile.fileFormat);
        recorder.setVideoSize(profile.videoFrameWidth, profile.videoFrameHeight);
        recorder.setVideoEncoder(profile.videoCodec);
        String path = MediaUtils.getRecordingOutputPath(context);
        recorder.setOutputFile(path);
        recorder.prepare();
        recorder.start();
        // Advances the main looper's clock by ms while recording, which is what gives the file its
        // length; no real time has to pass.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        recorder.stop();
        recorder.release();
        return path;
    }

    private Object next() throws InterruptedException {
        // Idles the looper every 5 ms until a callback arrives or 20 seconds of real time pass; on
        // timeout remove(0) on the empty list throws and fails the test.
        for (long end = System.currentTimeMillis() + 20000; calls.isEmpty() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        return calls.remove(0);
    }

    private List<String> storedPaths() throws Exception {
        // The current timeline's id is read on the test thread, before the query is handed to the
        // executor.
        long timelineId = ApplicationState.Companion.getInstance().getCurrentTimeline().getId();
        return Executors.newSingleThreadExecutor().submit(() -> {
            List<String> paths = new ArrayList<>();
            for (VideoMovieMaker clip : presenter.getRoomRepository().retrieveMovies(timelineId)) {
                paths.add(clip.getPath());
            }
            return paths;
        }).get();
    }

    @Override public void showTimelineVideos(List<VideoMovieMaker> videos) { calls.add(videos); }
    @Override public void showLibraryVideosAvailable(boolean show) { calls.add(show); }
    @Override public void onVideoTooShort() { calls.add("tooShort"); }
    @Override public void onVideoAdded(VideoMovieMaker videoMovieMaker) { calls.add(videoMovieMaker); }
    @Override public void onVideosNotMerged() { calls.add("notMerged"); }
    @Override public void onVideosMerged(String path) { calls.add(path); }
    @Override public Context getContext() { return context; }
    @Override public Lifecycle getLifecycle() { return lifecycle; }
}
