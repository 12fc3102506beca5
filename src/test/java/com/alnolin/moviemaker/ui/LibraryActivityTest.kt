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

    private fun movie(name: String, status: VideoStatus = VideoStatus.DEFAULT) = Timeline(0L).also {
        it.path = File(app.filesDir, name).apply { writeText(name) }.path
        it.thumbnailPath = it.path
        it.isMergedDone = true
        it.status = status
        io { repository.insertOrReplaceTimeline(it) }
    }

    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
    }

    private fun open(count: Int): Pair<LibraryActivity, RecyclerView> {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        val activity = Robolectric.buildActivity(LibraryActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        until { list.adapter!!.itemCount == count && list.findViewHolderForAdapterPosition(0) != null }
        return activity to list
    }

    @Test
    fun listsNewestFirstPlaysAndDeletesByLongPress() {
        movie("first.mp4")
        val second = movie("second.mp4")
        val (activity, list) = open(2)

        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val played = shadowOf(activity).nextStartedActivity.getParcelableArrayListExtra<Uri>("video_path")!!
        assertEquals(second.path, played[0].toString())

        list.findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
        val overlay = activity.findViewById<FrameLayout>(R.id.waitingForDeleteOverlay)
        overlay.getChildAt(1).performClick()
        until { activity.supportFragmentManager.findFragmentByTag("DELETE_MOVIE") != null }
        (activity.supportFragmentManager.findFragmentByTag("DELETE_MOVIE") as DialogFragment).view!!
            .findViewById<View>(R.id.btnPositive).performClick()
        until { list.adapter!!.itemCount == 1 && !File(second.path).exists() }
        assertNull(io { repository.retrieveTimelineFromPath(second.path) })
        assertEquals(View.GONE, overlay.visibility)
    }

    @Test
    fun downloadAsksForStorageThenCopiesTheMovie() {
        val movie = movie("approved.mp4", VideoStatus.APPROVED)
        val (activity, list) = open(1)
        val download = { list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btDownload) }

        download().performClick()
        assertEquals(1002, shadowOf(activity).lastRequestedPermission.requestCode)
        until { download().visibility == View.VISIBLE }

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        download().performClick()
        val copy = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "approved.mp4")
        until { copy.exists() && download().visibility == View.VISIBLE }
        assertEquals("approved.mp4", copy.readText())
        assertFalse(movie.path == copy.path)
    }
}
