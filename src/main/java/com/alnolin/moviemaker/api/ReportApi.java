package com.alnolin.moviemaker.api;

import com.alnolin.moviemaker.model.poko.ReportRequest;

import kotlin.Metadata;

import kotlinx.coroutines.Deferred;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

@Metadata(mv = {1, 1, 13}, d1 = {"\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u001e\u0010\u0002\u001a\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00020\u00050\u00040\u00032\b\b\u0001\u0010\u0006\u001a\u00020\u0007H'\u00a8\u0006\b"}, d2 = {"Lcom/alnolin/moviemaker/api/ReportAPI;", "", "reportVideo", "Lkotlinx/coroutines/Deferred;", "Lretrofit2/Response;", "Ljava/lang/Void;", "request", "Lcom/alnolin/moviemaker/model/poko/ReportVideoRequest;", "app_liveRelease"})
public interface ReportApi {
    @POST(value = "/api/v1/Report")
    public abstract Deferred<Response<Void>> reportVideo(@Body ReportRequest request);
}
