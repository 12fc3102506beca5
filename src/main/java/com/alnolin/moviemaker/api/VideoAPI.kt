/*
 * Declares the video service's Retrofit calls; each returns a Deferred holding the raw Response,
 * so callers check the status code themselves. An upload runs initialize, uploadVideo, then
 * finalizeVideo; the feed is read by page number or by a full page URL.
 */
package com.alnolin.moviemaker.api

import com.alnolin.moviemaker.model.poko.PagedVideoResponse
import com.alnolin.moviemaker.model.video.InitBody
import com.alnolin.moviemaker.model.video.InitRequest
import kotlinx.coroutines.Deferred
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The video service: the three upload steps, the public feed, the signed-in user's videos.
 */
interface VideoAPI {
    @POST("/api/v1/Videos/Initialize")
    fun initialize(@Body request: InitRequest): Deferred<Response<InitBody>>

    @PUT
    fun uploadVideo(@Url url: String, @Body body: RequestBody): Deferred<Response<Void>>

    @POST("/api/v1/Videos/{videoId}/Finalize")
    fun finalizeVideo(@Path("videoId") videoId: String): Deferred<Response<Void>>

    @GET("/api/v1/Videos/Public")
    fun fetchPublicFeed(@Query("page") page: Int, @Query("pageSize") pageSize: Int): Deferred<Response<PagedVideoResponse>>

    @GET
    fun fetchPublicFeedPage(@Url nextPageUrl: String): Deferred<Response<PagedVideoResponse>>

    /**
     * Each array element becomes its own query pair, e.g. a tag array of "a" and "b" sends
     * tag=a&tag=b.
     */
    @GET("/api/v1/Videos/Mine")
    fun fetchMyVideos(@Query("culture") culture: Array<String>, @Query("experience") experience: String,
                      @Query("tag") tag: Array<String>, @Query("page") page: Int,
                      @Query("pageSize") pageSize: Int): Deferred<Response<PagedVideoResponse>>

    @DELETE("/api/v1/Videos/{videoId}")
    fun deleteVideo(@Path("videoId") videoId: String): Deferred<Response<Void>>
}
