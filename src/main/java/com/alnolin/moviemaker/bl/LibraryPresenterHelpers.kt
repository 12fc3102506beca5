package com.alnolin.moviemaker.bl

import com.alnolin.moviemaker.model.table.Timeline
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * The library's order: the newest movie (the highest id) first.
 */
class FinalisedVideosSortComparator : Comparator<Timeline> {
    override fun compare(first: Timeline, second: Timeline): Int = second.id.compareTo(first.id)
}

/**
 * Movies refreshed by video id keep the library's order.
 */
class AsyncVideosSortComparator : Comparator<Timeline> by FinalisedVideosSortComparator()

/**
 * Catch block of deleting a movie from the library: logs what failed.
 */
class DeleteVideoWithPathErrorHandler : suspend (CoroutineScope, Throwable) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, error: Throwable) = Timber.e(error, "Deleting the movie failed")
}
