package com.alnolin.moviemaker.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alnolin.moviemaker.R;
import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.di.RoomModule;
import com.alnolin.moviemaker.manager.ApplicationState;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;
import com.alnolin.moviemaker.ui.controls.ScrollableCollectionAdapter;
import com.alnolin.moviemaker.util.MediaUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The record screen as its user works it, with the camera recorder stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecordVideoActivityTest {
    private RecordVideoActivity activity;

    @Test
    public void clipsRecordedDeletedAndDraggedMergeInTheirOrderForTheSoundScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
        record(2000);
        record(1500);
        VideoMovieMaker deleted = adapter().getVideos().get(0);
        timeline().scrollToPosition(1);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View row = timeline().findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((ViewGroup) row.findViewById(R.id.itemPreview)).getChildCount() > 0);
        row.findViewById(R.id.btnDelete).performClick();
        record(3000);
        adapter().onItemMove(2, 1);
        List<VideoMovieMaker> clips = adapter().getVideos();
        activity.findViewById(R.id.btToSound).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent sounds = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundActivity.class.getName(), sounds.getComponent().getClassName());
        String merged = sounds.getStringExtra("EXTRA_KEY_PATH");
        long first = clips.get(0).getTotalTime();
        assertEquals(3000, first, 70);
        assertEquals(first + clips.get(1).getTotalTime(), MediaUtils.getDuration(activity, merged), 70);
        assertEquals(colour(clips.get(0).getPath(), 0), colour(merged, 0));
        assertEquals(colour(clips.get(1).getPath(), 0), colour(merged, first + 300));
        assertEquals(Arrays.asList(clips.get(0).getPath(), clips.get(1).getPath()), storedPaths());
        assertFalse(new File(deleted.getPath()).exists());
    }

    private RecyclerView timeline() {
        return activity.findViewById(R.id.mVideoCollectionView);
    }

    private ScrollableCollectionAdapter adapter() {
        return (ScrollableCollectionAdapter) timeline().getAdapter();
    }

    /** Record, wait {@code ms}, stop; then wait for the clip on the timeline and its check mark to go. */
    private void record(long ms) throws Exception {
        int clips = adapter().getVideos().size();
        activity.findViewById(R.id.btStart).performClick();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.btStart).performClick();
        await(() -> adapter().getVideos().size() > clips);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    private static void await(BooleanSupplier condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** The clips of the timeline in the database (Room refuses the main thread). */
    private static List<String> storedPaths() throws Exception {
        RoomModule module = new RoomModule(RuntimeEnvironment.getApplication());
        RoomRepository repository = module.roomRepository$app_liveRelease(module.providesRoomDatabase$app_liveRelease());
        long timelineId = ApplicationState.Companion.getInstance().getCurrentTimeline().getId();
        return Executors.newSingleThreadExecutor().submit(() -> {
            List<String> paths = new ArrayList<>();
            for (VideoMovieMaker clip : repository.retrieveMovies(timelineId)) {
                paths.add(clip.getPath());
            }
            return paths;
        }).get();
    }

    private static int colour(String path, long ms) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        Bitmap frame = retriever.getFrameAtTime(ms * 1000);
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2) & 0xF0F0F0;
    }
}
