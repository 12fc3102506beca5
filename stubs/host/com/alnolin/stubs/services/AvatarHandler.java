/*
 * Stand-in for the avatar service: GET /avatar/<userId>/<type>.png answers a plain placeholder picture,
 * a PNG of one solid colour of the user's own (taken from the user id), made with the JDK's ImageIO.
 */
package com.alnolin.stubs.services;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.io.IOException;

public final class AvatarHandler implements HttpHandler {
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        if (!"GET".equals(exchange.getRequestMethod()) || parts.length != 4 || parts[2].isEmpty()) {
            VideoHandler.send(exchange, 404, null, null);
            return;
        }
        VideoHandler.send(exchange, 200, "image/png", EffectsHandler.png(new Color(parts[2].hashCode() | 0x404040)));
    }
}
