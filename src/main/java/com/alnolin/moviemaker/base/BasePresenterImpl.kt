/*
 * Runs presenter work in coroutines and hands that work the view only when it is usable.
 * attachView stores the view and its lifecycle. Lifecycle events set viewReady, and on resume the
 * waiting continuations are drained into the view. Destroy drops the view while the waiters stay
 * for the next one, and onCleared cancels the coroutine manager.
 */
package com.alnolin.moviemaker.base

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.OnLifecycleEvent
import android.arch.lifecycle.ViewModel
import com.alnolin.moviemaker.bl.StickyContinuation
import com.alnolin.moviemaker.manager.CoroutinesManager
import com.alnolin.moviemaker.util.CoroutinesUtils.Companion.tryCatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * Presenter kept across configuration changes (a ViewModel) that follows its view's lifecycle
 * (events reach it through BasePresenterImpl_LifecycleAdapter). Work reaches the view through
 * [awaitView], which waits until a view is attached and resumed.
 */
abstract class BasePresenterImpl<V : BaseView>(private val coroutinesManager: CoroutinesManager) :
    ViewModel(), BasePresenter<V>, LifecycleObserver {

    @Volatile
    private var view: V? = null
    private var viewLifecycle: Lifecycle? = null
    @Volatile
    private var viewReady = false
    /**
     * Waiting continuations in insertion order, each with the block to run on the view; every
     * access locks the map itself.
     */
    private val stickyContinuations = LinkedHashMap<StickyContinuation<*>, V.(StickyContinuation<*>) -> Unit>()

    /**
     * Runs inside the superclass constructor, before a subclass's property initializers, so a
     * property that has an initializer is reset after being set here.
     */
    init {
        onInjectDependencies()
    }

    abstract fun onInjectDependencies()

    override fun attachView(view: V, viewLifecycle: Lifecycle) {
        this.view = view
        this.viewLifecycle = viewLifecycle
    }

    fun launchOnUI(block: suspend CoroutineScope.() -> Unit): Job = coroutinesManager.launch { block() }

    fun launchOnUITryCatch(tryBlock: suspend CoroutineScope.() -> Unit,
                           errorHandler: suspend CoroutineScope.(Throwable) -> Unit): Job =
        launchOnUI { tryCatch(tryBlock, errorHandler) }

    /**
     * Suspends the caller while block runs on the IO dispatcher, then continues in the caller's
     * context with the result.
     */
    suspend fun <T> asyncAwait(block: suspend CoroutineScope.() -> T): T = withContext(Dispatchers.IO) { block() }

    /**
     * The view, as soon as one is attached and resumed.
     */
    suspend fun awaitView(): V = suspendCancellableCoroutine { continuation ->
        val sticky = StickyContinuation(continuation, this)
        // A cancelled waiter is removed, so a later drain never runs its block.
        continuation.invokeOnCancellation { removeStickyContinuation(sticky) }
        addStickyContinuation(sticky) { sticky.resume(this) }
    }

    fun addStickyContinuation(continuation: StickyContinuation<*>, block: V.(StickyContinuation<*>) -> Unit) {
        synchronized(stickyContinuations) { stickyContinuations[continuation] = block }
        // If the view is already ready, all waiting entries, this one included, run now.
        if (viewReady) onViewReadyForStickyContinuations()
    }

    override fun removeStickyContinuation(continuation: StickyContinuation<*>): Boolean =
        synchronized(stickyContinuations) { stickyContinuations.remove(continuation) != null }

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onViewStateChanged() {
        // ON_PAUSE, for example, leaves the state at STARTED, so viewReady becomes false until the
        // next resume.
        viewReady = view != null && viewLifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onViewReadyForContinuations() {
        viewReady = view != null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onViewReadyForStickyContinuations() {
        val readyView = view ?: return
        // Copies and empties the map under the lock, then runs the blocks outside it, so a block
        // that adds or removes entries does not change the list being walked.
        val pending = synchronized(stickyContinuations) { stickyContinuations.toList().also { stickyContinuations.clear() } }
        pending.forEach { (continuation, block) -> readyView.block(continuation) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onViewDestroyed() {
        // Stops observing the destroyed lifecycle; pending continuations are kept for the next
        // view.
        viewLifecycle?.removeObserver(this)
        viewReady = false
        view = null
        viewLifecycle = null
    }

    override fun onCleared() {
        coroutinesManager.cancel()
    }

    class GetRecordException(message: String) : Exception(message)

    class ErrorMessage(val message: String)
}
