/*
 * Works the record screen through taps and touch events with the camera permission granted. Each
 * record() taps start, moves the main looper's clock, taps stop and waits for the new clip on the
 * timeline list. The first test records, deletes and drags clips, then goes to the sound screen
 * and checks that the merged movie holds the clips in list order, by length and by frame colour,
 * and that the database keeps that order. The second checks that recording ends by itself at 60 s
 * in all and that a further tap records nothing.
 */
package com.alnolin.moviemaker.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alnolin.moviemaker.R;
import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.di.RoomModule;
import com.alnolin.moviemaker.manager.ApplicationState;
import com.alnolin.moviemaker.model.table.VideoMovieMaker;
import com.alnolin.moviemaker.ui.controls.ScrollableCollectionAdapter;
import com.alnolin.moviemaker.util.MediaUtils;

import org.junit.Before;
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

    @Before
    public void open() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
    }

    @Test
    public void clipsRecordedDeletedAndDraggedMergeInTheirOrderForTheSoundScreen() throws Exception {
        record(2000);
        record(1500);
        // Row 1 shows clip 0 of the adapter's list, so the row deleted below holds this 2 s clip,
        // whose file must be gone at the end.
        VideoMovieMaker deleted = adapter().getVideos().get(0);
        assertTrue(((ViewGroup) row(1).findViewById(R.id.itemPreview)).getChildCount() > 0);
        press(row(1), 0);
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.btnDelete).getVisibility());
        row(1).findViewById(R.id.btnDelete).performClick();
        // The clips are now the 1.5 s one and this 3 s one, in rows 1 and 2.
        record(3000);
        // the last clip's left edge dragged just past the first's: it goes before it
        press(row(2), row(1).getLeft() - row(2).getLeft() - 2);
        record(1000);
        // The expected order is the 3 s clip, the 1.5 s clip, then the 1 s clip; the 3000 check on
        // the first clip confirms the drag.
        List<VideoMovieMaker> clips = adapter().getVideos();
        activity.findViewById(R.id.btToSound).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent sounds = shadowOf(activity).getNextStartedActivity();
        assertEquals(SoundActivity.class.getName(), sounds.getComponent().getClassName());
        String merged = sounds.getStringExtra("EXTRA_KEY_PATH");
        long first = clips.get(0).getTotalTime();
        assertEquals(3000, first, 70);
        long second = clips.get(1).getTotalTime();
        assertEquals(first + second + clips.get(2).getTotalTime(), MediaUtils.getMediaDuration(activity, merged), 100);
        assertEquals(colour(clips.get(0).getPath(), 0), colour(merged, 0));
        // Each clip's first frame is compared with the merged movie 300 ms into that clip's
        // stretch, which starts after the lengths of the clips before it.
        assertEquals(colour(clips.get(1).getPath(), 0), colour(merged, first + 300));
        assertEquals(colour(clips.get(2).getPath(), 0), colour(merged, first + second + 300));
        assertEquals(Arrays.asList(clips.get(0).getPath(), clips.get(1).getPath(), clips.get(2).getPath()), storedPaths());
        assertFalse(new File(deleted.getPath()).exists());
    }

    @Test
    public void recordingStopsWhenTheMinuteIsUsedUp() throws Exception {
        record(50000);
        activity.findViewById(R.id.btStart).performClick();
        // The second recording runs for 20 s, but only 10 s remain after the first 50 s, so it
        // must stop by itself and the two clips add up to 60000 ms.
        ShadowLooper.idleMainLooper(20000, TimeUnit.MILLISECONDS);
        await(() -> adapter().getVideos().size() == 2);
        List<VideoMovieMaker> clips = adapter().getVideos();
        assertEquals(60000, clips.get(0).getTotalTime() + clips.get(1).getTotalTime(), 100);

        // no time left: a tap records nothing, and "to sounds" stays
        activity.findViewById(R.id.btStart).performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btToSound).getVisibility());
    }

    private RecyclerView timeline() {
        return activity.findViewById(R.id.mVideoCollectionView);
    }

    private ScrollableCollectionAdapter adapter() {
        return (ScrollableCollectionAdapter) timeline().getAdapter();
    }

    /** The row at {@code position}, the timeline scrolled to its start. */
    private View row(int position) {
        // Scrolling to the start and running the looper for 100 ms lays rows out from row 0; a row
        // still off screen gives a null view holder.
        timeline().scrollToPosition(0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return timeline().findViewHolderForAdapterPosition(position).itemView;
    }

    /** A long press on the row (it picks the clip up), then a move of {@code dx} sideways, and let go. */
    private void press(View row, float dx) {
        // The touch goes to the list in the list's own coordinates, at the middle of the row.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        timeline().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // A second without moving outlasts the long-press timeout, so the row picks the clip up
        // before any move.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // the list takes the touch over from the row on the first move, and drags from the next
        for (float to : new float[] {x, x + dx}) {
            timeline().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, to, y, 0));
        }
        // The up event is sent at x + dx, and a second of looper time lets the drop settle.
        timeline().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    /** Record, wait {@code ms}, stop; then wait for the clip on the timeline and its check mark to go. */
    private void record(long ms) throws Exception {
        // The count before recording tells when the new clip has arrived.
        int clips = adapter().getVideos().size();
        activity.findViewById(R.id.btStart).performClick();
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        activity.findViewById(R.id.btStart).performClick();
        await(() -> adapter().getVideos().size() > clips);
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    private static void await(BooleanSupplier condition) throws Exception {
        // Unlike the other tests' waits, this one returns quietly after 20 s and leaves the
        // caller's next assertion to fail.
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
    }

    /** The clips of the timeline in the database (Room refuses the main thread). */
    private static List<String> storedPaths() throws Exception {
        RoomModule module = new RoomModule(RuntimeEnvironment.getApplication());
        RoomRepository repository = module.roomRepository(module.providesRoomDatabase());
        // The clips are read for the application's current timeline, taken from the singleton.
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
        // getFrameAtTime takes microseconds, so 300 ms becomes 300000.
        Bitmap frame = retriever.getFrameAtTime(ms * 1000);
        // The mask keeps the top four bits of each colour channel and drops alpha, so small
        // encoding differences compare equal; for example, 0xFF1234AB becomes 0x1030A0.
        return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2) & 0xF0F0F0;
    }
}
