/*
 * Turns a failed service call into an error log. Each handler class fixes its message, and every
 * handler fits where a suspending (scope, error) catch block is expected.
 */
package com.alnolin.moviemaker.bl

import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Catch blocks of LibraryPresenter's calls (share, delete, cancel, feed pages): each logs what
 * failed.
 */
open class ServiceErrorHandler(private val what: String) : suspend (CoroutineScope, Throwable) -> Unit {
    /**
     * Logs the throwable with its stack trace under the fixed message; nothing is rethrown.
     */
    override suspend fun invoke(scope: CoroutineScope, error: Throwable) = Timber.e(error, what)
}

class UploadErrorHandler : ServiceErrorHandler("Sharing the video failed")

class DeleteVideoWithPathErrorHandler : ServiceErrorHandler("Deleting the movie failed")

class DeleteFromBackendErrorHandler : ServiceErrorHandler("Deleting the video from the service failed")

class FeedErrorHandler : ServiceErrorHandler("Loading the feed failed")

class NextFeedErrorHandler : ServiceErrorHandler("Loading the next feed page failed")

/** The video service refused a deletion: logged, the row keeps its state. */
object DeleteRequestFailureHandler : (String) -> Unit {
    /**
     * The service's message is appended after the colon.
     */
    override fun invoke(message: String) = Timber.e("Deleting the video from the service failed: $message")
}
