/*
 * Plays a video bundled in the app's assets full screen through ExoPlayer, with play and pause
 * buttons and a progress bar, and then leads on to the record screen. The player is built in
 * onStart or onResume and released in onStop or onPause, chosen by API level, so each visible
 * period gets one fresh player. Before release, and when instance state is saved, the window,
 * position and auto-play flag are captured so the next player can seek back to them. A
 * Handler-posted runnable polls the player position to move the progress bar, and the event
 * listener starts or stops that polling through playerWasReleased.
 */
package com.alnolin.moviemaker.ui

import android.annotation.SuppressLint
import android.content.Context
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
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.upstream.AssetDataSource
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.util.Util
import com.alnolin.moviemaker.base.BaseActivity
import com.alnolin.moviemaker.bl.OnBoardingPresenter
import com.alnolin.moviemaker.config.AppAction
import com.alnolin.moviemaker.config.AppState
import com.alnolin.moviemaker.di.OnBoardingModule
import com.alnolin.moviemaker.manager.ApplicationState
import com.alnolin.moviemaker.thelegomovie2.R
import com.alnolin.moviemaker.util.MediaUtils
import com.alnolin.moviemaker.view.OnBoardingView
import kotlinx.android.synthetic.main.a_onboarding.*

/**
 * On Boarding Activity that shows the on boarding video
 */
class OnBoardingActivity : BaseActivity(), OnBoardingView {

    override fun track() {
        tracker.track(AppState.OnboardingScreen)
    }

    // Handles ExoPlayer
    private lateinit var player: SimpleExoPlayer
    private lateinit var mPresenter: OnBoardingPresenter
    private var mHandler: Handler? = null
    // Controls whether ProgressBarUpdateRunnable re-posts itself: it is set true on release or
    // when playback is paused in READY, and set false when READY playback resumes.
    private var playerWasReleased = false

    private var currentClipProgress: Long = 0
    // Never assigned in this class, so it stays 0 and the bar's progress equals the player's
    // current position.
    private var overallProgress: Long = 0
    private var startWindow: Int = 0
    private var startPosition: Long = 0
    // Once a release has happened, this stays true for the life of the activity and stops
    // initializePlayer from applying startAutoPlay, so a rebuilt player keeps its default play
    // state.
    private var stopHandler = false

