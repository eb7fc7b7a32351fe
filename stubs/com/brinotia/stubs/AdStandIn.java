package com.brinotia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad services the SDK talks to (config, count, S2S and network hosts). It is not
 * the real service: one plain HTTP server on this machine, reached through stubs/hosts, which maps
 * every ad host name the code names to 127.0.0.1. Each area registers its answers by host (full
 * name or first label, e.g. "cfg") in the *Answers classes beside this one. Every request is
 * logged in {@link #requests} as "host path?query".
 */
public class AdStandIn {

    /** Answers one request. */
    public interface Answer {
        void answer(HttpExchange ex, String host, String path, String query, byte[] body) throws IOException;
    }

    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, Answer> answers = new HashMap<String, Answer>();
    private static HttpServer server;

    static {
        BannerAnswers.register();
        YcmAnswers.register();
        SplashAnswers.register();
        InterstitialAnswers.register();
        NativeAnswers.register();
        CoreAnswers.register();
        NetworkAnswers.register();
        S2sAnswers.register();
        CustomAnswers.register();
    }

    /** Registers the answer for a host; returns the one it replaces (null if none). */
    public static synchronized Answer on(String host, Answer answer) {
        return answers.put(host, answer);
    }

    /** The answer registered under this name (a full host name or a first label), or null. */
    public static synchronized Answer answerFor(String name) {
        return answers.get(name);
    }

    /** Starts the server once, on port listen.ads.port (80 by default). */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("listen.ads.port", 80)), 0);
        server.createContext("/", ex -> {
            try {
                String host = ex.getRequestHeaders().getFirst("Host");
                host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase();
                String path = ex.getRequestURI().getRawPath();
                String query = ex.getRequestURI().getRawQuery();
                byte[] body = readAll(ex.getRequestBody());
                requests.add(host + path + (query == null ? "" : "?" + query));
                Answer answer;
                synchronized (AdStandIn.class) {
                    answer = answers.get(host);
                    if (answer == null) {
                        answer = answers.get(host.split("\\.")[0]);
                    }
                }
                if (answer == null) {
                    reply(ex, 404, "text/plain", "no answer for " + host);
                } else {
                    answer.answer(ex, host, path, query, body);
                }
            } catch (Exception e) {
                e.printStackTrace();
                reply(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    /** Requests logged so far whose text contains the given part. */
    public static int count(String part) {
        int n = 0;
        synchronized (requests) {
            for (String r : requests) {
                if (r.contains(part)) {
                    n++;
                }
            }
        }
        return n;
    }

    public static void reply(HttpExchange ex, int code, String type, String text) throws IOException {
        reply(ex, code, type, text.getBytes("UTF-8"));
    }

    public static void reply(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        boolean head = "HEAD".equals(ex.getRequestMethod()); // the headers only
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, head || data.length == 0 ? -1 : data.length);
        OutputStream out = ex.getResponseBody();
        if (!head) {
            out.write(data);
        }
        out.close();
    }

    /** The decoded value of name in a query or form, or "". */
    public static String param(String query, String name) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                try {
                    return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return "";
    }

    /** Answers with the file name of stubs/ads, or 404. */
    public static void file(HttpExchange ex, String type, String name) throws IOException {
        File file = new File("stubs/ads", name);
        if (name.contains("..") || !file.isFile()) {
            reply(ex, 404, "text/plain", "no file " + name);
        } else {
            reply(ex, 200, type, Files.readAllBytes(file.toPath()));
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
