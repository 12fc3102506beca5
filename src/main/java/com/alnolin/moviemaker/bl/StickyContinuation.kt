/*
 * Wraps a continuation so that resuming it also removes it from its presenter's waiting list.
 */
package com.alnolin.moviemaker.bl

import com.alnolin.moviemaker.base.BasePresenter
import kotlin.coroutines.Continuation

/**
 * A continuation that waits in its presenter until a view is ready, surviving view re-creation;
 * once resumed it leaves the presenter.
 */
class StickyContinuation<T>(private val continuation: Continuation<T>,
                            private val presenter: BasePresenter<*>) : Continuation<T> by continuation {

    override fun resumeWith(result: Result<T>) {
        // It is removed before resuming, so the waiting list no longer holds it when the resumed
        // code runs.
        presenter.removeStickyContinuation(this)
        continuation.resumeWith(result)
    }
}
