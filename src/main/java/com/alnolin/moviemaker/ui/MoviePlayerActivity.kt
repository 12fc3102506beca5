/*
 * Plays one or more video clips as a single movie with ExoPlayer, with one progress bar covering
 * the whole movie rather than the current clip. onCreate reads the clip uris and any saved
 * position, and hands the uris to the presenter. The player is built by initializePlayer in
 * onStart or onResume, depending on SDK level, and torn down by releasePlayer in the matching
 * onStop or onPause. Total length comes from MediaMetadataRetriever, and a Handler-posted runnable
 * moves the bar to overallProgress plus the current clip's position. The delete button ends the
 * activity with the first uri as its result.
 */
package com.alnolin.moviemaker.ui

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.alnolin.moviemaker.base.BaseActivity
import com.alnolin.moviemaker.bl.MoviePlayerPresenter
import com.alnolin.moviemaker.config.AppAction
import com.alnolin.moviemaker.config.AppState
import com.alnolin.moviemaker.di.TimelineModule
import com.alnolin.moviemaker.dialog.DialogType
import com.alnolin.moviemaker.dialog.FullScreenDialog
import com.alnolin.moviemaker.manager.ApplicationState
import com.alnolin.moviemaker.thelegomovie2.R
import com.alnolin.moviemaker.view.MoviePlayerView
import kotlinx.android.synthetic.main.a_movie_player.*
import timber.log.Timber
import java.util.ArrayList
import java.util.HashMap

class MoviePlayerActivity : BaseActivity(), FullScreenDialog.DialogFragmentResponse, MoviePlayerView {
    /**
     * Set only in onCreate, when the intent carries a "video_path" list; exitWithDelete reads its
     * first entry.
     */
    private lateinit var uris : List<Uri>
    private lateinit var player: SimpleExoPlayer
    /**
     * When true, the first uri is treated as a stream: its length is read by URL and the delete
     * button is hidden.
     */
    private var isFeed = false

    private lateinit var mPresenter : MoviePlayerPresenter
    /**
     * Stays null until onCreate finds uris; every post goes through a safe call, so without a
     * handler no progress updates run.
     */
    private var mHandler : Handler? = null
    /**
     * Ends the runnable's self-reposting loop once it is true.
     */
    private var progressStopped = false
    private var duration = 0L
    /**
     * Last position read inside the current window; onTracksChanged adds it to overallProgress.
     */
    private var currentClipProgress = 0L
    /**
     * Sum of earlier clips' played lengths. For example, if the runnable last read 4990 ms before
     * the second clip starts, the sum becomes 4990.
     */
    private var overallProgress = 0L

    /**
     * Adds up the duration metadata of each uri, using a fresh retriever per uri and releasing it
     * afterwards. For example, clips of 3000 and 4500 ms give 7500, and an empty list gives 0.
     */
    private fun getAllClipsLength(uris: List<Uri>) : Long {
        var totalLength = 0L
        uris.forEach {
            val retriever = MediaMetadataRetriever()
            retriever.setDataSource(this, it)

            val digits = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            val clipLength = java.lang.Long.parseLong(digits)
            totalLength += clipLength
            retriever.release()
        }
        return totalLength
    }

    /**
     * One uri gives a plain extractor source. Several give a concatenation in list order, where
     * each clip becomes a window index that startWindow and currentWindowIndex refer to.
     */
    private fun buildMediaSource(uris: List<Uri>) : MediaSource {
        val userAgent = Util.getUserAgent(this, "MovieMaker")

        return if (uris.size == 1) {
            ExtractorMediaSource.Factory(DefaultDataSourceFactory(this, userAgent))
                    .createMediaSource(uris[0])
        } else {
            // Every slot is filled by the loop below before the array is spread into the
            // concatenation.
            val mediaSources = arrayOfNulls<MediaSource>(uris.size)
            for (index in uris.indices) {
                val uri = uris[index]
                mediaSources[index] =
                        ExtractorMediaSource.Factory(DefaultDataSourceFactory(this, userAgent))
                                .createMediaSource(uri)
            }
            ConcatenatingMediaSource(*mediaSources)
        }
    }

    /**
     * The stream's length in milliseconds; it replaces whatever `duration` held, so a restart
     * measures the stream anew.
     */
    private fun getStreamMetaData(url: String): Long {
        val retriever = MediaMetadataRetriever()
        // A URL with an empty header map, so the metadata is read from the stream itself.
        retriever.setDataSource(url, HashMap())
        val digits = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        duration = java.lang.Long.parseLong(digits)

        retriever.release()

        return duration
    }

    /**
     * Stops playback without releasing the player; the listener then sees READY while not playing
     * and halts the progress loop.
     */
    private fun doPause() {
        player.playWhenReady = false
        showPlayButton()
    }

