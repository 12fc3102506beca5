/*
 * Declares the Retrofit call that fetches effects as a Deferred holding the raw HTTP response.
 */
package com.alnolin.moviemaker.api

import com.alnolin.moviemaker.model.poko.EffectsResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The effect service: the effects new or changed since a timestamp, optionally of one type.
 */
interface EffectsAPI {
    /**
     * Retrofit leaves out a query parameter whose value is null.
     */
    @GET("/api/v1/Effects")
    fun getEffects(@Query("since") timestamp: String?, @Query("type") type: String?): Deferred<Response<EffectsResponse>>
}
