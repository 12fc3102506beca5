/*
 * Builds the network clients, and the updaters that depend on them, as static methods that the
 * generated factories call on each get. Each API method reads a base URL from the SDK endpoint
 * map, assembles an OkHttp client with interceptors, and lets Retrofit create an implementation of
 * the interface with Gson conversion and a coroutine call adapter. The video and report clients
 * add a session interceptor built around the given LegoId, while the effects client does not.
 */
package com.alnolin.moviemaker.di;

import android.arch.lifecycle.LiveData;
import com.alnolin.moviemaker.api.EffectsAPI;
import com.alnolin.moviemaker.api.ReportApi;
import com.alnolin.moviemaker.api.VideoAPI;
import com.alnolin.moviemaker.bl.RoomRepository;
import com.alnolin.moviemaker.legoid.LegoIdSessionInterceptor;
import com.alnolin.moviemaker.legoid.LegoIdUserWrapper;
import com.alnolin.moviemaker.manager.DownloadEffectsUpdater;
import com.alnolin.moviemaker.manager.VideoFeedService;
import com.alnolin.moviemaker.manager.VideoStatusUpdater;
import com.alnolin.sdk.core.LEGOSDK;
import com.alnolin.sdk.core.config.AppConfig;
import com.alnolin.sdk.legoid.LegoId;
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Module for retrofit instances
 */
public final class VideoAPIModule {
    /**
     * Singleton handle only; the factories in this package call the static methods directly.
     */
    public static final VideoAPIModule INSTANCE = new VideoAPIModule();

    private VideoAPIModule() {
    }

    public static final EffectsAPI getEffectsApi() {
        AppConfig appConfig = LEGOSDK.getLEGOCoreConfiguration();
        // String.valueOf turns a missing "effectservice" entry into the text "null", so Retrofit's
        // baseUrl rejects it with IllegalArgumentException. It also rejects any URL not ending in
        // "/".
        String baseUrl = String.valueOf(appConfig.getEndpoints().get("effectservice"));
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs full request and response headers and bodies, unlike the NONE level used
        // by the video and report clients.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(loggingInterceptor).build();
        // Retrofit returns a dynamic proxy implementing EffectsAPI, and the coroutine adapter lets
        // its methods return Deferred results.
        Object object = new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(CoroutineCallAdapterFactory.Companion.create()).build().create(EffectsAPI.class);
        return (EffectsAPI)object;
    }

    /**
     * Each call builds a separate OkHttpClient, so clients from different calls share no
     * connection pool or dispatcher.
     */
    public static final VideoAPI getVideoApi(LegoId legoId) {
        LegoIdSessionInterceptor legoIdSessionInterceptor = new LegoIdSessionInterceptor(legoId);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        // Application interceptors run in insertion order, so the session interceptor handles each
        // request before the logging one does.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(legoIdSessionInterceptor).addInterceptor(loggingInterceptor).build();
        AppConfig appConfig = LEGOSDK.getLEGOCoreConfiguration();
        String baseUrl = String.valueOf(appConfig.getEndpoints().get("videoservice"));
        Object object = new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(CoroutineCallAdapterFactory.Companion.create()).build().create(VideoAPI.class);
        return (VideoAPI)object;
    }

    /**
     * Built the same way as getVideoApi, differing only in the "moderationservice" endpoint and
     * the ReportApi interface.
     */
    public static final ReportApi getReportApi(LegoId legoId) {
        LegoIdSessionInterceptor legoIdSessionInterceptor = new LegoIdSessionInterceptor(legoId);
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(legoIdSessionInterceptor).addInterceptor(loggingInterceptor).build();
        AppConfig appConfig = LEGOSDK.getLEGOCoreConfiguration();
        String baseUrl = String.valueOf(appConfig.getEndpoints().get("moderationservice"));
        Object object = new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(CoroutineCallAdapterFactory.Companion.create()).build().create(ReportApi.class);
        return (ReportApi)object;
    }

    /**
     * Plain constructor wiring: the updater receives exactly the API and repository instances the
     * caller passed.
     */
    public static final DownloadEffectsUpdater getEffectsDownloader(EffectsAPI effectsAPI, RoomRepository roomRepository) {
        return new DownloadEffectsUpdater(effectsAPI, roomRepository);
    }

    /**
     * The LiveData holder is passed through as is, not a value read from it.
     */
    public static final VideoStatusUpdater getVideoStatusUpdater(RoomRepository roomRepository, VideoFeedService feedService, LiveData<LegoIdUserWrapper> legoIdUserWrapper) {
        return new VideoStatusUpdater(roomRepository, feedService, legoIdUserWrapper);
    }
}
