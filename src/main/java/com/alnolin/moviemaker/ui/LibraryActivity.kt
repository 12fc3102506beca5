/*
 * Shows the user's saved movies and a paged public feed, and hands each user action to a
 * LibraryPresenter. Results come back through the LibraryView callbacks, which update
 * LibraryAdapter or FeedItemAdapter or show an error dialog. Deleting takes two steps: deleteVideo
 * stores the path and fills an overlay, and the dialog's buttons then either delete or leave that
 * state. The login state (observeLegoIdUser, LegoIdListenerRegistry) controls the avatar, the
 * logout button and list refreshes. Results from the player, the report screen and the parental
 * gate arrive in onActivityResult.
 */
package com.alnolin.moviemaker.ui

import android.Manifest
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.alnolin.moviemaker.ViewIds
import com.alnolin.moviemaker.base.BaseActivity
import com.alnolin.moviemaker.bl.LibraryPresenter
import com.alnolin.moviemaker.bl.factory.LibraryPresenterFactory
import com.alnolin.moviemaker.config.AppAction
import com.alnolin.moviemaker.config.AppState
import com.alnolin.moviemaker.di.LibraryModule
import com.alnolin.moviemaker.dialog.DialogType
import com.alnolin.moviemaker.dialog.FullScreenDialog
import com.alnolin.moviemaker.legoid.LegoIdListenerRegistry
import com.alnolin.moviemaker.legoid.LegoIdResultListener
import com.alnolin.moviemaker.legoid.isLoggedIntoLegoId
import com.alnolin.moviemaker.legoid.logoutOfLegoId
import com.alnolin.moviemaker.legoid.observeLegoIdUser
import com.alnolin.moviemaker.legoid.presentLegoIdLogin
import com.alnolin.moviemaker.manager.ApplicationState
import com.alnolin.moviemaker.model.VideoStatus
import com.alnolin.moviemaker.model.poko.VideoResponse
import com.alnolin.moviemaker.model.table.Timeline
import com.alnolin.moviemaker.thelegomovie2.R
import com.alnolin.moviemaker.ui.controls.FeedControler
import com.alnolin.moviemaker.ui.controls.FeedItemAdapter
import com.alnolin.moviemaker.ui.controls.LibraryAdapter
import com.alnolin.moviemaker.util.AvatarUtils
import com.alnolin.moviemaker.util.ColorUtils
import com.alnolin.moviemaker.view.LibraryView
import com.alnolin.sdk.parental.gate.LEGOParentalGateStatus
import com.alnolin.sdk.parentalcore.LegoLegalActivity
import com.alnolin.sdk.parentalcore.ParentalGateActivity
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import timber.log.Timber
import javax.inject.Inject

class LibraryActivity : BaseActivity(), FullScreenDialog.DialogFragmentResponse, LegoIdResultListener, LibraryView, FeedItemAdapter.ViewCallback, LibraryAdapter.ViewCallback {

    /**
     * Filled by injectDependencies and read by setUpPresenter, so injection has to run first.
     */
    @Inject
    internal lateinit var presenterFactory: LibraryPresenterFactory
    /**
     * Set only in deleteVideo and read when the delete dialog is confirmed; confirming before any
     * deleteVideo call throws UninitializedPropertyAccessException.
     */
    private lateinit var pathToBeDeleted: String
    /**
     * Assigned only in setUpPresenter; onCreate and every callback that uses it rely on that
     * having run.
     */
    private lateinit var presenter: LibraryPresenter
    private lateinit var adapter : LibraryAdapter
    private lateinit var feedAdapter: FeedItemAdapter
    /**
     * One instance is kept so that onDestroy unregisters the same object that onCreate registered.
     */
    private val videoBroadcastReceiver = VideoBroadcastReceiver()

    /**
     * Canonical name plus suffix with no separator, for example
     * "com.alnolin.moviemaker.ui.LibraryActivityaction_delete_video". The same string identifies the
     * delete dialog in both button callbacks.
     */
    val ACTION_DELETE_VIDEO = LibraryActivity::class.java.canonicalName + "action_delete_video"

    /**
     * Every step uses a safe call, so a null applicationComponent injects nothing, and
     * presenterFactory then throws when it is first read.
     */
    override fun injectDependencies() {
        ApplicationState.instance.applicationComponent?.libraryComponent(LibraryModule())?.inject(this)
    }

