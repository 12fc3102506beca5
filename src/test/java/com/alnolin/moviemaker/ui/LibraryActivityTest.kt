/*
 * Checks the library screen against movies written straight into its Room database: rows listed
 * newest first, playback on tap, deletion by long press and a confirm dialog, and copying an
 * approved movie to the public Movies folder once storage permission is granted. movie() inserts
 * rows on a worker thread. open() starts the screen and pumps the main looper until the expected
 * rows are bound, and until() keeps pumping while background work finishes. The last test checks
 * that recycled rows drop the marks of the movie they showed before.
 */
package com.alnolin.moviemaker.ui

import android.Manifest
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import com.alnolin.moviemaker.bl.LibraryPresenter
import com.alnolin.moviemaker.manager.CoroutinesManager
import com.alnolin.moviemaker.model.VideoStatus
import com.alnolin.moviemaker.model.table.Timeline
import com.alnolin.moviemaker.thelegomovie2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.squareup.picasso.PicassoProvider
import java.io.File
import java.time.Duration
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class LibraryActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val repository = LibraryPresenter(CoroutinesManager()).roomRepository

    /** The database refuses the main thread. */
    private fun <T> io(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * The movie file and its thumbnail both hold the movie's name as text, which the download test
     * reads back from the copy; the timeline is marked merged and inserted before it is returned.
     */
    private fun movie(name: String, status: VideoStatus = VideoStatus.DEFAULT) = Timeline(0L).also {
        it.path = File(app.filesDir, name).apply { writeText(name) }.path
        it.thumbnailPath = File(app.filesDir, "$name.png").apply { writeText(name) }.path
        it.isMergedDone = true
        it.status = status
        io { repository.insertOrReplaceTimeline(it) }
    }

    /**
     * Each round moves the main looper's clock 10 ms and runs what falls due, then sleeps so
     * worker threads progress; after 60 s, check throws IllegalStateException.
     */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private fun open(count: Int): Pair<LibraryActivity, RecyclerView> {
        // Picasso takes its context from this provider, so the provider is set up before the
        // screen loads thumbnails.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(LibraryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // A matching count is not enough: row 0 must also be bound, because callers click it
        // straight away.
        until { list.adapter!!.itemCount == count && list.findViewHolderForAdapterPosition(0) != null }
        return activity to list
    }

    /** Long press on the row, its delete target, yes in the dialog. */
    private fun delete(activity: LibraryActivity, list: RecyclerView, position: Int) {
        list.findViewHolderForAdapterPosition(position)!!.itemView.performLongClick()
        activity.findViewById<FrameLayout>(R.id.waitingForDeleteOverlay).getChildAt(1).performClick()
        // The dialog appears only after the looper runs, so the lookup waits for its tag.
        until { activity.supportFragmentManager.findFragmentByTag("DELETE_MOVIE") != null }
        (activity.supportFragmentManager.findFragmentByTag("DELETE_MOVIE") as DialogFragment).view!!
            .findViewById<View>(R.id.btnPositive).performClick()
    }

    @Test
    fun listsNewestFirstPlaysAndDeletesByLongPress() {
        movie("first.mp4")
        // Inserted last, second is expected in row 0, and it is the movie played and then deleted.
        val second = movie("second.mp4")
        val (activity, list) = open(2)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The play request carries the paths as a list of Uris under video_path, and the first
        // entry must be the tapped movie.
        val played = shadowOf(activity).nextStartedActivity.getParcelableArrayListExtra<Uri>("video_path")!!
        assertEquals(second.path, played[0].toString())

        delete(activity, list, 0)
        // Deleting removes the row, the file and the database entry, and hides the delete overlay.
        until { list.adapter!!.itemCount == 1 && !File(second.path).exists() }
        assertNull(io { repository.retrieveTimelineFromPath(second.path) })
        assertEquals(View.GONE, activity.findViewById<FrameLayout>(R.id.waitingForDeleteOverlay).visibility)
    }

    @Test
    fun downloadAsksForStorageThenCopiesTheMovie() {
        val movie = movie("approved.mp4", VideoStatus.APPROVED)
        val (activity, list) = open(1)
        val download = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btDownload) }

        download().performClick()
        // Without the permission the first tap only requests it, with request code 1002, and the
        // button comes back.
        assertEquals(1002, shadowOf(activity).lastRequestedPermission.requestCode)
        until { download().visibility == View.VISIBLE }

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        download().performClick()
        val copy = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "approved.mp4")
        // The copy keeps the file name, and its text shows that it came from the file that movie()
        // wrote.
        until { copy.exists() && download().visibility == View.VISIBLE }
        assertEquals("approved.mp4", copy.readText())
        assertFalse(movie.path == copy.path)
    }

    @Test
    fun aRowReboundToAnotherMovieShowsOnlyThatMoviesMarks() {
        movie("rejected.mp4", VideoStatus.REJECTED)
        movie("approved.mp4", VideoStatus.APPROVED)
        movie("newest.mp4", VideoStatus.APPROVED)
        val (activity, list) = open(3)
        // Gives the visibility of the view with the given id inside the row bound at the given
        // position.
        val mark = { position: Int, id: Int -> list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).visibility }

        // deleting the newest moves the two others up a row each: the rejected movie into the row that showed an approved one
        delete(activity, list, 0)
        // Row 1 now holds the rejected movie, so its rejected mark shows and its moderation mark
        // must not.
        until { list.adapter!!.itemCount == 2 && list.findViewHolderForAdapterPosition(1) != null && mark(1, R.id.chRejected) == View.VISIBLE }
        assertFalse(mark(1, R.id.chModeration) == View.VISIBLE)

        // deleting the rejected movie, then downloading the approved one, whose row in download mode is laid out
        // (before the copy ends) from the row the rejected movie left
        delete(activity, list, 1)
        // Waits until only one row view is attached to the list, not just one item in the adapter.
        until { list.adapter!!.itemCount == 1 && list.childCount == 1 }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btDownload).performClick()
        // A layout pass at the list's current size right after the tap lets the row be checked in
        // download mode before the copy ends.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        // During the download the row shows progress and no rejected mark.
        assertEquals(View.VISIBLE, mark(0, R.id.downloadProgress))
        assertFalse(mark(0, R.id.chRejected) == View.VISIBLE)
        val copy = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "approved.mp4")
        // The test ends only once the copy exists and the download button is back, so no copy is
        // left running.
        until { copy.exists() && mark(0, R.id.btDownload) == View.VISIBLE }
    }
}