    private var startAutoPlay: Boolean = true
    private var startWindow: Int = 0
    private var startPosition: Long = 0
    /**
     * Captures where to resume, for the next initializePlayer or the saved bundle. max(0, …) keeps
     * a negative content position from being stored.
     */
    private fun updateStartPosition() {
        startAutoPlay = player.playWhenReady
        startWindow = player.currentWindowIndex
        startPosition = Math.max(0, player.contentPosition)
    }

    /**
     * An unset window makes initializePlayer skip the seek and let prepare reset the position.
     */
    private fun clearStartPosition() {
        startAutoPlay = true
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    /**
     * Bundle keys shared by onSaveInstanceState and onCreate.
     */
    private val KEY_TRACK_SELECTOR_PARAMETERS = "track_selector_parameters"
    private val KEY_WINDOW = "window"
    private val KEY_POSITION = "position"
    private val KEY_AUTO_PLAY = "auto_play"
    private val KEY_OVERALL_PROGRESS = "overall_progress"

    /**
     * Immersive sticky full screen; it is reapplied in onResume and after the dialog's negative
     * button.
     */
    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        val view: View = findViewById(R.id.playerView)
        view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    // ExoPlayer
    private inner class PlayerEventListener : Player.DefaultEventListener() {
        /**
         * Adds the last position read in the finished clip, so the bar continues from where the
         * previous clip stopped instead of jumping back.
         */
        override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
            overallProgress += currentClipProgress
        }
        /**
         * ENDED hands control to the presenter. READY while playing starts a new progress runnable
         * and keeps the screen on. READY while paused stops the loop.
         */
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {

                mPresenter.onPlaybackEnded()
                playerView.keepScreenOn = false
            } else if (playbackState == Player.STATE_READY) {
                if (playWhenReady) {
                    progressStopped = false
                    mHandler?.post(ProgressBarUpdateRunnable())
                    playerView.keepScreenOn = true
                } else {
                    // Ready but paused.
                    progressStopped  = true
                    playerView.keepScreenOn = false
                }
            }
        }

        override fun onPlayerError(e: ExoPlaybackException?) {
            Toast.makeText(this@MoviePlayerActivity, e?.message, Toast.LENGTH_SHORT).show()
        }

