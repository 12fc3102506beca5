/*
 * A CoroutineScope on the main dispatcher. Its SupervisorJob lets one child coroutine fail without
 * cancelling its siblings.
 */
package com.alnolin.moviemaker.manager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * The scope of one presenter's coroutines: they run on the main thread, and cancelling the scope
 * ends them all.
 */
class CoroutinesManager : CoroutineScope {
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main
}
