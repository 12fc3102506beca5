/*
 * Fetches paged video lists and deletes videos through VideoAPI, launching each request as a
 * coroutine in GlobalScope on Dispatchers.IO and returning its Job. Results go back only through
 * the caller's success and error callbacks, which therefore run on that IO context rather than the
 * caller's thread. Both feed methods hand their Retrofit response to handleVideoFeedResponse,
 * which yields either the video list with a next-page URL or an error message. Passing that URL
 * back into getPublicFeed continues paging.
 */
package com.alnolin.moviemaker.manager

import com.alnolin.moviemaker.api.VideoAPI
import com.alnolin.moviemaker.config.ServiceValues
import com.alnolin.moviemaker.model.poko.PagedVideoResponse
import com.alnolin.moviemaker.model.poko.VideoResponse
import timber.log.Timber
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Response

class VideoFeedService(private val videoApi: VideoAPI) {

    /**
     * Failures are caught by the try block, so failureListener gets the exception message, or an
     * empty string when the message is null.
     */
    fun getPublicFeed(
        nextPageUrl: String = "",
        page: Int,
        limit: Int,
        successListener: (videos: List<VideoResponse>, nextPageUrl: String) -> Unit,
        failureListener: (message: String) -> Unit
    ) =
        GlobalScope.launch(Dispatchers.IO) {
            logInfo("Retrieving public video feed...")
            try {
                val response =
                    when {
                        // An empty nextPageUrl fetches by page and pageSize; otherwise the
                        // server's URL is followed and page and limit are ignored.
                        nextPageUrl.isEmpty() -> videoApi.fetchPublicFeed(page, limit).await()
                        else -> videoApi.fetchPublicFeedPage(nextPageUrl).await()
                    }
                handleVideoFeedResponse(response, successListener, failureListener)
            } catch (e: Exception) {
                failureListener(e.message ?: "")
            }
        }

    fun getMyVideos(
        page: Int,
        pageSize: Int,
        onSuccess: (videos: List<VideoResponse>, nextPageUrl: String) -> Unit,
        onError: (message: String) -> Unit
    ) =
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> onError(e.message ?: "") }) {
            logInfo("Retrieving my videos...")

            // Culture, experience and tag are read from the shared ServiceValues at the moment the
            // request is built.
            val response =
                videoApi.fetchMyVideos(
                    ServiceValues.culture,
                    ServiceValues.experience,
                    ServiceValues.tag,
                    page = page,
                    pageSize = pageSize
                ).await()
            handleVideoFeedResponse(response, onSuccess, onError)
        }

    fun deleteMyVideo(
        videoId: String,
        listener: (videoId: String) -> Unit,
        errorListener: (message: String) -> Unit
    ) =
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> errorListener(e.message ?: "") }) {
            logInfo("Retrieving public video feed...")
            val response = videoApi.deleteVideo(videoId).await()
            when {
                // The listener receives the same videoId that was passed in, so the caller can
                // tell which delete finished.
                response.isSuccessful -> listener(videoId)
                else -> errorListener("Failed to get video feed, with status code: ${response.code()}")
            }
        }

    private fun handleVideoFeedResponse(
        response: Response<PagedVideoResponse>,
        onSuccess: (videos: List<VideoResponse>, nextPageUrl: String) -> Unit,
        onError: (message: String) -> Unit
    ) {

        // A response that is not successful is reported with its status code, and its body is
        // never read.
        if (response.isSuccessful) {
            val missingError: (String) -> Unit = { onError("Missing $it from video feed request") }
            // A NullPointerException while reading the body or the videos list reports the missing
            // part and returns without calling onSuccess.
            val body = try {
                response.body()
            } catch (e: NullPointerException) {
                missingError("body")
                return
            }
            val videos = try {
                body?.videos
            } catch (e: NullPointerException) {
                missingError("videos")
                return
            }
            // For example, a body with two videos and a null nextPageUrl calls onSuccess with both
            // videos and an empty string. Passing that string back makes getPublicFeed fetch by
            // page instead.
            if (videos != null) {
                onSuccess(videos, body?.nextPageUrl ?: "")
            } else {
                missingError("videos")
            }
        } else {
            onError("Failed to get video feed, with status code: ${response.code()}")
        }
    }

    private fun logInfo(message: String) = Timber.i("[FeedService] $message")
}
