// Stand-in for the maker's servers (not served anywhere), on a free loopback port (the same for each start in a
// process, while it is free) whose address goes to the system property flyime.catalogue.url (LocalCatalogue.URL_PROPERTY). One context per kind of request:
// /flyime/ serves the catalogue's files (stubs/catalogue, then those the build makes in the folder that the system
// property flyime.catalogue.built names) to GET, and takes the program's operation and
// security-apps requests as POST (OperationTask, PermissionAppLoader: a form of parameters, signed by its
// hash as parameter c; uploads as multipart parts after the form; the security-apps form gzipped). Those are
// answered from LocalCatalogue by their type and parameters (the security apps as gzipped JSON), an unknown
// request with 404, an unsigned one with 403; each request taken is kept, with its uploads, for the tests. A file's
// body goes out in pieces over time, as a network delivers it.
package com.iflytek.business.operation.impl;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class CatalogueServer {
    private static final String CONTEXT = "/flyime/";
    private static final String BUILT_PROPERTY = "flyime.catalogue.built";
    private static int lastPort;
    private final HttpServer server;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    /** A request the server took: its form's parameters and its uploads by part name. */
    public static final class Request {
        public final Map<String, String> params;
        public final Map<String, byte[]> uploads;

        Request(Map<String, String> params, Map<String, byte[]> uploads) {
            this.params = params;
            this.uploads = uploads;
        }
    }

    private CatalogueServer(HttpServer server) {
        this.server = server;
    }

    public static CatalogueServer start() throws IOException {
        final Path root = Paths.get("stubs", "catalogue").toAbsolutePath().normalize();
        // the files the build makes for this machine (the offline speech package, the plugin package)
        final Path built = Paths.get(System.getProperty(BUILT_PROPERTY, "target/catalogue")).toAbsolutePath().normalize();
        HttpServer server;
        try {
            // the port of the last start, so that the addresses a config gave stay valid in this process
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0);
        } catch (BindException taken) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        lastPort = server.getAddress().getPort();
        final CatalogueServer catalogue = new CatalogueServer(server);
        server.createContext(CONTEXT, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if ("POST".equals(exchange.getRequestMethod())) {
                    catalogue.answer(exchange);
                } else {
                    String path = exchange.getRequestURI().getPath().substring(CONTEXT.length());
                    for (Path folder : new Path[] {root, built}) {
                        Path file = folder.resolve(path).normalize();
                        if (file.startsWith(folder) && Files.isRegularFile(file)) {
                            sendPaced(exchange, Files.readAllBytes(file));
                            return;
                        }
                    }
                    send(exchange, 404, null);
                }
            }
        });
        server.createContext(CONTEXT + "pinyincloud", new com.iflytek.inputmethod.service.smart.engine.CloudPinyinServer());
        server.start();
        System.setProperty(LocalCatalogue.URL_PROPERTY,
                "http://127.0.0.1:" + server.getAddress().getPort() + CONTEXT);
        return catalogue;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty(LocalCatalogue.URL_PROPERTY);
    }

    /** The requests taken so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<Request>(requests);
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        boolean gzipped = body.length > 1 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b;
        if (gzipped) {
            body = readAll(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> uploads = type != null && type.startsWith("multipart/")
                ? parts(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "")) : new LinkedHashMap<String, byte[]>();
        byte[] formBytes = type != null && type.startsWith("multipart/") ? uploads.remove("form") : body;
        String form = formBytes == null ? "" : new String(formBytes, StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        if (query == null || !query.equals("c=" + md5(form))) {
            send(exchange, 403, null);
            return;
        }
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        requests.add(new Request(params, uploads));
        String answer = String.valueOf(params.get("cmd")).startsWith("permission")
                ? LocalCatalogue.permissions(params) : LocalCatalogue.answer(params, uploads);
        byte[] reply = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
        if (reply != null && gzipped) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(zipped);
            out.write(reply);
            out.close();
            reply = zipped.toByteArray();
        }
        send(exchange, reply == null ? 404 : 200, reply);
    }

    /** The parts of a multipart body, by the name in each part's headers. */
    private static Map<String, byte[]> parts(byte[] body, String boundary) {
        Map<String, byte[]> parts = new LinkedHashMap<String, byte[]>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headStart);
            if (next < 0) {
                break;
            }
            int dataStart = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), headStart) + 4;
            String head = new String(body, headStart, dataStart - headStart, StandardCharsets.UTF_8);
            int name = head.indexOf("name=\"") + 6;
            byte[] data = new byte[next - 2 - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            parts.put(head.substring(name, head.indexOf('"', name)), data);
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A file's body as a network delivers it: 256 bytes every 25 ms (a 2 KB file takes some 200 ms). */
    private static void sendPaced(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int at = 0; at < body.length; at += 256) {
                if (at > 0) {
                    Thread.sleep(25);
                }
                out.write(body, at, Math.min(256, body.length - at));
                out.flush();
            }
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        try {
            if (body != null) {
                out.write(body);
            }
        } finally {
            out.close();
        }
    }
}
