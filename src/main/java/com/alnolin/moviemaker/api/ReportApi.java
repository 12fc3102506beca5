/*
 * Retrofit endpoint that POSTs a ReportRequest as the request body to the report path and returns
 * a deferred response with no body.
 */
package com.alnolin.moviemaker.api;

import com.alnolin.moviemaker.model.poko.ReportRequest;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportApi {
    @POST(value = "/api/v1/Report")
    Deferred<Response<Void>> reportVideo(@Body ReportRequest request);
}