    override fun track() {
        getTracker().track(AppState.LibraryScreen)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_library)

        // Load the logged-in user's avatar once the LEGO ID user is known
        observeLegoIdUser(this) { user ->
            user?.publicUserId?.let {
                if (isLoggedIntoLegoId()) {
                    Picasso.get().load(AvatarUtils.getAvatarUrl(it.toString(), AvatarUtils.AvatarType.BigHead)).into(target)
                }
            }
        }

        adapter = LibraryAdapter(this)
        findViewById<RecyclerView>(ViewIds.list).adapter = adapter

        // Loads the whole library here; VideoBroadcastReceiver later reloads only the ids that
        // changed.
        presenter.getVideosFromLibrary()
        // Loads the first feed request with the arguments 1 and 5; later pages come through
        // loadNextPage.
        presenter.getFeedVideos(1, 5)

        LegoIdListenerRegistry.addListener(this)
        setupFeedList()
        // Listens for status changes sent on the local broadcast action "video-status-updated",
        // once, until onDestroy; a refresh it asks for while stopped waits for the screen's return.
        LocalBroadcastManager.getInstance(this).registerReceiver(videoBroadcastReceiver, IntentFilter("video-status-updated"))
    }

    override fun onDestroy() {
        // Cancels any pending avatar load so that target does not write into a destroyed
        // activity's views.
        Picasso.get().cancelRequest(target)
        LegoIdListenerRegistry.removeListener(this)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(videoBroadcastReceiver)
        super.onDestroy()
    }

    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and because
     * onDestroy cancels by this same object.
     */
    val target = object : Target {
        override fun onBitmapFailed(e: java.lang.Exception?, errorDrawable: Drawable?) {

        }

        // A null bitmap still makes the avatar visible but sets no image, while the circle
        // background and the logout button are shown anyway.
        override fun onBitmapLoaded(bitmap: Bitmap?, from: com.squareup.picasso.Picasso.LoadedFrom?) {
            findViewById<ImageView>(ViewIds.avatar).visibility = View.VISIBLE

            findViewById<ImageView>(ViewIds.avatar).setImageBitmap(
                    bitmap?.let {
                        AvatarUtils.toCircleBitmap(it)
                    }
            )
            findViewById<ImageView>(ViewIds.avatar).setBackgroundResource(R.drawable.s_avatar_circle)
            findViewById<ImageView>(ViewIds.logoutBtn).visibility = View.VISIBLE
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) {

        }

    }

    /**
     * Only hides the feed; feedAdapter keeps its videos, so onLifeSelected shows them again
     * without reloading.
     */
    fun closeFeed(view: View) {
        findViewById<FeedControler>(ViewIds.feedList).visibility = View.GONE
        getTracker().trackRecord(AppAction.TapCloseButton)

    }

    /**
     * Refreshes the library list so that items depending on login can redraw.
     */
    override fun onLoginSuccess(context: Context) {
        super.onLoginSuccess(context)
        getTracker().trackLogin(AppAction.DownloadComplete)
        adapter.refresh()
    }

    /**
     * Puts back the default head drawable, clears the circle background that onBitmapLoaded set,
     * and hides logout.
     */
    override fun onLogoutSuccess(context: Context) {
        super.onLogoutSuccess(context)
        findViewById<ImageView>(ViewIds.logoutBtn).visibility = View.GONE
        findViewById<ImageView>(ViewIds.avatar).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_lego_head))
        findViewById<ImageView>(ViewIds.avatar).setBackgroundResource(android.R.color.transparent)
        adapter.refresh()
    }

    /**
     * Returns true when the permission is missing, after asking for it with request code 1002, and
     * false when it is already granted; callers go ahead only on false.
     */
    protected fun onVerifyPermissions(): Boolean {

        if (!ColorUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ColorUtils.requestPermission(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1002)
            Timber.d("WRITE_EXTERNAL_STORAGE user permission not granted")
            return true
        }

        Timber.d("WRITE_EXTERNAL_STORAGE permission granted")
        return false

    }

    companion object {

        fun getActivityIntent(context: Context): Intent {
            return Intent(context, LibraryActivity::class.java)
        }
    }

    /**
     * The bundle carries the path and two Rects, "play" and "delete", which become margins and
     * sizes inside the overlay; a missing "path" stores an empty string.
     */
    override fun deleteVideo(bundle: Bundle) {
        getTracker().trackFeed(AppAction.ShowEditMode)
        pathToBeDeleted = bundle.getString("path", "")

        findViewById<FrameLayout>(ViewIds.waitingForDeleteOverlay).visibility = View.VISIBLE

        val imageArea = bundle.getParcelable<Rect>("play")

        val clickView = View(this)

        // The empty listener makes the view clickable, so it consumes touches over the play area
        // instead of letting them reach the views below.
        clickView.setOnClickListener { }

        // A missing "play" Rect gives a 0 by 0 view at 0,0; for example, Rect(10, 20, 110, 80)
        // gives a 100 by 60 view at left 10, top 20.
        var parameters = FrameLayout.LayoutParams(imageArea?.width() ?: 0, imageArea?.height() ?: 0)
        parameters.leftMargin = imageArea?.left ?: 0
        parameters.topMargin = imageArea?.top ?: 0
        findViewById<FrameLayout>(ViewIds.waitingForDeleteOverlay).addView(clickView, parameters)

        val deleteArea = bundle.getParcelable<Rect>("delete")

        val deleteView = ImageView(this)

        deleteView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The same string is passed as both button actions, so onPositiveButtonClicked and
                // onNegativeButtonClicked each match it.
                showDialog(DialogType.DELETE_MOVIE, null, null, ACTION_DELETE_VIDEO, ACTION_DELETE_VIDEO, true)
            }
        })

        parameters = FrameLayout.LayoutParams(deleteArea.width(), deleteArea.height())
        parameters.leftMargin = deleteArea.left
        parameters.topMargin = deleteArea.top

        findViewById<FrameLayout>(ViewIds.waitingForDeleteOverlay).addView(deleteView, parameters)
    }

    /**
     * Any other action string is ignored here.
     */
    override fun onNegativeButtonClicked(actionNo: String) {
        if (actionNo == ACTION_DELETE_VIDEO) {
            exitDeleteState()

            getTracker().trackMovieDelete(AppAction.TapDecline)
        }
    }

    /**
     * The row is removed from the adapter right away without waiting for the presenter;
     * onVideoRemoved later refreshes the list.
     */
    private fun doDelete(path: String) {
        getTracker().track(AppAction.TapDeleteClip)
        presenter.deleteVideoWithPath(path)
        adapter.removeVideoFromList(path)
    }

    /**
     * When the user is not logged in, only the login opens; onLoginSuccess just refreshes, so
     * sharing needs another tap.
     */
    override fun shareVideo(path: Uri, position: Int) {
        if (!isLoggedIntoLegoId()) {
            presentLegoIdLogin(this)
        } else {
            // The row is marked INITIALIZED before the upload starts; onVideoUploaded and
            // onVideoUploadStatus then set the final status and the video id.
            adapter.updateItem(position, VideoStatus.INITIALIZED)
            showDialog(DialogType.UPLOAD_CONTENT)
            presenter.uploadVideo(path)
            getTracker().trackFeed(AppAction.Share)
        }
    }
    override fun showFeedVideos(it: List<VideoResponse>) {
        feedAdapter.setVideos(it)
    }

    override fun reportVideo(videoId: String) {
        startActivityForResult(ReportActivity.getActivityIntent(getContext(), videoId), ReportActivity.reportRequestCode)
    }

    override fun onVideoUploaded(path: String, videoId: String?) {
        adapter.updateVideoStatus(path, VideoStatus.INITIALIZED, videoId)
    }

    /**
     * A null id only records the tracking event and sends no delete to the backend.
     */
    override fun deleteVideoFromServer(videoId: String?) {
        getTracker().trackFeed(AppAction.CancelShare)
        videoId?.let {
            presenter.deleteVideoFromBackend(it, true)
        }
    }

    override fun downloadVideo(path: String) {

        // The download runs only with the permission already granted. Otherwise the item is marked
        // APPROVED again, and the download is not retried here.
        if(!onVerifyPermissions()) {
            presenter.downloadToExternalStorage(path)
        } else {
            adapter.updateVideoStatus(path, VideoStatus.APPROVED)
        }
    }

    override fun showVideo(path: Uri) {
        getTracker().trackFeed(AppAction.PlayMovie)
        startActivityForResult(MoviePlayerActivity.intentFactory.create(this, listOf(path), AppState.PlaymovieScreen), 1101)
    }

    override fun showVideoFeed(path: Uri, isFeed: Boolean, videoId: String?) {
        if(videoId != null) {
            getTracker().trackFeed(AppAction.PlayMovie, mapOf(Pair("index", videoId)))
        }
        startActivityForResult(MoviePlayerActivity.intentFactory.create(this, listOf(path), AppState.PlaymovieScreen, isFeed), 1101)
    }

    /**
     * On failure the row's status stays as it was, because only the success branch passes the new
     * status to the adapter.
     */
    override fun onVideoUploadStatus(path: String, isFailed: Boolean, videoId: String?, status: VideoStatus) {
        if (isFailed) {
            showDialog(DialogType.ERROR).also {
                getTracker().track(AppState.ErrorScreen)
            }
        } else {
            adapter.updateVideoStatus(path, status, videoId)
        }
    }

    /**
     * The row always goes back to APPROVED, whether the download failed or not; only a success is
     * tracked.
     */
    override fun onDownloadResult(path: String, isFailed: Boolean){
        if (isFailed) {
            showDialog(DialogType.ERROR).also {
                getTracker().track(AppState.ErrorScreen)
            }
        }
        adapter.updateVideoStatus(path, VideoStatus.APPROVED)
        if (!isFailed) getTracker().trackFeed(AppAction.DownloadComplete)
    }

    override fun showFeedError(isFailed: Boolean) {
        if (isFailed) {
            showDialog(DialogType.ERROR).also {
                getTracker().track(AppState.ErrorScreen)
            }
        }
    }

    override fun showVideosByIds(videos: List<Timeline>) {
        adapter.updateItems(videos)
    }

    override fun showVideos(videos: List<Timeline>) {
        adapter.addItems(videos)
    }

    /**
     * Order matters: the path is deleted first, then exitDeleteState clears the overlay and calls
     * adapter.cancelDelete.
     */
    override fun onPositiveButtonClicked(actionYes: String) {
        if (actionYes == ACTION_DELETE_VIDEO) {
            doDelete(pathToBeDeleted)

            exitDeleteState()

            getTracker().trackMovieDelete(AppAction.TapAccept)
        }
    }

    /**
     * Runs after the presenter has removed the file; the row was already taken out in doDelete, so
     * this only redraws.
     */
    override fun onVideoRemoved() {
        adapter.refresh()
    }

    /**
     * ViewModelProviders gives back the same presenter for this activity across configuration
     * changes; it is attached to the view before it starts observing the lifecycle.
     */
    override fun setUpPresenter() {
        presenter = ViewModelProviders.of(this, presenterFactory).get(LibraryPresenter::class.java)
        presenter.attachView(this, lifecycle)
        lifecycle.addObserver(presenter)
    }

    /**
     * Called from outside this class, presumably by FeedScrollListener, to ask the presenter for
     * the next page; the results arrive in showFeedVideos.
     */
    fun loadNextPage() {
        presenter.getNextFeedVideos()
    }
    private fun setupFeedList(){
        feedAdapter = FeedItemAdapter(this)
        findViewById<FeedControler>(ViewIds.feedList).findViewById<RecyclerView>(ViewIds.feedRecyclerView).adapter = feedAdapter
        // The cast needs the feed RecyclerView's layout manager to be a LinearLayoutManager, or a
        // ClassCastException is thrown here.
        findViewById<FeedControler>(ViewIds.feedList).findViewById<RecyclerView>(ViewIds.feedRecyclerView).addOnScrollListener(FeedScrollListener(this, findViewById<FeedControler>(ViewIds.feedList).findViewById<RecyclerView>(ViewIds.feedRecyclerView).layoutManager as LinearLayoutManager, feedAdapter))
    }

    /**
     * Shared by the dialog's two buttons and the cancel button, so every way out of delete mode
     * clears the overlay the same way.
     */
    fun exitDeleteState() {
        getTracker().track(AppAction.HideEditMode)

        // Removes the click and delete views that deleteVideo added, so the next deleteVideo
        // starts from an empty overlay.
        findViewById<FrameLayout>(ViewIds.waitingForDeleteOverlay).removeAllViewsInLayout()

        findViewById<FrameLayout>(ViewIds.waitingForDeleteOverlay).visibility = View.GONE

        adapter.cancelDelete()
    }

    fun closeLibrary(v: View) {
        getTracker().trackFeed(AppAction.TapCloseButton)

        finish()
    }

    fun startRecording(v: View) {
        getTracker().trackFeed(AppAction.TapNewRecording)

        startActivity(RecordVideoActivity.getActivityIntent(this))
    }

    fun showLegal(v: View) {
        startActivityForResult(Intent(this, ParentalGateActivity::class.java), 777)
    }

    /**
     * The login check runs right after login is opened, not when it finishes, so it shows logout
     * only if the user was already logged in.
     */
    fun loginBtn(view: View) {
        presentLegoIdLogin(this)
        if (isLoggedIntoLegoId()) {
            findViewById<ImageView>(ViewIds.logoutBtn).visibility = View.VISIBLE
        }
    }

    fun logoutBtn(view: View) {
        logoutOfLegoId(this)
    }

    /**
     * Hides logout when logged out but never shows it, because onBitmapLoaded and loginBtn do
     * that.
     */
    fun onLifeSelected(view: View) {
        getTracker().track(AppAction.TapFeed)
        findViewById<FeedControler>(ViewIds.feedList).visibility = View.VISIBLE
        if (!isLoggedIntoLegoId()) {
            findViewById<ImageView>(ViewIds.logoutBtn).visibility = View.GONE
        }
    }

    fun onClickCancelDelete(v: View) {
        exitDeleteState()
    }

    fun onClickLogo(v: View) {
    }

    /**
     * Back goes through closeLibrary so the close is tracked; the view passed to it is not used.
     */
    override fun onBackPressed() {
        closeLibrary(findViewById<ImageView>(ViewIds.btClear))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 777 is the request code from showLegal (parental gate), and 1101 the one from showVideo
        // and showVideoFeed; a failed report is shown. Any other code falls through to super only.
        if (requestCode != 777) {
            // The player may hand back a video the user chose to delete
            if (requestCode == 1101 && resultCode == RESULT_OK) {
                // A player that returns RESULT_OK without this extra deletes nothing.
                val pathToDelete = data?.getStringExtra("video_path_to_delete")
                if (pathToDelete != null) {
                    doDelete(pathToDelete)
                }
            }
            // The report screen says whether the moderation service took the report
            if (requestCode == ReportActivity.reportRequestCode && data?.getBooleanExtra(ReportActivity.REPORT_SUCCESS_EXTRA, true) == false) {
                showDialog(DialogType.ERROR).also {
                    getTracker().track(AppState.ErrorScreen)
                }
            }
        } else {
            // Parental gate passed: open the legal page
            if (data == null) {
                // This return also skips super.onActivityResult, unlike every other path.
                return
            }
            // The extra has to be present and equal to SUCCESS; an absent or different status
            // keeps the legal page closed.
            val gatePassed = data.hasExtra("LEGOParentalGateIntentResult")
                    && data.getSerializableExtra("LEGOParentalGateIntentResult") == LEGOParentalGateStatus.SUCCESS
            if (resultCode == RESULT_OK && gatePassed) {
                startActivity(Intent(this, LegoLegalActivity::class.java))
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the first result for request code 1002 is read, and downloads do not resume from here.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1002 && grantResults.isNotEmpty()) {
            val grantResult = grantResults[0]
        }
    }

    /**
     * Declared inner so that onReceive can reach presenter.
     */
    private inner class VideoBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null) {
                intent.action == "video-status-updated"
                val changedIds = intent.extras.getStringArrayList("idsOfChangedVideos")
                // getStringArrayList returns null for a missing key, and the type check rejects
                // that, so only a real list of ids asks the presenter for a partial reload as a
                // read-only copy.
                if (changedIds is ArrayList) {
                    presenter.getVideosFromLibrary(changedIds.toList())
                }
            }
        }
    }

}
