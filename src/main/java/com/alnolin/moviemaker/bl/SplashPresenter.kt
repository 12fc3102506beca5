/*
 * Copies two bundled zip assets into a private app directory, unpacks each and stores it as an
 * Effect row in the Room repository, and tracks a one-time first-launch preference flag.
 * getEffectsFromLocalStore starts a UI coroutine that runs createDefaultEffect for each asset in
 * order, taking the Context from the awaited view. createDefaultEffect copies the asset, builds
 * the Effect, passes both to UnzipUtils.unpackZip, then starts its own coroutine for the database
 * insert. roomRepository is only usable after onInjectDependencies has injected it.
 */
package com.alnolin.moviemaker.bl

import android.content.Context
import android.content.res.AssetManager
import com.alnolin.moviemaker.base.BasePresenterImpl
import com.alnolin.moviemaker.di.SplashModule
import com.alnolin.moviemaker.manager.ApplicationState
import com.alnolin.moviemaker.manager.CoroutinesManager
import com.alnolin.moviemaker.model.EffectType
import com.alnolin.moviemaker.model.table.Effect
import com.alnolin.moviemaker.util.PreferencesHelper
import com.alnolin.moviemaker.util.UnzipUtils
import com.alnolin.moviemaker.view.SplashView
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import timber.log.Timber
import javax.inject.Inject

class SplashPresenter(coroutinesManager: CoroutinesManager) : BasePresenterImpl<SplashView>(coroutinesManager) {

    /**
     * Name of the private directory passed to getDir, and the preference key for the first-launch
     * flag.
     */
    private val pathEffects = "effects"
    private val firstLaunch = "first_launch"

    /**
     * Being lateinit, any read before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var roomRepository: RoomRepository

    override fun onInjectDependencies() {
        // Because of the safe calls, a null component or subcomponent means nothing is injected.
        ApplicationState.instance.applicationComponent?.splashComponent(SplashModule())?.inject(this)
    }

    // Returns true only once; the stored flag is cleared on the first call.
    fun isFirstLaunch(context: Context) : Boolean {

        val pref = PreferencesHelper.getPreferences(context)
        // The default is true, so a missing key counts as a first launch.
        val pathDirectory = pref.getBoolean(firstLaunch, true)
        return if (pathDirectory) {
            PreferencesHelper.putBoolean(pref, firstLaunch, false)
            true
        }
        else {
            false
        }
    }

    fun getEffectsFromLocalStore() {
        // The first lambda does the work; the second runs on any exception thrown there, turning
        // loading off.
        launchOnUITryCatch({
            asyncAwait {
                var  view = awaitView()
                createDefaultEffect(view.context, "Fart.zip", EffectType.SOUNDS)
                view  = awaitView()
                createDefaultEffect(view.context, "explosion_embedded_vLow.zip", EffectType.ANIMATIONS)
            }
            // Loading is switched on only after both effects have been created.
            awaitView().setLoading(true)
        }, {
            val view = awaitView()
            view.setLoading(false)
            it.message?.let { message -> BasePresenterImpl.GetRecordException(message) }
            Timber.e(it.message)
        })
    }
    fun createDefaultEffect(context: Context, name: String, type: EffectType) {
        Timber.d("Creating default effect (non-server) $name")
        try {
            // getDir creates the directory if it is missing, so the output file can be opened.
            val directory = context.getDir(pathEffects, Context.MODE_PRIVATE)
            val toSave = File(directory, name)
            val assetManager: AssetManager = context.assets
            // The asset name is also used as the saved file name.
            val inputStream: InputStream = assetManager.open(name)
            val bufferedInputStream = BufferedInputStream(inputStream, 1024)
            val outputStream = FileOutputStream(toSave)
            val data = ByteArray(1024)
            // read returns -1 at end of stream, and only count bytes are written, so a 2500-byte
            // asset is saved as 1024 + 1024 + 452 bytes.
            var count = bufferedInputStream.read(data)
            while (count != -1) {
                outputStream.write(data, 0, count)
                count = bufferedInputStream.read(data)
            }
            outputStream.flush()
            outputStream.close()
            bufferedInputStream.close()
            val formation = "%s/%s"
            // The image path is the zip file's path plus "/pinview.png", for example
            // "<dir>/Fart.zip/pinview.png".
            val effect = Effect(
                    name,
                    String.format(formation, toSave.path, "pinview.png"),
                    toSave.path,
                    type,
                    0,
                    "",
                    0
            )
            effect.category = "other"
            effect.isPremium = false
            effect.description = ""
            effect.thumbnail = ""
            Timber.d("Finished creating default effect (non-server) $name <-")
            val path = toSave.path
            UnzipUtils.unpackZip(path, effect)
            launchOnUITryCatch({
                asyncAwait {
                    Timber.d("-> Inserting default effect to db $name")
                    // Rows are deduplicated by path, so creating the same asset again adds no
                    // second row.
                    if(roomRepository.getEffectsByPath(effect.path).isEmpty()) {
                        roomRepository.insertOrReplaceEffect(effect)
                        Timber.d("${"File inserted in DB "}$name <-")
                    }else{
                        Timber.d("${"File already in DB "}$name <-")
                    }
                }
            }, {
                it.message?.let { message -> BasePresenterImpl.GetRecordException(message) }
                val view = awaitView()
                view.setLoading(false)
                Timber.e("Something went wrong: " + it.message)
            })
        } catch (ex: Exception) {
            ex.printStackTrace()
            Timber.d("Default assets exception: " + ex.message+" -<")
        }
    }


}
