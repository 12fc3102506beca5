/*
 * Uploads a local video to a remote service in three calls: initialize, upload to the URL that
 * initialize returns, then finalize by video id. The whole file is first read into memory through
 * one shared byte stream, under a lock, before any network call. Progress goes back through
 * onSuccess, with the video id and a status, and each failure path reports through onError and
 * stops.
 */
package com.alnolin.moviemaker.manager

import com.alnolin.moviemaker.api.VideoAPI
import com.alnolin.moviemaker.config.ServiceValues
import com.alnolin.moviemaker.model.VideoStatus
import com.alnolin.moviemaker.model.video.InitBody
import com.alnolin.moviemaker.model.video.InitRequest
import timber.log.Timber
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody

class ShareService(private val videoAPI: VideoAPI) {
    //Helpers
    private val syncArrayOutputStream: ByteArrayOutputStream = SyncByteArrayOutputStream()

    private fun logInfo(message: String) = Timber.i("[ShareService] $message")

    private fun missingError(identifier: String) = "Missing $identifier from initialize request"

    //Funcs
    private fun readBytes(inputStream: InputStream): ByteArray {
        // Appends to whatever the shared stream already holds; this method never clears it and
        // relies on its caller to reset it.
        val byteBuffer: ByteArrayOutputStream = syncArrayOutputStream
        val buffer = ByteArray(1024)

        while (true) {
            // A 2500-byte file gives reads of 1024, 1024 and 452 bytes, then -1, which ends the
            // loop.
            val len = inputStream.read(buffer)
            if (len != -1) {
                byteBuffer.write(buffer, 0, len)
            } else {
                inputStream.close()
                // The array returned is a copy of the written bytes, so the reset that follows in
                // the caller does not change it.
                return byteBuffer.toByteArray()
            }
        }
    }

    // One read at a time, as every read goes through the one shared stream.
    @Synchronized
    private fun readDataAtPath(path: String): ByteArray {
        val file = RandomAccessFile(path, "r")

        val content = try {
            readBytes(FileInputStream(file.fd))
        } finally {
            // Runs in finally, so the next read starts from an empty buffer even when this one
            // threw.
            syncArrayOutputStream.reset()

            file.close()
        }

        return content
    }

    /**
     * Returns the launched Job at once, and callbacks run on an IO thread. onSuccess can fire
     * twice, first INITIALIZED and then FINALIZED. Exceptions not caught inside, such as those
     * from await, reach the handler as onError with their message, or an empty string if there is
     * none.
     */
    fun shareVideo(
        localPath: String,
        onSuccess: (String, VideoStatus) -> Unit,
        onError: (String) -> Unit
    ): Job =
        GlobalScope.launch(Dispatchers.IO + CoroutineExceptionHandler { _, e -> onError(e.message ?: "") }) {
            /***
             * This method orchestrates how a video is uploaded to the VideoService.
             * The process consists of 3 steps so as to allow the video service
             * to piece together the whole video i.e. [S1. initialize] -> [S2. upload] -> [S3. finalize]
             */
            //Load video bytes from disk
            val videoBytes: ByteArray
            try {
                videoBytes = readDataAtPath(localPath)
            } catch (ex: IOException) {
                onError("Could not load video from path: $localPath, exception: ${ex.message}")
                return@launch
            } catch (ex: OutOfMemoryError) { //Huge video?
                onError("Out of memory from path: $localPath, exception: ${ex.message}")
                return@launch
            }

            //S1. initialize
            logInfo("Initializing video...")
            val initRequest = InitRequest(
                tag = ServiceValues.tag.toList(),
                culture = ServiceValues.culture.toList(),
                exp = ServiceValues.experience
            )
            // A non-success status does not throw here, so it is checked explicitly below.
            val initResponse = videoAPI.initialize(initRequest).await()
            if (!initResponse.isSuccessful) {
                onError("Failed initialize request with status code: ${initResponse.code()}")
                return@launch
            }

            //Extract data
            val body: InitBody?
            try {
                body = initResponse.body()
            } catch (ex: NullPointerException) {
                onError(missingError("body"))
                return@launch
            }
            // A null body or a null field both fall through the elvis to onError, and
            // return@launch then ends the coroutine.
            val upload: String = (try {
                body?.uploadUrl
            } catch (ex: NullPointerException) {
                null
            }) ?: run {
                onError(missingError("upload url"))
                return@launch
            }
            val id: String = (try {
                body?.videoId
            } catch (ex: NullPointerException) {
                null
            }) ?: run {
                onError(missingError("video id"))
                return@launch
            }
            // Callers receive the id before any bytes are uploaded.
            onSuccess(id, VideoStatus.INITIALIZED)

            //S2. upload
            logInfo("Starting video upload...")
            val videoRequestBody = RequestBody.create(MediaType.parse("video/mp4"), videoBytes)
            val uploadResponse = videoAPI.uploadVideo(upload, videoRequestBody).await()
            System.gc()
            if (!uploadResponse.isSuccessful) {
                onError("Failed upload request with status code: ${uploadResponse.code()}")
                return@launch
            }

            //S3. finalize
            logInfo("Finalizing video...")
            // Finalizing needs only the id from initialize, not the upload URL.
            val finalizeResponse = videoAPI.finalizeVideo(id).await()
            if (finalizeResponse.isSuccessful)
                onSuccess(id, VideoStatus.FINALIZED)
            else
                onError("Failed finalize request with status code: ${finalizeResponse.code()}")
        }
}
