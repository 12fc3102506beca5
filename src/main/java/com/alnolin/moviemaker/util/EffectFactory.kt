/*
 * Builds Effect objects for the editing screens: named or blank ones, and copies of a library
 * effect placed at a time.
 */
package com.alnolin.moviemaker.util

import com.alnolin.moviemaker.model.table.Effect

/**
 * Makes the effects the editing screens work with: plain ones (the header rows of the effect
 * lists), and the copies of a library effect pinned on the movie, marked applied.
 */
object EffectFactory {

    /**
     * The name is passed both as the key and as the name, and the type is left null; Java callers
     * get overloads that drop trailing arguments.
     */
    @JvmOverloads
    fun createEffect(name: String = "", path: String = "", startTime: Long = 0L, duration: Long = 0L, imageUrl: String = ""): Effect =
            Effect(name, imageUrl, path, null, startTime, name, duration)

    fun createSoundEffect(effect: Effect, startTime: Long, duration: Long): Effect = createApplied(effect, startTime, duration)

    fun createAnimationEffect(effect: Effect, startTime: Long, duration: Long): Effect = createApplied(effect, startTime, duration)

    /**
     * Only the time window is new; the copy takes everything else from the library effect, so
     * sound and animation copies are built the same way.
     */
    private fun createApplied(effect: Effect, startTime: Long, duration: Long): Effect =
            Effect(effect.key, effect.imageUrl, effect.path, effect.type, startTime, effect.name, duration).apply { isApplied = true }
}
