/*
 * Extracts an effect's zip archive into a folder named after the archive path without its
 * extension, and fills in the Effect's name, path, image and category as entries are written. For
 * animations, entries containing "_0" or ".0" are renamed as numbered frames. Wav and json entries
 * keep their names, and every other entry becomes pinview.png. The archive is deleted only after
 * all entries are extracted. An IOException returns false and can leave some files already
 * written.
 */
package com.alnolin.moviemaker.util

import com.alnolin.moviemaker.model.table.Effect
import timber.log.Timber
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

object UnzipUtils {

    fun unpackZip(path: String, currentEffect: Effect): Boolean {
        var isExtracted = true
        try {
            Timber.d("-> Started unzipping effect archive.. $path")
            var `is`: InputStream
            var zis: ZipInputStream
            // For example, "/fx/Rain.zip" gives the folder "/fx/Rain".
            val filenameDir = path.substringBeforeLast(".")
            `is` = FileInputStream(path)
            zis = ZipInputStream(BufferedInputStream(`is`))
            var frameNumber = 0
            var ze: ZipEntry? = zis.nextEntry
            val buffer = ByteArray(1024)
            var count = 0

            // The name is cleared first, so only an animation with at least one frame sets a name.
            currentEffect.setName("")
            while (ze != null) {

                var filename = ze.name
                Timber.d("Contents of archive:\n" + filename)
                if(currentEffect.isAnimation() && (filename.contains("_0") || filename.contains(".0"))){
                    // frames :: if effect.sequenced
                    if(frameNumber==0){
                        val localName = filenameDir.substringAfterLast("/").toLowerCase()
                        currentEffect.setName(localName)
                    }
                    frameNumber++
                    filename = String.format(filenameDir.substringAfterLast("/").toLowerCase()+ "_%03d.png",frameNumber)
                }else if(filename.contains(".wav") || filename.contains(".json")){
                    // music, effect meta
                }else{
                    // anything else is stored as the pin view image
                    filename = "pinview.png"
                }

                val fileDir = File(filenameDir)
                fileDir.mkdirs()

                val fileName = filenameDir + "/" + filename
                // An entry name may hold folders; the file must still land inside the effect's folder.
                if (!File(fileName).canonicalPath.startsWith(fileDir.canonicalPath + File.separator))
                    throw IOException("Archive entry outside the effect folder: ${ze.name}")
                val fout = FileOutputStream(fileName)
                // The lambda stores the read count and returns it, so the loop copies chunks of up
                // to 1024 bytes until the entry ends with -1.
                while ({count = zis.read(buffer); count}() != -1)
                    fout.write(buffer, 0, count)

                fout.close()
                zis.closeEntry()

                // The path depends on entry order: a wav sets it to the sound file, but a later
                // pinview in an animation replaces it with the folder.
                when(filename.substringAfterLast(".")){
                    "wav" -> {
                        currentEffect.setPath(fileName)
                    }
                    "png" -> {
                        if(filename.contains("pinview")){
                            currentEffect.setImageUrl(fileName)
                            if(currentEffect.isAnimation()){
                                currentEffect.setPath(filenameDir)
                            }
                        }

                    }
                }

                // The defaults are checked after each entry, so a path or category is already set
                // once the first entry is written.
                if(currentEffect.getPath() == null)currentEffect.setPath("file does not exist")
                if(currentEffect.getCategory() == null)currentEffect.setCategory("other")

                ze = zis.nextEntry
            }
            zis.close()

            File(path).delete()

            Timber.d("Unzip successful <-")

        } catch (e: IOException) {
            e.printStackTrace()
            Timber.d("Unzip finished with exception: ${e.message} -<")
            isExtracted = false
        }
        return isExtracted
    }

}
