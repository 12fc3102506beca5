/*
 * Frames play on the main looper's handler. showNextFrame shows a frame, advances position, and
 * posts itself again after that frame's duration. It stops and notifies the listener once the list
 * is used up. The frame list survives getInstance and start, so callers call removeAllFrames
 * before adding a new sequence.
 */
package com.alnolin.moviemaker.ui.controls

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import java.io.File
import java.lang.ref.WeakReference

/**
 * Plays numbered image files on an ImageView, each frame for its own number of milliseconds.
 * There is one player: getInstance hands it the view to draw on, so starting a new sequence
 * always replaces the one playing before.
 */
class ImageSequenceLoader private constructor() {
    private class Frame(val file: File, val duration: Int)

    interface Listener {
        fun onStopped()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val frames = arrayListOf<Frame>()
    /**
     * Held weakly so the player does not keep a closed screen's view alive. If the view is gone,
     * frames still advance silently.
     */
    private var imageView = WeakReference<ImageView>(null)
    private var listener: Listener? = null
    private var position = 0
    private var running = false

    private val showNextFrame = object : Runnable {
        override fun run() {
            // With frames of 100 and 200 ms, frame 0 shows at once and frame 1 at 100 ms. The
            // player stops at 300 ms. An empty list stops at once and still calls onStopped.
            if (position >= frames.size) {
                stop()
                listener?.onStopped()
                return
            }
            val frame = frames[position++]
            // Each frame is decoded from its file on the main thread, so large images slow the
            // timing.
            imageView.get()?.setImageBitmap(BitmapFactory.decodeFile(frame.file.path))
            handler.postDelayed(this, frame.duration.toLong())
        }
    }

    fun addFrame(file: File, duration: Int) {
        frames.add(Frame(file, duration))
    }

    fun hasFrames(): Boolean = frames.isNotEmpty()

    fun removeAllFrames() {
        frames.clear()
    }

    fun isRunning(): Boolean = running

    fun setOnStoppedListener(listener: Listener?) {
        this.listener = listener
    }

    fun start() {
        // Cancels any pending frame first, so two loops never run at once.
        stop()
        running = true
        position = 0
        handler.post(showNextFrame)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(showNextFrame)
    }

    companion object {
        private var instance: ImageSequenceLoader? = null

        /**
         * Creates the single player on first use and always gives it the latest view. Its frames
         * and listener stay as they were.
         */
        fun getInstance(imageView: ImageView): ImageSequenceLoader {
            val loader = instance ?: ImageSequenceLoader()
            instance = loader
            loader.imageView = WeakReference(imageView)
            return loader
        }
    }
}
