/*
 * Runs a suspending block and passes any Throwable it throws to a handler, except cancellation,
 * which is rethrown unless the caller asks to handle it.
 */
package com.alnolin.moviemaker.util

import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.CancellationException

interface CoroutinesUtils {
    companion object {
        /**
         * Acts like try/catch block but you don't need to parse [CancellationException] explicitly if
         * [handleCancellationExceptionManually] set to false.
         * Inside of [catchBlock] you can get exception itself.
         */
        suspend fun CoroutineScope.tryCatch(
                tryBlock: suspend CoroutineScope.() -> Unit,
                catchBlock: suspend CoroutineScope.(Throwable) -> Unit,
                handleCancellationExceptionManually: Boolean = false) {
            try {
                tryBlock()
            } catch (e: Throwable) {
                // By default a cancellation is rethrown so the enclosing coroutine can finish
                // cancelling. When the flag is true, cancellation reaches catchBlock like any
                // other error.
                if (e !is CancellationException || handleCancellationExceptionManually) {
                    catchBlock(e)
                } else {
                    throw e
                }
            }
        }
    }
}
