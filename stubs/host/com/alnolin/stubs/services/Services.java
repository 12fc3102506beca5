/*
 * Stand-in for the app's back-end services (see README, "Stand-ins"): one small program on the JDK's
 * HTTP server, on loopback only. Each service is a handler of its own in this package, registered below
 * under its path prefix; they keep real state in memory for as long as the program runs.
 */
package com.alnolin.stubs.services;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class Services {
    private final HttpServer server;
    /** The config download service (see ConfigHandler): give it the config JSON to serve. */
    public final ConfigHandler config = new ConfigHandler();
    /** The video service (see VideoHandler): publish or moderate videos, read their statuses and bytes. */
    public final VideoHandler video = new VideoHandler();
    /** The effect service (see EffectsHandler): add effects. */
    public final EffectsHandler effects = new EffectsHandler();
    /** The moderation service (see ModerationHandler): the reports it recorded. */
    public final ModerationHandler moderation = new ModerationHandler(video);

    private Services(HttpServer server) {
        this.server = server;
    }

    /** Starts every service on 127.0.0.1:port; port 0 takes a free one. */
    public static Services start(int port) throws IOException {
        // Loopback only: unlike the real services, nothing off this machine can reach them.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        Services services = new Services(server);
        server.createContext("/avatar/", new AvatarHandler());
        server.createContext("/config/", services.config);
        server.createContext("/legoid/", new SignInProvider());
        server.createContext(VideoHandler.PATH, services.video);
        server.createContext(EffectsHandler.PATH, services.effects);
        server.createContext(ModerationHandler.PATH, services.moderation);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return services;
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the services until the process ends: port from the first argument or -Dservices.port (default 8088). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("services.port", 8088);
        System.out.println("services at " + start(port).baseUrl());
    }
}
