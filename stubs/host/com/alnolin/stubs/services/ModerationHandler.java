/*
 * Stand-in for the moderation service (api/ReportApi): POST /api/v1/Report records a report
 * ({videoId, reason, type}) of a video the video service has, with the reporting user if signed in.
 */
package com.alnolin.stubs.services;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ModerationHandler implements HttpHandler {
    static final String PATH = "/api/v1/Report";

    private final VideoHandler videos;
    private final List<Map<String, String>> reports = new ArrayList<>();

    ModerationHandler(VideoHandler videos) {
        this.videos = videos;
    }

    /** The reports recorded so far, each with videoId, reason, type and user (null when signed out). */
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String user = VideoHandler.userOf(exchange);
        @SuppressWarnings("unchecked")
        Map<String, String> report = exchange.getRequestMethod().equals("POST")
                ? new Gson().fromJson(new String(VideoHandler.readAll(exchange), StandardCharsets.UTF_8), Map.class) : null;
        if (report == null || report.get("videoId") == null || report.get("reason") == null
                || videos.status(report.get("videoId")) == null) {
            VideoHandler.json(exchange, 400, VideoHandler.map("error", "no such video, or no reason"));
            return;
        }
        report.put("user", user);
        synchronized (this) {
            reports.add(report);
        }
        VideoHandler.send(exchange, 200, null, null);
    }
}
