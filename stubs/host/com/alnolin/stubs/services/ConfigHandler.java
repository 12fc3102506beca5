/*
 * Stand-in for the app-config download service: serves the config JSON it is given (serve) under
 * /config/, with Last-Modified, and answers 304 to an If-Modified-Since at or after that time.
 */
package com.alnolin.stubs.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public final class ConfigHandler implements HttpHandler {
    private byte[] json;
    private long lastModified;

    /** Serves this config from now on; each new one is modified at least a second after the last. */
    public synchronized void serve(String config) {
        json = config.getBytes(StandardCharsets.UTF_8);
        lastModified = Math.max(Instant.now().getEpochSecond(), lastModified + 1);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (json == null) {
            exchange.sendResponseHeaders(404, -1);
        } else if (since != null && parse(since) >= lastModified) {
            exchange.sendResponseHeaders(304, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                    .format(ZonedDateTime.ofInstant(Instant.ofEpochSecond(lastModified), ZoneOffset.UTC)));
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(json);
            }
        }
        exchange.close();
    }

    private static long parse(String date) {
        try {
            return ZonedDateTime.parse(date, DateTimeFormatter.RFC_1123_DATE_TIME).toEpochSecond();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }
}
