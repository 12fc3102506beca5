/*
 * Exercises the app's network services against a local server: uploads through sharing, the video
 * status updater, the paged public feed, reports through the report screen, and the effect
 * downloader. Before each test an app config points the effect, video and moderation endpoints at
 * that server and the SDK is initialised again; after each test the server stops. Helpers make
 * movie files, insert timelines, sign in by calling the server's authorize and token endpoints
 * directly, and wait on the main looper. share collects every status and error that ShareService
 * reports, and keeps the last video id in lastId for later assertions.
 */
package com.alnolin.moviemaker.manager

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.support.v4.content.LocalBroadcastManager
import android.view.View
import com.alnolin.moviemaker.di.RoomModule
import com.alnolin.moviemaker.di.VideoAPIModule
import com.alnolin.moviemaker.legoid.LegoIdUserWrapper
import com.alnolin.moviemaker.model.EffectType
import com.alnolin.moviemaker.model.VideoStatus
import com.alnolin.moviemaker.model.table.Timeline
import com.alnolin.moviemaker.thelegomovie2.R
import com.alnolin.moviemaker.ui.ReportActivity
import com.alnolin.moviemaker.util.PreferencesHelper
import com.alnolin.sdk.core.LEGOSDK
import com.alnolin.sdk.legoid.AuthStateManager
import com.alnolin.sdk.legoid.LegoId
import com.alnolin.sdk.legoid.LegoIdUser
import com.alnolin.stubs.services.Services
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Sharing, the status updater, the feed, reporting and new effects, against the services stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {
    private val app = RuntimeEnvironment.getApplication()
    private val services = Services.start(0)
    /**
     * Built the way the app builds it, through RoomModule, and used only inside IO dispatchers
     * because Room refuses the main thread.
     */
    private val repository = RoomModule(app).run { roomRepository(providesRoomDatabase()) }

    @Before
    fun pointTheAppAtTheServices() {
        val url = services.baseUrl() + "/"
        File(app.getExternalFilesDir(null), "appconfig.json").writeText("""{"configuration": {"@name": "test",
            "@version": "1", "@contentlanguage": "en-US", "experience": "test", "minimumversion": "1.0.0",
            "killswitch": "0", "tracking": "0", "endpoints": {"effectservice": "$url", "videoservice": "$url",
            "moderationservice": "$url"}}}""")
        // Initialised after the file is written, so the SDK takes this test's endpoints.
        LEGOSDK.init(app)
    }

    @After
    fun stop() = services.stop()

    @Test
    fun sharingTakesThreeStepsAndEndsAtTheFirstFailure() {
        val share = ShareService(VideoAPIModule.getVideoApi(LegoId.instance))
        val movie = movie("movie.mp4", 3000)
        val other = movie("other.mp4", 1000)
        signIn()
        // Of the three steps, initialize and finalize each report a status, while the upload
        // between them adds none when it succeeds.
        assertEquals(listOf("Initialized", "Finalized"), share(share, movie))
        assertEquals("Finalized", services.video.status(lastId))
        // The server holds exactly the file's bytes, so the whole file was uploaded.
        assertArrayEquals(movie.readBytes(), services.video.bytes(lastId))
        share(share, other)
        // A second share moves lastId on, and the stored bytes now match the other file.
        assertArrayEquals(other.readBytes(), services.video.bytes(lastId))

        // A missing file fails before any status is reported, so the error is the only entry.
        assertTrue(share(share, File("/nowhere.mp4")).single().startsWith("Could not load video"))
        // The hook runs right after Initialized and rejects the video on the server, so the upload
        // gets 409 and finalize is never tried.
        assertEquals(listOf("Initialized", "Failed upload request with status code: 409"),
            share(share, movie) { services.video.moderate(it, "Rejected") })
        // A zero-byte file gets through upload, but its finalize gets 409.
        assertEquals(listOf("Initialized", "Failed finalize request with status code: 409"), share(share, movie("empty.mp4", 0)))
        // An empty AuthState drops the session, so the very first request is refused with 401.
        AuthStateManager.getInstance(app).replace(AuthState())
        assertEquals(listOf("Failed initialize request with status code: 401"), share(share, movie))
        // an unreachable service is reported as a failure too
        services.stop()
        // When no connection can be made, only one entry, the error, is reported.
        assertEquals(1, share(share, movie).size)
    }

    @Test
    fun theStatusUpdaterMovesSharedVideosOnAndSendsCancelledOnes() {
        val api = VideoAPIModule.getVideoApi(LegoId.instance)
        signIn()
        share(ShareService(api), movie("movie.mp4", 1000))
        // lastId holds the id from the share just made, so each timeline is linked to its own
        // uploaded video.
        val shared = timeline("movie.mp4", lastId, VideoStatus.FINALIZED)
        share(ShareService(api), movie("cancelled.mp4", 1000))
        // After update, this timeline's video is gone from the server and the timeline is marked
        // DELETED locally.
        val cancelled = timeline("cancelled.mp4", lastId, VideoStatus.TO_BE_DELETED)
        val user = MutableLiveData<LegoIdUserWrapper>()
        // A signed-in user whose subject is a random UUID.
        user.value = LegoIdUserWrapper(LegoIdUser(JSONObject("{\"sub\": \"${java.util.UUID.randomUUID()}\"}"), true))
        val updater = VideoStatusUpdater(repository, VideoFeedService(api), user)
        val changed = mutableListOf<String>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Collects the ids in each broadcast's list of changed videos.
                changed += intent.getStringArrayListExtra(VideoStatusUpdater.VIDEO_CHANGED_VIDEOS_KEY)!!
            }
        }, IntentFilter(VideoStatusUpdater.VIDEO_STATUS_UPDATED_ACTION))

        runBlocking(Dispatchers.IO) { updater.update() }
        // The local broadcast is delivered on the main looper, so the looper is idled before
        // changed is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(services.video.status(cancelled))
        assertEquals(VideoStatus.DELETED, runBlocking(Dispatchers.IO) { repository.retrieveTimelineFromId(cancelled)!!.status })
        // One update moves the shared video from FINALIZED to IN_MODERATION, and the second update
        // below reads APPROVED.
        assertEquals(VideoStatus.IN_MODERATION, runBlocking(Dispatchers.IO) { repository.retrieveTimelineFromId(shared)!!.status })
        // Only the shared video is announced; the deleted one is not in the broadcast.
        assertEquals(listOf(shared), changed)
        runBlocking(Dispatchers.IO) { updater.update() }
        assertEquals(VideoStatus.APPROVED, runBlocking(Dispatchers.IO) { repository.retrieveTimelineFromId(shared)!!.status })
        // with the service unreachable, the updater's requests end at their error listeners
        services.stop()
        val errors = mutableListOf<String>()
        runBlocking {
            // join waits for each request's job, so errors is filled before the assertion.
            VideoFeedService(api).getMyVideos(1, 400, { _, _ -> }, { errors += it }).join()
            VideoFeedService(api).deleteMyVideo(shared, {}, { errors += it }).join()
        }
        assertEquals(2, errors.size)
    }

    @Test
    fun theFeedFollowsNextPageUrlToTheLastPage() {
        // Three videos by another user, one byte each; ids keeps the order in which they were
        // published.
        val ids = (1..3).map { services.video.publish("someone", byteArrayOf(it.toByte())) }
        val feed = VideoFeedService(VideoAPIModule.getVideoApi(LegoId.instance))
        val pages = mutableListOf<Pair<List<String?>, String>>()
        // An empty next url asks for the first page, and the loop ends when a page returns an
        // empty next url.
        var next = ""
        do {
            runBlocking {
                feed.getPublicFeed(next, page = 1, limit = 2, successListener = { videos, url ->
                    pages += videos.map { it.id } to url
                    next = url
                }, failureListener = {}).join()
            }
        } while (next.isNotEmpty())
        // Newest first with two per page: the first page holds the third and second ids, and the
        // last page holds the first.
        assertEquals(listOf(ids.reversed().take(2), ids.take(1)), pages.map { it.first })
    }

    @Test
    fun aReportReachesTheModerationServiceWithItsReason() {
        val id = services.video.publish("someone", byteArrayOf(1))
        assertTrue(report(id))
        val recorded = services.moderation.reports().single()
        // The third report item sends the violent reason string, together with the video id and
        // the type Video.
        assertEquals(listOf(id, app.getString(R.string.report_reason_violent), "Video"),
            listOf(recorded["videoId"], recorded["reason"], recorded["type"]))
        // For an unknown id the screen still finishes, but it reports no success.
        assertFalse(report("no-such-video"))
        // an unreachable service is a failed report too
        services.stop()
        assertFalse(report(id))
    }

    @Test
    fun anEffectAddedToTheServiceIsDownloadedUnpackedAndStored() {
        // Stops the app's own downloader, so the updater below is the only one fetching these
        // effects during the test.
        ApplicationState.instance.applicationComponent.effectDownloader().stop()
        services.effects.add("boing", "sounds")
        services.effects.add("sparkle", "animations")
        val updater = DownloadEffectsUpdater(VideoAPIModule.getEffectsApi(), repository)
        // The updater needs a context, set here directly before update runs.
        updater.context = app
        runBlocking(Dispatchers.IO) { updater.update() }
        val effects = runBlocking(Dispatchers.IO) { repository.retrieveAllEffects() }.associateBy { it.key }
        assertEquals(EffectType.SOUNDS, effects.getValue("boing").type)
        assertEquals("boing.wav", File(effects.getValue("boing").path).name)
        // The sparkle animation unpacks into three frame files whose names start with sparkle_.
        assertEquals(3, File(effects.getValue("sparkle").path).list { _, name -> name.startsWith("sparkle_") }!!.size)
        // The effects_timestamp preference is set to the lastModified of sparkle, the last effect
        // added to the server.
        assertEquals(effects.getValue("sparkle").lastModified, PreferencesHelper.getPreferences(app).getString("effects_timestamp", null))
    }

    /**
     * Id of the video most recently reported by share; a test reads it right after the share it
     * needs.
     */
    private var lastId = ""

    /** Reports the video for the third reason on the report screen; whether the screen says it was taken. */
    private fun report(videoId: String): Boolean {
        // getActivityIntent puts the video id into the intent that starts the screen.
        val report = Robolectric.buildActivity(ReportActivity::class.java, ReportActivity.getActivityIntent(app, videoId)).setup().get()
        report.findViewById<View>(R.id.reportItemThree).performClick()
        report.findViewById<View>(R.id.reportScreenReportButton).performClick()
        await { report.isFinishing }
        // In every case tested the screen finishes with RESULT_OK, so whether the report was taken
        // shows only in the extra.
        assertEquals(Activity.RESULT_OK, shadowOf(report).resultCode)
        return shadowOf(report).resultIntent.getBooleanExtra(ReportActivity.REPORT_SUCCESS_EXTRA, false)
    }

    /** Shares the file; what ShareService reported: the statuses reached, or the error. */
    private fun share(service: ShareService, file: File, afterInitialize: (String) -> Unit = {}): List<String> {
        val events = mutableListOf<String>()
        runBlocking {
            // Each status is added as its text, such as Initialized, and the failure listener adds
            // its message, so an error is always the last entry.
            service.shareVideo(file.path, { id, status ->
                events += status.value
                lastId = id
                // The hook runs only once the video is initialized, with the new id, so a test can
                // change that video on the server before the upload.
                if (status == VideoStatus.INITIALIZED) afterInitialize(id)
            }, { events += it }).join()
        }
        return events
    }

    /**
     * Byte i of the file holds i cut to 8 bits, so files of different sizes also differ in
     * content.
     */
    private fun movie(name: String, size: Int) = File(app.filesDir, name).apply { writeBytes(ByteArray(size) { it.toByte() }) }

    /**
     * Returns the video id so that a test can keep it and look the timeline up later.
     */
    private fun timeline(name: String, videoId: String, status: VideoStatus): String = runBlocking(Dispatchers.IO) {
        repository.insertOrReplaceTimeline(Timeline(0L).apply {
            path = File(app.filesDir, name).path
            isMergedDone = true
            videoPublicId = videoId
            this.status = status
        })
        videoId
    }

    /** Signs in at the sign-in stand-in (authorize, token) and keeps the session as the sign-in SDK does. */
    private fun signIn() {
        val provider = services.baseUrl() + "/legoid"
        val redirect = "app:/signed-in"
        val authorize = URL("$provider/authorize?client_id=app&response_type=code&redirect_uri=$redirect&state=s")
            .openConnection() as HttpURLConnection
        // Redirects are not followed, so the Location header carrying the authorization code can
        // be read.
        authorize.instanceFollowRedirects = false
        val code = Uri.parse(authorize.getHeaderField("Location")).getQueryParameter("code")
        val token = URL("$provider/token").openConnection() as HttpURLConnection
        token.doOutput = true
        // Exchanges the code for tokens with a form body, sending the same redirect uri as the
        // authorize request.
        token.outputStream.use { it.write("grant_type=authorization_code&code=$code&redirect_uri=$redirect".toByteArray()) }
        val accessToken = JSONObject(token.inputStream.reader().readText()).getString("access_token")
        val request = AuthorizationRequest.Builder(AuthorizationServiceConfiguration(Uri.parse("$provider/authorize"),
            Uri.parse("$provider/token")), "app", "code", Uri.parse(redirect)).build()
        // Builds an AppAuth state from a response that holds only the access token and stores it
        // in the SDK's AuthStateManager; replacing it with an empty AuthState is what later yields
        // the 401.
        AuthStateManager.getInstance(app).replace(AuthState(AuthorizationResponse.Builder(request).setAccessToken(accessToken).build(), null))
    }

    /**
     * Polls every 10 ms for up to 60 seconds, idling the main looper each round, and fails with
     * "timed out" once the deadline passes while done is still false.
     */
    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 60_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
