/*
 * Keeps downloadable effect packages in sync with a remote API. start launches a background
 * coroutine that calls update whenever the device is online, waits two minutes, and then waits
 * until the app is in the foreground. update picks a "changed since" timestamp from preferences
 * and asks the API for effects changed since then. It downloads each archive into the private
 * "effects" directory, unpacks it, and stores the effects that have a path in the repository. Two
 * preference keys carry state between runs: the server timestamp and the local time of the last
 * fully successful run.
 */
package com.alnolin.moviemaker.manager

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.ProcessLifecycleOwner
import android.content.Context
import com.alnolin.moviemaker.api.EffectsAPI
import com.alnolin.moviemaker.bl.RoomRepository
import com.alnolin.moviemaker.util.MediaUtils
import com.alnolin.moviemaker.util.PreferencesHelper
import com.alnolin.moviemaker.util.UnzipUtils
import com.alnolin.moviemaker.model.table.Effect
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import java.util.concurrent.TimeoutException
import timber.log.Timber
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class DownloadEffectsUpdater(private val effectsApi: EffectsAPI,
                             private val roomRepository: RoomRepository) {

    /**
     * This must be assigned before update runs, or reading it throws. start assigns it only when
     * the application component exposes a context.
     */
    lateinit var context: Context

    private var currentJob: Job? = null
    private var newOrUpdatedEffects: List<Effect>? = null

    /**
     * The archive is written to the private "effects" directory under archiveName, replacing any
     * older copy. Any exception while connecting, reading or writing makes this return false
     * instead of propagating.
     */
    private fun downloadEffectArchiveFromUrl(urlString: String, archiveName: String, context: Context): Boolean {
        Timber.d("-> Started downloading effect archive.. $urlString")

        try {
            val url = URL(urlString)
            val ucon = url.openConnection()
            ucon.readTimeout = 30000
            ucon.connectTimeout = 30000
            val istream = ucon.getInputStream()
            val bis = BufferedInputStream(istream, 5 * 1024)
            val file = File(context.getDir("effects", Context.MODE_PRIVATE), archiveName)
            val outStream = FileOutputStream(file)
            val data = ByteArray(10 * 1024)
            var current = bis.read(data)
            while (current != -1) {
                outStream.write(data, 0, current)
                current = bis.read(data)
            }
            outStream.flush()
            outStream.close()
            bis.close()
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d("Download finished with exception: ${e.message} -<")
            return false
        }
        Timber.d("Download finished -<")
        return true
    }

    /**
     * The process counts as foreground while at least one activity is started.
     */
    private fun isAppInForeground(): Boolean {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        val lifecycle = lifecycleOwner.lifecycle
        return lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    suspend fun update() {
        val pref = PreferencesHelper.getPreferences(context)

        try {
            val effects: List<Effect>? = roomRepository.retrieveAllEffects()
            // Force a full download when few effects are stored or the last successful download is over an hour old
            if (effects == null || (effects.size <= 2) || System.currentTimeMillis() - pref.getLong("effects_timestamp_last_time", 0) > 1000 * 60 * 60) {
                // Example: with five stored effects and a last success 90 minutes ago, 5,400,000
                // ms exceeds 3,600,000 ms, so the timestamp is reset and every effect is
                // requested.
                PreferencesHelper.put(pref, "effects_timestamp", "2000-01-01T00:00:00")
            }

            val timestamp = pref.getString("effects_timestamp", "2000-01-01T00:00:00")

            val getEffectsAsync = effectsApi.getEffects(timestamp, null)
            val responseEffects = getEffectsAsync.await()
            if (responseEffects.isSuccessful) {
                val responseEffectsData = responseEffects.body()
                val responseTimestamp = responseEffectsData?.timestamp
                // Entries missing any required field are dropped, so they are never downloaded or
                // stored.
                newOrUpdatedEffects = responseEffectsData?.effects?.filter { it.fileName != null && it.id != null && it.checksum != null && it.title != null && it.version != null && it.url != null && it.category != null }
                newOrUpdatedEffects?.also {
                    var isEffectsPackagesUpdated = true
                    it.forEach {
                        val result = downloadEffectArchiveFromUrl(it.url, it.fileName, context)
                        if (!result) {
                            isEffectsPackagesUpdated = false
                        }
                    }
                    // Unpacking rebuilds the same path that downloadEffectArchiveFromUrl wrote to,
                    // so the two directory and name choices must stay in step.
                    it.forEach {
                        val file = File(context.getDir("effects", Context.MODE_PRIVATE), it.fileName)
                        UnzipUtils.unpackZip(file.path, it)
                    }

                    Timber.d("Inserting effects to database..")
                    // Only effects with a non-empty path are inserted.
                    roomRepository.insertEffects(it.filter { !it.path.isNullOrEmpty() })
                    PreferencesHelper.put(pref, "effects_timestamp", responseTimestamp)
                    // If even one download failed, 0 is stored, so the next update exceeds the
                    // one-hour check and falls back to a full fetch.
                    PreferencesHelper.put(pref, "effects_timestamp_last_time", if (isEffectsPackagesUpdated) System.currentTimeMillis() else 0L)
                }
            }
        } catch (e: java.util.concurrent.TimeoutException) {
            // Clearing the last-success time forces a full fetch on the next update.
            PreferencesHelper.put(pref, "effects_timestamp_last_time", 0L)
            Timber.d(e.message)
        } catch (e: Exception) {
            PreferencesHelper.put(pref, "effects_timestamp_last_time", 0L)
            Timber.d(e.message)
        }
    }

    fun start() {
        // Cancelling first keeps this instance to a single running loop.
        stop()
        ApplicationState.instance.applicationComponent?.context?.also { context = it }
        currentJob = GlobalScope.launch {
            while (true) {
                if (MediaUtils.NetworkChecker.isOnline(context)) {
                    update()
                }
                // This two-minute pause equals UPDATE_INTERVAL.
                kotlinx.coroutines.delay(1000 * 60 * 2)

                // The loop keeps yielding until the app returns to the foreground, so no update
                // runs while the app is in the background.
                while (!isAppInForeground()) {
                    yield()
                }
            }
        }
    }

    fun stop() {
        currentJob?.cancel()
    }

    companion object {
        /**
         * This equals the one-hour limit written inline in update.
         */
        const val DOWNLOAD_AGAIN_INTERVAL: Long = 3600000L
        const val UPDATE_INTERVAL: Long = 120000L
    }
}
