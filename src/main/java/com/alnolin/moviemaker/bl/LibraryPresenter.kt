/*
 * Drives the library screen: it reads and updates Timeline rows through roomRepository, uploads
 * local videos through shareService, pages the public feed through feedService, and passes each
 * result to the view on the UI coroutine. The injected fields are lateinit, so
 * onInjectDependencies must run before any other method touches them. The only mutable state is
 * nextPageUrl. Each successful feed call replaces it, and getNextFeedVideos reads it. Upload and
 * delete share the TO_BE_DELETED status: once a row is marked with it, later upload callbacks
 * leave its status alone.
 */
package com.alnolin.moviemaker.bl

import android.net.Uri
import com.alnolin.moviemaker.base.BasePresenterImpl
import com.alnolin.moviemaker.di.LibraryModule
import com.alnolin.moviemaker.injection.LibraryComponent
import com.alnolin.moviemaker.manager.ApplicationState
import com.alnolin.moviemaker.manager.CoroutinesManager
import com.alnolin.moviemaker.manager.VideoFeedService
import com.alnolin.moviemaker.manager.ShareService
import com.alnolin.moviemaker.model.VideoStatus
import com.alnolin.moviemaker.model.table.Timeline
import com.alnolin.moviemaker.util.MediaUtils
import com.alnolin.moviemaker.view.LibraryView
import timber.log.Timber
import java.io.File
import javax.inject.Inject

class LibraryPresenter(coroutinesManager: CoroutinesManager) : BasePresenterImpl<LibraryView>(coroutinesManager) {
    @Inject
    internal lateinit var roomRepository: RoomRepository
    @Inject
    internal lateinit var shareService: ShareService
    @Inject
    internal lateinit var feedService: VideoFeedService

    /**
     * Empty until a feed page succeeds; while it is empty, getNextFeedVideos does nothing.
     */
    private var nextPageUrl: String = ""


    override fun onInjectDependencies() {
        // If applicationComponent is null, injection is skipped and the lateinit fields stay
        // unset, so the first access to one of them throws.
        val libraryComponent: LibraryComponent? = ApplicationState.instance.applicationComponent?.libraryComponent(LibraryModule())

        libraryComponent?.inject(this)
    }

    /**
     * Sets the row found by path to INITIALIZED and clears videoPublicId. If no row matches,
     * nothing changes. uploadVideo calls it before sharing.
     */
    suspend fun updateTimelineToFinalized(path: String): Unit = asyncAwait{
        roomRepository.retrieveTimelineFromPath(path)?.let {
            it.status = VideoStatus.INITIALIZED
            it.videoPublicId = null
            roomRepository.updateTimeline(it)
        }
    }

    suspend fun changeVideoStatus(videoId:String, videoStatus:VideoStatus): Unit = asyncAwait{
        roomRepository.retrieveTimelineFromId(videoId)?.let {
            it.status = videoStatus
            roomRepository.updateTimeline(it)
        }
    }

    suspend fun getAsyncVideos(ids: List<String>): List<Timeline>? = asyncAwait {
        // Timelines are fetched by their video ids and sorted with AsyncVideosSortComparator
        // before they are returned.
        roomRepository.retrieveTimelinesByVideoId(ids).sortedWith(AsyncVideosSortComparator())
    }

    suspend fun getAsyncVideos(): List<Timeline>? = asyncAwait {
        roomRepository.retrieveFinalisedTimelines().sortedWith(FinalisedVideosSortComparator())
    }



    fun getFeedVideos(pageNumber: Int, pageSize: Int) = launchOnUITryCatch(
        {
            feedService.getPublicFeed(page = pageNumber, limit = pageSize, successListener = { videos, url ->
                launchOnUI {
                    // Done inside launchOnUI so that both the stored URL and the view are updated
                    // from the UI coroutine.
                    nextPageUrl = url
                    awaitView().showFeedVideos(videos)
                }
            }, failureListener = {
                launchOnUI { awaitView().showFeedError(true) }
            })
        }, FeedErrorHandler()
    )

