package com.brinotia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in answers for the native ad SDK (natives/), not the real ad service. On the config host:
 * GET /cf/337/<appId>/<country>/208/<ts> gets the native config, its extra and rations read from
 * stubs/ads/natives.json (the file picks the networks), and /Audiance.ashx a status. On the count
 * hosts: the request-complete POST /nat/req/337/... takes a JSON array of per-network counts, the
 * impression and click GETs /nat/imp|clk/337/... and the trackers under /nat/ get a status. These
 * answers take the full host names; other paths go on to the answer under the host's first label
 * (the banner, splash and interstitial counts and configs).
 */
public class NativeAnswers {

    static void register() {
        for (String label : new String[] {"cfg", "imp", "clk"}) {
            AdStandIn.on(label + ".adsmogo.com", (ex, host, path, query, body) -> {
                if (path.startsWith("/nat/")) {
                    count(ex, path, body);
                } else if (label.equals("cfg") && (path.equals("/Audiance.ashx") || path.matches("/cf/337/[^/]+(/[^/]+)?/208/\\d+"))) {
                    config(ex, path, query);
                } else if (AdStandIn.answerFor(label) != null) {
                    AdStandIn.answerFor(label).answer(ex, host, path, query, body);
                } else {
                    AdStandIn.reply(ex, 404, "text/plain", "no answer for " + host + path);
                }
            });
        }
    }

    static void config(HttpExchange ex, String path, String query) throws IOException {
        String q = query == null ? "" : "&" + query;
        if (path.equals("/Audiance.ashx")) {
            boolean named = q.matches(".*&aid=[^&]+.*") && q.matches(".*&uid=[^&]*.*");
            AdStandIn.reply(ex, named ? 200 : 400, "text/plain", named ? "1" : "0");
            return;
        }
        // "", cf, 337, appId, [country,] 208, ts: the client's http library drops an empty segment
        String[] part = path.split("/");
        String ts = part[part.length - 1];
        if (!q.contains("&utdid=")) {
            AdStandIn.reply(ex, 400, "text/plain", "no app");
            return;
        }
        try {
            JSONObject config = new JSONObject(new String(Files.readAllBytes(new File("stubs/ads/natives.json").toPath()), "UTF-8"));
            // the client names the config it holds by its timestamp: the current one is not sent again
            if (ts.equals(config.getJSONObject("extra").getString("ts"))) {
                AdStandIn.reply(ex, 200, "application/json", "[\"empty\"]");
            } else {
                AdStandIn.reply(ex, 200, "application/json", config.toString());
            }
        } catch (Exception e) {
            AdStandIn.reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    static void count(HttpExchange ex, String path, byte[] body) throws IOException {
        boolean ok;
        if (path.startsWith("/nat/req/")) {
            try {
                JSONArray counts = new JSONArray(new String(body, "UTF-8"));
                ok = counts.length() > 0 && counts.getJSONObject(0).has("nid");
            } catch (Exception e) {
                ok = false;
            }
        } else if (path.startsWith("/nat/imp/") || path.startsWith("/nat/clk/")) {
            // appid, [country,] nid, type, nwid, adsize
            ok = path.matches("/nat/(imp|clk)/337/[^/]+(/[^/]+){4,5}");
        } else {
            ok = true;
        }
        AdStandIn.reply(ex, ok ? 200 : 400, "text/plain", ok ? "1" : "0");
    }
}
