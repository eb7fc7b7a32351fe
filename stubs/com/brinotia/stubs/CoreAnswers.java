package com.brinotia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in answers for the SDK core on the config host cfg. (not the real config service):
 * GET /cf/337/<appid>/<country>/<adType>/<ts> (no country segment when it is empty) gets the config of that ad type, its extra and its
 * rations read from the config file (system property listen.ads.config, default
 * stubs/ads/config.json; its "rts" object holds the rations per ad type, so the file picks the
 * networks), or ["empty"] when the client already holds that timestamp; /addownload gets the
 * offline image list of the asked ad type ("offline" in the same file); /ads/<name> serves a file
 * of stubs/ads (images, the getinfo script) and /br/<name>.txt the browser list stubs/ads/br-<name>.txt.
 * Answers under the label "cfg": full host names registered by other areas come first.
 */
public class CoreAnswers {

    static void register() {
        AdStandIn.on("cfg", (ex, h, path, query, body) -> {
            String q = query == null ? "" : "&" + query;
            String[] part = path.split("/", -1);
            if (path.matches("/cf/337/[^/]+(/[^/]*)?/\\d+/[^/]*") && has(part[part.length - 2])) {
                config(ex, part, q);
            } else if (path.equals("/addownload")) {
                offline(ex, q);
            } else if (path.matches("/ads/[\\w.-]+") || path.matches("/br/[\\w-]+\\.txt")) {
                String name = path.startsWith("/br/") ? "br-" + path.substring(4) : path.substring(5);
                File file = new File("stubs/ads", name);
                if (file.isFile()) {
                    AdStandIn.reply(ex, 200, name.endsWith(".png") ? "image/png" : "text/plain", Files.readAllBytes(file.toPath()));
                } else {
                    AdStandIn.reply(ex, 404, "text/plain", "no file " + name);
                }
            } else {
                AdStandIn.reply(ex, 404, "text/plain", "no answer for " + h + path);
            }
        });
    }

    static JSONObject file() throws Exception {
        File f = new File(System.getProperty("listen.ads.config", "stubs/ads/config.json"));
        return new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
    }

    /** Whether the config file has rations for the ad type. */
    static boolean has(String adType) {
        try {
            return file().getJSONObject("rts").has(adType);
        } catch (Exception e) {
            return false;
        }
    }

    // part: "", cf, 337, appid, [country,] adType, ts (the client's HTTP library drops the empty country's "//")
    static void config(HttpExchange ex, String[] part, String q) throws IOException {
        if (part[3].isEmpty() || !q.contains("&uuid=") || !q.contains("&utdid=")) {
            AdStandIn.reply(ex, 400, "text/plain", "no app");
            return;
        }
        try {
            JSONObject file = file();
            JSONObject extra = file.getJSONObject("extra");
            if (part[part.length - 1].equals(extra.getString("ts"))) {
                AdStandIn.reply(ex, 200, "application/json", "[\"empty\"]");
                return;
            }
            JSONObject config = new JSONObject();
            config.put("extra", extra);
            config.put("rts", file.getJSONObject("rts").getJSONArray(part[part.length - 2]));
            AdStandIn.reply(ex, 200, "application/json", config.toString());
        } catch (Exception e) {
            AdStandIn.reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    static void offline(HttpExchange ex, String q) throws IOException {
        String appid = AdStandIn.param(q, "appid");
        String adType = AdStandIn.param(q, "adtype");
        if (appid.isEmpty() || adType.isEmpty()) {
            AdStandIn.reply(ex, 400, "text/plain", "no app");
            return;
        }
        try {
            JSONObject offline = file().getJSONObject("offline");
            JSONArray images = offline.optJSONArray(adType);
            JSONArray list = new JSONArray();
            for (int i = 0; images != null && i < images.length(); i++) {
                JSONObject image = images.getJSONObject(i);
                list.put(new JSONObject().put("adid", image.getString("adid"))
                        .put("imgurl", "http://cfg.adsmogo.com/ads/" + image.getString("img")));
            }
            JSONObject answer = new JSONObject().put("wifidownload", offline.getInt("wifidownload")).put("adlist", list);
            AdStandIn.reply(ex, 200, "application/json", answer.toString());
        } catch (Exception e) {
            AdStandIn.reply(ex, 500, "text/plain", String.valueOf(e));
        }
    }
}
