/*
 * onCreate sets up the process once and in a fixed order. The global instance comes first, then
 * the kill-switch hook and the SDK, then the Dagger graph. Last come the two background updaters,
 * which come from that graph. currentTimeline and the clip list live as long as the process, not
 * as long as any screen.
 */
package com.alnolin.moviemaker.manager

import android.app.Application
import com.alnolin.moviemaker.di.AppModule
import com.alnolin.moviemaker.di.ConfigModule
import com.alnolin.moviemaker.di.LegoIdModule
import com.alnolin.moviemaker.di.RoomModule
import com.alnolin.moviemaker.injection.ApplicationComponent
import com.alnolin.moviemaker.injection.ApplicationComponentImpl
import com.alnolin.moviemaker.model.table.Timeline
import com.alnolin.moviemaker.model.table.VideoMovieMaker
import com.alnolin.moviemaker.ui.KillSwitchActivity
import com.alnolin.sdk.core.LEGOSDK

/**
 * The application: builds the app graph and starts the background updaters. It also holds the
 * movie being made, from its first recorded clip until it is saved.
 */
class ApplicationState : Application() {

    lateinit var applicationComponent: ApplicationComponent
        private set

    var currentTimeline: Timeline? = null

    private val videos = ArrayList<VideoMovieMaker>()

    override fun onCreate() {
        super.onCreate()
        // Assigned first so code reached in the later steps can already use
        // ApplicationState.instance; reading it before this throws, as it is lateinit.
        instance = this
        KillSwitchActivity.register(this)
        // the sign-in module reads the loaded config
        LEGOSDK.init(this)
        // The graph is built after LEGOSDK.init, so modules that read the SDK's loaded state find
        // it ready.
        applicationComponent = ApplicationComponentImpl.builder()
            .appModule(AppModule(this))
            .databaseModule(RoomModule(this))
            .legoIdModule(LegoIdModule(this))
            .trackerModule(ConfigModule(this))
            .build()
        // Both updaters are obtained from the graph, so they can only start once it is built.
        applicationComponent.effectDownloader().start()
        applicationComponent.videoStatusUpdater().start()
    }

    fun addVideo(video: VideoMovieMaker) {
        videos.add(video)
    }

    companion object {
        lateinit var instance: ApplicationState
            private set
    }
}
