/*
 * Keeps the player's view and URI list in plain fields, without the ViewModel and continuation
 * machinery of BasePresenterImpl.
 */
package com.alnolin.moviemaker.bl

import android.arch.lifecycle.Lifecycle
import android.net.Uri
import com.alnolin.moviemaker.base.BasePresenter
import com.alnolin.moviemaker.view.MoviePlayerView

/**
 * Presenter of the movie player: holds the movies it plays, and closes the player when they have
 * played to the end or the user closes it.
 */
class MoviePlayerPresenter : BasePresenter<MoviePlayerView> {
    private var view: MoviePlayerView? = null
    private var uris: List<Uri>? = null

    /**
     * The lifecycle is ignored; the view stays referenced until another one attaches.
     */
    override fun attachView(view: MoviePlayerView, viewLifecycle: Lifecycle) {
        this.view = view
    }

    /**
     * Nothing ever waits here, so removal always reports false.
     */
    override fun removeStickyContinuation(continuation: StickyContinuation<*>): Boolean = false

    fun getUris(): List<Uri>? = uris

    fun setUris(uris: List<Uri>) {
        this.uris = uris
    }

    /**
     * Without an attached view this does nothing.
     */
    fun onPlaybackEnded() {
        view?.finishPlayback()
    }

    fun onCloseClicked() {
        view?.finishPlayback()
    }
}