    fun uploadVideo(path: Uri) = launchOnUITryCatch(
        {
            updateTimelineToFinalized(path.toString())
            // The local path string is the key that finds the row again in both callbacks.
            shareService.shareVideo(localPath = path.toString(), onSuccess = { videoId, videoStatus ->
                roomRepository.retrieveTimelineFromPath(path.toString())?.let {
                    it.videoPublicId = videoId
                    // A row marked TO_BE_DELETED while the upload ran keeps that status, but it
                    // still gets the backend id.
                    if(it.status != VideoStatus.TO_BE_DELETED) {
                        it.status = videoStatus
                    }
                    roomRepository.updateTimeline(it)
                    launchOnUI {
                        awaitView().run {
                            // The view gets onVideoUploaded only when the backend reports
                            // INITIALIZED. Otherwise it gets onVideoUploadStatus with the error
                            // flag false and the row's current status, which can be TO_BE_DELETED.
                            if (videoStatus == VideoStatus.INITIALIZED) onVideoUploaded(path.toString(), videoId) else onVideoUploadStatus(path.toString(), false, videoId, it.status)
                        }
                    }
                }

            }, onError = {
                val timeline = roomRepository.retrieveTimelineFromPath(path.toString())
                timeline?.let {
                    // A row already marked for deletion is left untouched. Any other row goes back
                    // to DEFAULT and keeps the id initialize gave it, if any.
                    if(it.status != VideoStatus.TO_BE_DELETED) {
                        it.status = VideoStatus.DEFAULT
                        roomRepository.updateTimeline(it)
                    }
                }
                launchOnUI {
                    // The view always gets the error flag true and DEFAULT here, even when the row
                    // kept TO_BE_DELETED.
                    awaitView().onVideoUploadStatus(
                        path.toString(),
                        true,
                        timeline?.videoPublicId,
                        VideoStatus.DEFAULT
                    )
                }
            })
        },
        UploadErrorHandler()
    )


    fun deleteVideoWithPath(path: String) = launchOnUITryCatch(
        {
            // Declared outside asyncAwait so that the backend delete below can still read the
            // row's videoPublicId after the row has been removed.
            var timeline: Timeline? = null
            val result = asyncAwait {
                timeline = roomRepository.retrieveTimelineFromPath(path)
                timeline?.thumbnailPath?.let {
                    File(it).delete()
                }
                roomRepository.deleteTimelineByPath(path)
                // result is whatever File.delete returns for the video file; the thumbnail and the
                // database row are removed first.
                File(path).delete()
            }
            // Runs even when the local file delete failed. changeStatus stays false because the
            // row no longer exists.
            timeline?.videoPublicId?.let(::deleteVideoFromBackend)
            if (!result) return@launchOnUITryCatch
            // Reached only when the local file was actually deleted.
            awaitView().onVideoRemoved()
        },
        DeleteVideoWithPathErrorHandler()
    )


    fun deleteVideoFromBackend(videoId: String, changeStatus: Boolean = false) = launchOnUITryCatch(
        {
            // Marking the row first makes an upload callback that arrives later keep TO_BE_DELETED
            // instead of overwriting it.
            if (changeStatus) {
                changeVideoStatus(videoId, VideoStatus.TO_BE_DELETED)
            }

            feedService.deleteMyVideo(videoId = videoId, listener = {
                launchOnUI {
                    awaitView().onVideoRemoved()
                }

            }, errorListener = DeleteRequestFailureHandler)
        },
        errorHandler = DeleteFromBackendErrorHandler()
    )


    fun getVideosFromLibrary(ids: List<String>) = launchOnUI {
        // A null list ends the coroutine without updating the view.
        val videos = getAsyncVideos(ids) ?: return@launchOnUI
        awaitView().showVideosByIds(videos)
    }

    fun getVideosFromLibrary() = launchOnUI {
        val videos = getAsyncVideos() ?: return@launchOnUI
        awaitView().showVideos(videos)
    }

    fun downloadToExternalStorage(path: String) = launchOnUITryCatch(
        {
            val result = asyncAwait {
                MediaUtils.Companion.saveToExternalStorage(File(path))
            }
            // The flag is true when the returned file does not exist, the same value the failure
            // block passes.
            awaitView().onDownloadResult(path, !result.exists())
        },
        {
            it.message?.let { message -> BasePresenterImpl.ErrorMessage(message) }
            Timber.e(it.message)
            awaitView().onDownloadResult(path, true)
        }
    )


    fun getNextFeedVideos() {
        if(nextPageUrl.isNotEmpty()) {
            launchOnUITryCatch(
                {
                    // Uses the stored URL. Each success replaces it, so an empty URL returned by
                    // the service stops further paging.
                    feedService.getPublicFeed(nextPageUrl, 1, 1, successListener = { videos, url ->
                        launchOnUI {
                            this@LibraryPresenter.nextPageUrl = url
                            awaitView().showFeedVideos(videos)
                        }
                    }, failureListener = {
                        launchOnUI { awaitView().showFeedError(true) }
                    })
                }, NextFeedErrorHandler()
            )
        }
    }
}
