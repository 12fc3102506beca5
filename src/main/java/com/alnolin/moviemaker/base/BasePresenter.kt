/*
 * Lets a view attach to a presenter along with its lifecycle, and lets a continuation waiting for
 * that view be withdrawn.
 */
package com.alnolin.moviemaker.base

import android.arch.lifecycle.Lifecycle
import com.alnolin.moviemaker.bl.StickyContinuation

/**
 * A presenter bound to one view at a time; the view's lifecycle tells it when the view can be used.
 */
interface BasePresenter<V : BaseView> {
    fun attachView(view: V, viewLifecycle: Lifecycle)

    fun removeStickyContinuation(continuation: StickyContinuation<*>): Boolean
}
