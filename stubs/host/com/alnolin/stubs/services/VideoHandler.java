/*
 * Stand-in for the video service the app shares movies to (api/VideoAPI), under /api/v1/Videos:
 * Initialize, upload (PUT to the uploadUrl it hands out), Finalize, Mine, Public (pages with nextPageUrl),
 * DELETE, and each video's Stream. Videos belong to the user the sign-in stand-in's userinfo names for the
 * request's Authorization header; a video is finalized once bytes are uploaded, and deleting one that is gone
 * succeeds. Moderation moves a finalized video on one status each time its owner
 * lists their videos (Finalized, InModeration, Approved); approved videos are public, newest first.
 */
package com.alnolin.stubs.services;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class VideoHandler implements HttpHandler {
    static final String PATH = "/api/v1/Videos";
    private static final List<String> MODERATION = Arrays.asList("Finalized", "InModeration", "Approved");

    private final Map<String, Video> videos = new LinkedHashMap<>();

    private static final class Video {
        final String id = UUID.randomUUID().toString();
        final String owner;
        String status = "Initialized";
        byte[] bytes;

        Video(String owner) {
            this.owner = owner;
        }
    }

    /** Adds an approved public video of owner, as if shared and moderated; returns its id. */
    public synchronized String publish(String owner, byte[] bytes) {
        Video video = new Video(owner);
        video.bytes = bytes;
        video.status = "Approved";
        videos.put(video.id, video);
        return video.id;
    }

    /** Sets a video's status as a moderator would (e.g. "Rejected"). */
    public synchronized void moderate(String id, String status) {
        videos.get(id).status = status;
    }

    /** The video's status, or null if there is no such video (never shared, or deleted). */
    public synchronized String status(String id) {
        Video video = videos.get(id);
        return video == null ? null : video.status;
    }

    /** The uploaded bytes of a video. */
    public synchronized byte[] bytes(String id) {
        return videos.get(id).bytes;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().substring(PATH.length()).split("/");
        String method = exchange.getRequestMethod();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + PATH;
        Map<String, String> query = SignInProvider.form(exchange.getRequestURI().getRawQuery());
        String user = userOf(exchange);
        byte[] body = readAll(exchange);
        synchronized (this) {
            Video video = path.length > 1 ? videos.get(path[1]) : null;
            if (path.length == 2 && path[1].equals("Public") && method.equals("GET")) {
                List<Video> list = new ArrayList<>();
                videos.values().forEach(v -> {
                    if (v.status.equals("Approved")) list.add(0, v);
                });
                page(exchange, list, query, base, "/Public");
            } else if (path.length == 3 && path[2].equals("Stream") && video != null
                    && (video.status.equals("Approved") || video.owner.equals(user)) && video.bytes != null) {
                send(exchange, 200, "video/mp4", video.bytes);
            } else if (user == null) {
                json(exchange, 401, map("error", "not signed in"));
            } else if (path.length == 2 && path[1].equals("Initialize") && method.equals("POST")) {
                Video created = new Video(user);
                videos.put(created.id, created);
                json(exchange, 200, map("videoId", created.id, "uploadUrl", base + "/" + created.id + "/Upload"));
            } else if (path.length == 2 && path[1].equals("Mine") && method.equals("GET")) {
                List<Video> list = new ArrayList<>();
                for (Video v : videos.values()) {
                    if (v.owner.equals(user)) {
                        int step = MODERATION.indexOf(v.status);
                        if (step >= 0 && step < MODERATION.size() - 1) v.status = MODERATION.get(step + 1);
                        list.add(v);
                    }
                }
                page(exchange, list, query, base, "/Mine");
            } else if (video == null && path.length == 2 && method.equals("DELETE")) {
                send(exchange, 200, null, null); // already gone
            } else if (video == null || !video.owner.equals(user)) {
                json(exchange, 404, map("error", "no such video"));
            } else if (path.length == 3 && path[2].equals("Upload") && method.equals("PUT") && video.status.equals("Initialized")) {
                video.bytes = body;
                send(exchange, 200, null, null);
            } else if (path.length == 3 && path[2].equals("Finalize") && method.equals("POST") && video.bytes != null
                    && video.bytes.length > 0 && video.status.equals("Initialized")) {
                video.status = "Finalized";
                send(exchange, 200, null, null);
            } else if (path.length == 2 && method.equals("DELETE")) {
                videos.remove(video.id);
                send(exchange, 200, null, null);
            } else {
                json(exchange, 409, map("error", "not in a state for this"));
            }
        }
    }

    /** One page (1-based page, pageSize) of list, with the URL of the next page when there is one. */
    private static void page(HttpExchange exchange, List<Video> list, Map<String, String> query, String base, String name)
            throws IOException {
        int page = Integer.parseInt(query.getOrDefault("page", "1"));
        int size = Integer.parseInt(query.getOrDefault("pageSize", "10"));
        List<Object> items = new ArrayList<>();
        for (Video v : list.subList(Math.min((page - 1) * size, list.size()), Math.min(page * size, list.size()))) {
            items.add(map("id", v.id, "status", v.status, "url", base + "/" + v.id + "/Stream"));
        }
        String next = page * size < list.size() ? base + name + "?page=" + (page + 1) + "&pageSize=" + size : null;
        json(exchange, 200, map("videos", items, "nextPageUrl", next));
    }

    /** The user the sign-in stand-in's userinfo names for the request's Authorization header, or null. */
    static String userOf(HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (authorization == null) return null;
        URL url = new URL("http://" + exchange.getRequestHeaders().getFirst("Host") + "/legoid/userinfo");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Authorization", authorization);
        if (connection.getResponseCode() != 200) return null;
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject().get("sub").getAsString();
        }
    }

    static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) != -1; ) bytes.write(buffer, 0, n);
        return bytes.toByteArray();
    }

    static Map<String, Object> map(Object... namesAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        return map;
    }

    static void json(HttpExchange exchange, int status, Object value) throws IOException {
        send(exchange, status, "application/json", new Gson().toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
