package com.brinotia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in answers for the banner's API network (APIAdapter, ration type 66) on its host
 * api.adsmogo.net, not the real network. /ad.mh answers the ad of the requested appid (the
 * ration's key) from stubs/ads/banner.json, or nothing when the file has no ad for it (the
 * adapter then fails); /Event.mh takes an event that names its type, app and session and carries
 * the auth header; /img/<name> and /files/<name> serve files of stubs/ads and stubs/ads/files (a
 * Range request gets the rest of the file); /land is the landing page; any other path is a tracker
 * (200). The counts of the banner
 * (req., imp., clk., blk.) are answered by SplashAnswers.
 */
public class BannerAnswers {

    static void register() {
        AdStandIn.on("api.adsmogo.net", BannerAnswers::answer);
    }

    static void answer(HttpExchange ex, String h, String path, String query, byte[] body) throws IOException {
        try {
            answer(ex, h, path, params(query));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    static Map<String, String> params(String query) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return p;
    }

    static void answer(HttpExchange ex, String h, String path, Map<String, String> p) throws IOException, org.json.JSONException {
        if (path.equals("/ad.mh")) {
            JSONObject ads = new JSONObject(new String(Files.readAllBytes(new File("stubs/ads/banner.json").toPath()), "UTF-8"));
            JSONObject ad = ads.optJSONObject(p.getOrDefault("appid", ""));
            if (ad == null) {
                AdStandIn.reply(ex, 200, "application/json", "");
                return;
            }
            String link = ad.getString("link").startsWith("files/") ? "http://" + h + "/" + ad.getString("link")
                    : "http://" + h + "/land?appid=" + p.get("appid");
            JSONObject answer = new JSONObject().put("sid", "s-" + p.get("appid") + "-" + AdStandIn.count(h + "/ad.mh"))
                    .put("ad_text", ad.getString("text")).put("ad_img", ad.getString("image").isEmpty() ? "" : "http://" + h + "/img/" + ad.getString("image"))
                    .put("link_url", link).put("apk", link.endsWith(".apk") ? link : "").put("ad_type", 2)
                    .put("link_type", link.endsWith(".apk") ? 2 : 1);
            AdStandIn.reply(ex, 200, "application/json", answer.toString());
        } else if (path.equals("/Event.mh")) {
            boolean named = !p.getOrDefault("type", "").isEmpty() && !p.getOrDefault("appid", "").isEmpty()
                    && !p.getOrDefault("sessionid", "").isEmpty() && ex.getRequestHeaders().getFirst("MOGO_API_AUTHKEY") != null;
            AdStandIn.reply(ex, named ? 200 : 400, "text/plain", named ? "ok" : "no event");
        } else if (path.matches("/(img|files)/[\\w.-]+")) {
            File file = new File(path.startsWith("/img/") ? "stubs/ads" : "stubs/ads/files", path.replaceAll(".*/", ""));
            if (!file.isFile()) {
                AdStandIn.reply(ex, 404, "text/plain", "no file " + path);
                return;
            }
            byte[] data = Files.readAllBytes(file.toPath());
            String range = ex.getRequestHeaders().getFirst("Range");
            String type = path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
            if (range != null && range.matches("bytes=\\d+-")) {
                int from = Math.min(Integer.parseInt(range.replaceAll("\\D", "")), data.length);
                ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
                AdStandIn.reply(ex, 206, type, Arrays.copyOfRange(data, from, data.length));
            } else {
                AdStandIn.reply(ex, 200, type, data);
            }
        } else if (path.equals("/land")) {
            AdStandIn.reply(ex, 200, "text/html", "<html><body><h1>Listen</h1>" + p.get("appid") + "</body></html>");
        } else {
            // trackers and report URLs: the SDK reads the status only
            AdStandIn.reply(ex, 200, "text/plain", "ok");
        }
    }
}
