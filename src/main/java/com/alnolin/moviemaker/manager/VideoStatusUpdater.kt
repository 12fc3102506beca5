/*
 * Keeps the stored status of the user's finalised, still-waiting timelines in step with the video
 * feed service. start launches a loop that calls update at once and then every three minutes,
 * waiting while the app is in the background. update first asks the service to delete timelines
 * marked TO_BE_DELETED, then fetches the user's videos and passes them to updateVideoStatuses.
 * That method saves changed statuses and broadcasts the changed ids locally. The service's
 * callbacks are wrapped in suspendCoroutine, so each call finishes before the next step starts.
 */
package com.alnolin.moviemaker.manager

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ProcessLifecycleOwner
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager
import com.alnolin.moviemaker.bl.RoomRepository
import com.alnolin.moviemaker.legoid.LegoIdUserWrapper
import com.alnolin.moviemaker.model.VideoStatus
import com.alnolin.moviemaker.model.VideoStatusConverters
import com.alnolin.moviemaker.model.poko.VideoResponse
import com.alnolin.moviemaker.model.table.Timeline
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class VideoStatusUpdater(private val roomRepository : RoomRepository, private val feedService: VideoFeedService, private val legoIdUser : LiveData<LegoIdUserWrapper>) {

    companion object {
        /**
         * 3 × 60 × 1000 = 180000 ms, so three minutes pass between polls.
         */
        const val UPDATE_INTERVAL = 3L * 60L * 1000L
        const val VIDEO_CHANGED_VIDEOS_KEY = "idsOfChangedVideos"
        const val VIDEO_STATUS_UPDATED_ACTION = "video-status-updated"
    }

    private var currentJob: Job? = null

    /**
     * Read on each check. A process state of STARTED or RESUMED counts as foreground.
     */
    private val appIsInForeground: Boolean
        get() {
            val lifecycle = ProcessLifecycleOwner.get().lifecycle
            return lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        }

    private fun updateVideoStatuses(incomingVideos : List<VideoResponse>, pendingVideos : List<Timeline>){
        var idOfVideosChanged = arrayListOf<String>()
        for (poko in incomingVideos) {
            val videoId = poko.id ?: continue
            val posterState = poko.status ?: continue

            // Only videos in the pending list are touched. A returned video whose timeline is no
            // longer waiting keeps its stored status.
            if (!pendingVideos.any { it.videoPublicId == videoId }) continue

            val timeline = roomRepository.retrieveTimelineFromId(videoId) ?: continue

            // Compares the stored status's raw string with the incoming string. Only differing
            // entries are saved and reported.
            if (timeline.status.value != posterState) {
                Timber.i("Video ${timeline.path} went from ${timeline.status} to $posterState")

                timeline.status = VideoStatusConverters.stringToStatus(posterState)

                roomRepository.updateTimeline(timeline)
                idOfVideosChanged.add(videoId)
            }
        }

        // At most one broadcast per update, sent only when something changed. It carries the list
        // of changed ids.
        if (idOfVideosChanged.size > 0){
            val intent = Intent(VIDEO_STATUS_UPDATED_ACTION)
            intent.putExtra(VIDEO_CHANGED_VIDEOS_KEY, idOfVideosChanged)
            LocalBroadcastManager.getInstance(ApplicationState.instance).sendBroadcast(intent)
        }
    }

    suspend fun update() {
        // A null user value, or one that is not authorized, skips the whole update.
        if (legoIdUser.value?.isAuthorized() != true) return

        val myVideos = roomRepository.retrieveFinalisedTimelines().filter({ it.videoPublicId != null && it.status.isWaitingStatus() })

        // Deletions are drawn only from timelines that have a public id and a waiting status.
        val myVideosToBeDeleted = myVideos.filter({ it.status == VideoStatus.TO_BE_DELETED })

        for (timeline in myVideosToBeDeleted){
            // Each deletion is awaited before the next one starts. The error callback also
            // resumes, leaving the status as TO_BE_DELETED so the next update tries again.
            suspendCoroutine { continuation ->
                timeline.videoPublicId?.let { videoId ->
                    feedService.deleteMyVideo(videoId, {
                        timeline.status = VideoStatus.DELETED
                        roomRepository.updateTimeline(timeline)
                        continuation.resume(Unit)
                    }, { error ->
                        Timber.e("Error while updating video statuses: $error")
                        continuation.resume(Unit)
                    })
                }
            }
        }


        if (myVideos.count() > 0) {
            Timber.i("There was ${myVideos.count()} video(s) pending. Getting new status..")

            // Requests page 1 with 400 items. If the request fails, the callback still resumes,
            // and statuses stay as they were until the next poll.
            suspendCoroutine { continuation ->
                feedService.getMyVideos( 1, 400, { allVideoPokos, _ ->
                    updateVideoStatuses(allVideoPokos, myVideos)
                    continuation.resume(Unit)
                }, { error ->
                    Timber.e("Error while updating video statuses: $error")
                    continuation.resume(Unit)
                })
            }
        }
    }

    fun start() {
        // Cancels any running loop first, so repeated calls leave a single loop.
        stop()
        currentJob = GlobalScope.launch {
            update()
            while (true) {
                delay(UPDATE_INTERVAL)

                // Wait until the app is back in the foreground before updating again
                while (!appIsInForeground) {
                    yield()
                }
                update()
            }
        }
    }

    fun stop() {
        // The job is cancelled but not cleared, so a later start cancels it again.
        currentJob?.cancel()
    }
}
