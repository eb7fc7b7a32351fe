package com.brinotia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's content server, serving a data folder: POST category answers
 * categories.json, POST lesson (form field category) answers the lessons of lessons.json whose
 * "category" matches, and GET file/NAME the file NAME of files/. Answers are in the
 * {status, message, data} form. Run alone: java ContentServer DATA_FOLDER [PORT].
 */
public class ContentServer {

    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 18080);
    }

    /** Starts the server once. */
    public static synchronized void start(final File data, int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ex -> {
            try {
                String path = ex.getRequestURI().getPath();
                if (path.equals("/category")) {
                    answer(ex, read(new File(data, "categories.json")));
                } else if (path.equals("/lesson")) {
                    String category = field(new String(AdStandIn.readAll(ex.getRequestBody()), "UTF-8"), "category");
                    answer(ex, lessonsOf(read(new File(data, "lessons.json")), category));
                } else if (path.startsWith("/file/") && new File(data, "files/" + path.substring(6)).isFile()) {
                    AdStandIn.reply(ex, 200, "application/octet-stream",
                            Files.readAllBytes(new File(data, "files/" + path.substring(6)).toPath()));
                } else {
                    AdStandIn.reply(ex, 404, "text/plain", "not found");
                }
            } catch (Exception e) {
                AdStandIn.reply(ex, 500, "text/plain", String.valueOf(e));
            } finally {
                ex.close();
            }
        });
        server.start();
    }

    private static void answer(HttpExchange ex, String data) throws IOException {
        AdStandIn.reply(ex, 200, "application/json", "{\"status\":1,\"message\":\"ok\",\"data\":" + data + "}");
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8").trim();
    }

    private static String field(String form, String name) throws IOException {
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && URLDecoder.decode(kv[0], "UTF-8").equals(name)) {
                return URLDecoder.decode(kv[1], "UTF-8");
            }
        }
        return "";
    }

    /** The objects of a JSON array, one a line, whose "category" field equals the given id. */
    private static String lessonsOf(String array, String category) {
        StringBuilder out = new StringBuilder("[");
        for (String line : array.split("\n")) {
            line = line.trim().replaceAll(",$", "");
            if (line.startsWith("{") && Pattern.compile("\"category\"\\s*:\\s*\"?" + Pattern.quote(category) + "\"?\\s*[,}]")
                    .matcher(line).find()) {
                out.append(out.length() > 1 ? "," : "").append(line);
            }
        }
        return out.append("]").toString();
    }
}