        override fun onPositionDiscontinuity(reason: Int) {}
    }

    /**
     * Steps run in this order: create the player, attach the listener and view, set the buttons,
     * measure the duration and set the bar maximum, build the source, optionally seek, then
     * prepare.
     */
    private fun initializePlayer() {
        player = ExoPlayerFactory.newSimpleInstance(
                DefaultRenderersFactory(this),
                DefaultTrackSelector(),
                DefaultLoadControl())

        player.addListener(PlayerEventListener())
        player.playWhenReady = startAutoPlay

        playerView.player = player

        if (player.playWhenReady) showPauseButton() else showPlayButton()

        // For a feed, this is the stream's length from the first uri; otherwise it is the sum of
        // all clips. If the presenter has no uris, it is 0.
        duration = if (isFeed) {
            btnDelete.visibility = View.INVISIBLE
            getStreamMetaData(mPresenter.getUris()?.get(0).toString())
        } else mPresenter.getUris()?.let { getAllClipsLength(it) } ?: 0L

        movieProgressBar.setMax(duration)
        val  mediaSrc = mPresenter.getUris()?.let { buildMediaSource(it) }

        // resume from the previous player state
        val haveStartPosition = startWindow != C.INDEX_UNSET
        if (haveStartPosition) {
            player.seekTo(startWindow, startPosition)
            currentClipProgress = 0
            movieProgressBar.setProgress((overallProgress + startPosition).toInt())
        }

        // resetPosition is false when a start position exists, so the seek above survives prepare;
        // resetState false keeps the player's other state.
        player.prepare(mediaSrc, !haveStartPosition, false)
        // The first update fires after 500 ms whatever the state; each run then reposts itself
        // every 10 ms until progressStopped is set.
        mHandler?.postDelayed(ProgressBarUpdateRunnable(), 500)
    }

    /**
     * Progress is overallProgress plus the live position, converted to Int for setProgress.
     */
    private inner class ProgressBarUpdateRunnable : Runnable {
        override fun run() {
            currentClipProgress = player.currentPosition
            val progress = overallProgress + player.currentPosition
            movieProgressBar.setProgress(progress.toInt())
            if (!progressStopped) {
                mHandler?.postDelayed(this, 10)
            }
        }
    }

    /**
     * Stops the loop and drops every pending post, then saves the resume point.
     * updateStartPosition must run before release because it reads the live player.
     */
    private fun releasePlayer() {
        progressStopped = true
        mHandler?.removeCallbacksAndMessages(null)
        updateStartPosition()
        player.release()
    }

    private fun showPlayButton() {
        btnPause.visibility = View.GONE
        btnPlay.visibility = View.VISIBLE
    }

    private fun showPauseButton() {
        btnPlay.visibility = View.GONE
        btnPause.visibility = View.VISIBLE
    }

    /**
     * Returns RESULT_OK with the first uri's string under "video_path_to_delete", then closes.
     */
    private fun exitWithDelete() {
        val returnIntent = Intent()
        returnIntent.putExtra("video_path_to_delete", uris.first().toString())
        this.setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Confirming the delete dialog exits with the delete result.
     */
    override fun onPositiveButtonClicked(actionYes: String) {
        exitWithDelete()
    }

    /**
     * Declining only restores the immersive mode the dialog interrupted.
     */
    override fun onNegativeButtonClicked(actionNo: String) {
        hideSystemUi()
    }

    override fun getContext(): Context {
        return this
    }

    /**
     * The AppState is the one the intent factories stored under this key; any cast or read failure
     * is logged and ignored.
     */
    override fun track() {
        try {
            val state = intent.getSerializableExtra("video_path_to_delete") as AppState
            tracker.track(state)
        } catch (e: Exception) {
            Timber.d(e.message)
        }
    }

    override fun injectDependencies() {
        (applicationContext as ApplicationState)
                .applicationComponent
                .timelineComponent(TimelineModule())
                .inject(this)
    }

    override fun setUpPresenter() {
        mPresenter = MoviePlayerPresenter()
        mPresenter.attachView(this, lifecycle)
    }

    /**
     * Called through the presenter; records the auto close, releases the player and finishes.
     */
    override fun finishPlayback() {
        tracker.track(AppAction.AutoClose)
        player.release()
        finish()
    }

    /**
     * With no extras the activity finishes at once. With no uri list it returns before any button
     * listener is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_movie_player)
        if (intent.extras == null) {
            finish()
            return
        }
        val videoUris : ArrayList<Uri>? = intent.extras!!.getParcelableArrayList("video_path")
        if (videoUris != null) {
            uris = videoUris
            isFeed = intent.extras!!.getBoolean("is_feed")
            mHandler = Handler()
            // initializePlayer later reads these uris back from the presenter, not from the field.
            mPresenter.setUris(uris)
        } else {
            Timber.d("empty uri for preview")
            return
        }

        // Setup button click actions.
        btnClose.setOnClickListener {
            mPresenter.onCloseClicked()
            tracker.track(AppAction.TapCloseButton)
        }
        btnPause.setOnClickListener {
            tracker.track(AppAction.PauseClip)
            doPause()
        }
        btnPlay.setOnClickListener {
            player.playWhenReady = true
            tracker.track(AppAction.PlayClip)
            showPauseButton()
        }
        btnDelete.setOnClickListener {
            doPause()
            tracker.track(AppAction.TapDeleteClip)
            val caller = callingActivity
            // A delete started from LibraryActivity asks for confirmation first; any other caller
            // deletes straight away.
            if (caller != null && caller.className == LibraryActivity::class.java.canonicalName)
                showDialog(DialogType.DELETE_MOVIE)
            else
                exitWithDelete()
        }

        // Restores the resume point. Without saved state, playback starts from the beginning with
        // autoplay on.
        if (savedInstanceState != null) {
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY)
            startWindow = savedInstanceState.getInt(KEY_WINDOW)
            startPosition = savedInstanceState.getLong(KEY_POSITION)
            // The clips before the restored window, so the bar goes on with the whole movie's time.
            overallProgress = savedInstanceState.getLong(KEY_OVERALL_PROGRESS)
        } else {
            clearStartPosition()
        }
    }

    public override fun onPause() {
        super.onPause()
        // On SDK 23 and below, the player lives from onResume to onPause; above 23, from onStart
        // to onStop. Exactly one pair applies on any device.
        if (Util.SDK_INT <= 23) {
            releasePlayer()
        }
    }

    public override fun onResume() {
        super.onResume()
        hideSystemUi()
        if (Util.SDK_INT <= 23) {
            initializePlayer()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // Reads the current player, then writes all four values under the keys above.
        updateStartPosition()
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay)
        outState.putInt(KEY_WINDOW, startWindow)
        outState.putLong(KEY_POSITION, startPosition)
        outState.putLong(KEY_OVERALL_PROGRESS, overallProgress)
    }

    public override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            initializePlayer()
        }
    }

    public override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            releasePlayer()
        }
    }

    /**
     * Both builders put the uri list and the AppState. getActivityIntent leaves out "is_feed", so
     * onCreate reads false for it, while create sets it and requires a LibraryActivity as its
     * context.
     */
    companion object intentFactory {
        fun getActivityIntent(context: Context, listPaths: List<Uri>, appState: AppState): Intent {
            val intent = Intent(context, MoviePlayerActivity::class.java)
            intent.putParcelableArrayListExtra("video_path", ArrayList(listPaths))
            intent.putExtra("video_path_to_delete", appState)
            return intent
        }
        fun create(context: LibraryActivity, listPaths: List<Uri>, appState: AppState, isFeed: Boolean = false): Intent {
            val intent = Intent(context, MoviePlayerActivity::class.java)
            intent.putParcelableArrayListExtra("video_path", ArrayList(listPaths))
            intent.putExtra("video_path_to_delete", appState)
            intent.putExtra("is_feed", isFeed)
            return intent
        }
    }
}
