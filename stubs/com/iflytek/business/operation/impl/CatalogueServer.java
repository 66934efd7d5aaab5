package com.iflytek.business.operation.impl;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves the catalogue's files (stubs/catalogue) on a free loopback port and points
 * LocalCatalogue.URL_PROPERTY at it, so downloads run through the project's own HTTP code.
 */
public final class CatalogueServer {
    private static final String CONTEXT = "/flyime/";
    private final HttpServer server;

    private CatalogueServer(HttpServer server) {
        this.server = server;
    }

    public static CatalogueServer start() throws IOException {
        final Path root = Paths.get("stubs", "catalogue").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext(CONTEXT, exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(CONTEXT.length())).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext(CONTEXT + "pinyincloud", new com.iflytek.inputmethod.service.smart.engine.CloudPinyinServer());
        server.start();
        System.setProperty(LocalCatalogue.URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT);
        return new CatalogueServer(server);
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(LocalCatalogue.URL_PROPERTY);
    }
}
