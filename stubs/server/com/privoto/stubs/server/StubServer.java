/*
 * STAND-IN: a small local replacement of the app's web-api server, for local runs and tests. It is not
 * the real service: it keeps its state in memory, seeded from stubs/server/data.json, prints SMS codes
 * on the console instead of sending them, and leaves third-party payments unpaid.
 */
package com.privoto.stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves, on 127.0.0.1 only: POST /web-api/api/NAME (the app's NetClient calls), GET /files/NAME (the
 * apk of the current version and game downloads, from the folder "files" beside the data file) and
 * GET /img/NAME.png (a plain one-colour placeholder picture for each name).
 * The data file is the system property stub.server.data, else stubs/server/data.json under the
 * working directory (the project root).
 */
public final class StubServer {

    public static final String API = "/web-api/api/";

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final State state;
    private final WebApi api;
    private final File files;
    private volatile boolean verbose;

    private StubServer(int port, File data) throws IOException {
        state = new State(JSON.parseObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)));
        api = new WebApi(state);
        files = new File(data.getAbsoluteFile().getParentFile(), "files");
        // Bound to the loopback address, so only processes on this machine reach it; port 0 lets
        // the system choose, and port() reads the choice back.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(API, new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serveApi(ex);
            }
        });
        http.createContext("/files/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serveFile(ex);
            }
        });
        http.createContext("/img/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                String name = ex.getRequestURI().getPath().substring(5);
                // Banner names get a 360x150 picture and all others 96x96; the colour follows the
                // name's hash, so a name always gets the same picture.
                send(ex, 200, "image/png", png(name.startsWith("banner") ? 360 : 96, name.startsWith("banner") ? 150 : 96, name.hashCode()));
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 = a free one) with the default data file. */
    public static StubServer start(int port) throws IOException {
        String path = System.getProperty("stub.server.data");
        return start(port, new File(path != null ? path : "stubs/server/data.json"));
    }

    public static StubServer start(int port, File data) throws IOException {
        return new StubServer(port, data);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base the app's NetClient must use: http://127.0.0.1:PORT/web-api */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/web-api";
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = args.length > 1 ? start(port, new File(args[1])) : start(port);
        // Only the command-line run logs each call.
        server.verbose = true;
        System.out.println("Stand-in web-api server: " + server.baseUrl());
    }

    private void serveApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(API.length());
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String token = ex.getRequestHeaders().getFirst("token");
        if (token == null) token = ex.getRequestHeaders().getFirst("X-Service-Token");
        String host = ex.getRequestHeaders().getFirst("Host");
        JSONObject out;
        try {
            JSONObject body = text.trim().isEmpty() ? new JSONObject() : JSON.parseObject(text);
            // The origin is rebuilt from the Host header, so file and picture URLs in the answers
            // point at the address the client used.
            out = api.call(path, body == null ? new JSONObject() : body, token, "http://" + (host != null ? host : "127.0.0.1:" + port()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (verbose) System.out.println(ex.getRequestMethod() + " " + API + path + " " + text + " -> " + (out == null ? 404 : out.getString("code")));
        if (out == null) {
            send(ex, 404, "text/plain", "no such api".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json;charset=UTF-8", out.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring(7);
        File f = new File(files, name);
        // Only plain names directly inside the files folder are served; subpaths and '..' give
        // 404.
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream",
                    Files.readAllBytes(f.toPath()));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("X-Service-Timestamp", String.valueOf(System.currentTimeMillis()));
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A w x h PNG of one colour picked from the seed, light enough for text drawn over it. */
    static byte[] png(int w, int h, int seed) throws IOException {
        int[] light = {0xF4B183, 0xA9D18E, 0x9DC3E6, 0xFFD966, 0xC9A0DC, 0x8FD3C8, 0xF8A5A5, 0xBFBFBF};
        int rgb = light[(seed & 0x7fffffff) % light.length];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < h; y++) {
            z.write(0);
            for (int x = 0; x < w; x++) z.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        z.close();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