    private val ONBOARDING_MOVIE_PATH = "movie/onboarding_movie2.mp4"
    private val KEY_WINDOW = "window"
    private val KEY_POSITION = "position"
    private val KEY_AUTO_PLAY = "auto_play"
    private var startAutoPlay: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_onboarding)

        mHandler = Handler()
        // A recreated activity restores the saved playback point; a fresh launch marks it unset so
        // the video starts from the beginning.
        if (savedInstanceState != null) {
            startAutoPlay = savedInstanceState.getBoolean(KEY_AUTO_PLAY)
            startWindow = savedInstanceState.getInt(KEY_WINDOW)
            startPosition = savedInstanceState.getLong(KEY_POSITION)
        } else {
            clearStartPosition()
        }
    }

    override fun onPause() {
        super.onPause()
        // This pairs with onResume: on API 23 and below the player lives between onResume and
        // onPause, and above that between onStart and onStop, so each device creates and releases
        // it once per cycle.
        if (Util.SDK_INT <= 23) {
            releasePlayer()
            stopHandler = true
        }
    }

    override fun onResume() {
        super.onResume()
        hideSystemUi()
        if (Util.SDK_INT <= 23) {
            initializePlayer()
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        // Reads the live player, so this relies on player having already been initialized.
        updateStartPosition()
        outState.putBoolean(KEY_AUTO_PLAY, startAutoPlay)
        outState.putInt(KEY_WINDOW, startWindow)
        outState.putLong(KEY_POSITION, startPosition)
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
            stopHandler = true
        }
    }

    override fun getContext(): Context {
        return this
    }

    override fun injectDependencies() {
        val movieMakerApplication = applicationContext as ApplicationState
        val applicationComponent = movieMakerApplication.applicationComponent
        val onBoardingComponent =
            applicationComponent?.onBoardingComponent(OnBoardingModule())

        onBoardingComponent?.inject(this@OnBoardingActivity)
    }

    override fun setUpPresenter() {
        mPresenter = OnBoardingPresenter()
        mPresenter.attachView(this, lifecycle)
    }

    private fun updateStartPosition() {
        startAutoPlay = player.playWhenReady
        startWindow = player.currentWindowIndex
        // Clamped so a negative content position is never saved as a seek target.
        startPosition = Math.max(0, player.contentPosition)
    }

    private fun clearStartPosition() {
        startAutoPlay = true
        // INDEX_UNSET makes haveStartPosition false in initializePlayer, so prepare resets the
        // position instead of seeking.
        startWindow = C.INDEX_UNSET
        startPosition = C.TIME_UNSET
    }

    /** A runnable that updates the progress bar's progress every few milliseconds **/
    private inner class ProgressBarUpdateRunnable : Runnable {
        /**
         * Re-posts itself every 10 ms until playerWasReleased is true. For example, at a player
         * position of 3500 the bar's progress becomes 0 + 3500 = 3500.
         */
        override fun run() {
            currentClipProgress = player.currentPosition
            movieProgressBar.progress = overallProgress.plus(player.currentPosition).toInt()
            if(!playerWasReleased) {
                mHandler?.postDelayed(this, 10)
            }
        }
    }

    /** Used to respond to state changes in ExoPlayer **/
    private inner class PlayerEventListener : Player.DefaultEventListener() {
        override fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?) {
        }

        override fun onPlayerError(e: ExoPlaybackException?) {
            Toast.makeText(this@OnBoardingActivity, e?.message, Toast.LENGTH_SHORT).show()
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            when(playbackState) {
                // Each time playback becomes ready and playing, a new runnable chain is posted.
                // When it becomes ready but paused, the flag ends the existing chain at its next
                // run.
                Player.STATE_READY -> {
                    if(playWhenReady) {
                        playerWasReleased = false
                        mHandler?.post(ProgressBarUpdateRunnable())

                        playerView.keepScreenOn = true
                        btnPause.visibility = View.GONE
                        btnPlay.visibility = View.GONE
                    } else {
                        playerWasReleased = true
                        playerView.keepScreenOn = false
                        showPlayButton()
                    }
                }

                // Rewinds to 0 and pauses so the play button replays the video. The pause leads
                // back to the paused READY branch.
                Player.STATE_ENDED -> {
                    playerView.keepScreenOn = true
                    player.seekTo(0)
                    player.playWhenReady = false
                    showPlayButton()
                }
            }
        }

        override fun onPositionDiscontinuity(reason: Int) {
        }
    }

    /** Initializes an instance of the exoplayer **/
    private fun initializePlayer() {
        // A new player is built on every call, and the listener is attached before preparing so
        // that the first state changes are seen.
        player = ExoPlayerFactory.newSimpleInstance(DefaultRenderersFactory(this), DefaultTrackSelector(), DefaultLoadControl())
        player.addListener(PlayerEventListener())
        if(!stopHandler) {
            player.playWhenReady = startAutoPlay
        }

        playerView.player = player

        if(player.playWhenReady) {
           showPauseButton()
       } else {
            showPlayButton()
        }

        movieProgressBar.progressSeconds.visibility = View.INVISIBLE
        movieProgressBar.maxSeconds.visibility = View.INVISIBLE
        // The bar's maximum is the asset's duration as reported by MediaUtils.
        movieProgressBar.max = MediaUtils.getMediaDuration(this, ONBOARDING_MOVIE_PATH)
        val mediaSource = buildMediaSource()
        // With a saved point, for example window 0 at 4200, the seek happens before prepare and
        // resetPosition is false so the seek is kept. Without one, resetPosition is true and
        // playback starts at the default position.
        val haveStartPosition = startWindow != C.INDEX_UNSET
        if(haveStartPosition) {
            player.seekTo(startWindow, startPosition)
            currentClipProgress = 0
            movieProgressBar.progress = startPosition.toInt()
        }
        player.prepare(mediaSource, !haveStartPosition, false)
        // This first polling chain starts 500 ms after prepare, whether or not playback has begun.
        mHandler?.postDelayed(ProgressBarUpdateRunnable(), 500)
    }

    // Media is read from the app's assets, with ONBOARDING_MOVIE_PATH taken as a path relative to
    // the assets folder.
    private fun buildMediaSource(): MediaSource {
        val dataSourceFactory = object: DataSource.Factory {
            override fun createDataSource(): AssetDataSource {
                return AssetDataSource(this@OnBoardingActivity)
            }
        }
        val movieUri = Uri.parse(ONBOARDING_MOVIE_PATH)
        return ExtractorMediaSource(movieUri, dataSourceFactory, DefaultExtractorsFactory(), null, null)
    }

    private fun releasePlayer() {
        // The order matters. Setting the flag and clearing pending callbacks stops any runnable
        // from touching the player after release, and the position must be read before release.
        playerWasReleased = true
        mHandler?.removeCallbacksAndMessages(null)
        updateStartPosition()
        player.release()
    }

    @SuppressLint("InlinedApi")
    private fun hideSystemUi() {
        // Immersive sticky mode hides the status and navigation bars, and a swipe only shows them
        // for a moment.
        playerView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LOW_PROFILE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
    }

    private fun showPlayButton() {
        btnPause.visibility = View.GONE
        btnPlay.visibility = View.VISIBLE
    }

    private fun showPauseButton() {
        btnPlay.visibility = View.GONE
        btnPause.visibility = View.VISIBLE
    }

    fun pauseMovie(v: View) {
        player.playWhenReady = false
    }

    fun playMovie(v: View) {
        player.playWhenReady = true
    }

    // Shows whichever button matches the current play state. After 2 seconds only the pause button
    // is hidden, so a visible play button stays on screen.
    fun showButtons(v: View) {
        if (player.playWhenReady) {
            showPauseButton()
        } else {
            showPlayButton()
        }

        Handler().postDelayed({
            btnPause.visibility = View.GONE
        }, 2000)
    }

    // The player is released before finish so playback and polling stop at once, rather than
    // waiting for onPause or onStop.
    fun goToRecordScreen(v: View) {
        tracker.track(AppAction.TapCloseButton)

        // Stop on boarding movie
        releasePlayer()

        // Kill OnBoarding Activity
        finish()

        // Launch the RecordVideoActivity
        startActivity(RecordVideoActivity.newIntent(this))
    }
}
