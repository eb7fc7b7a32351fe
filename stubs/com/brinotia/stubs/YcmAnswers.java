package com.brinotia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ycm ad server (host ycm.local, the base URL the setting listen.ycm.server
 * names), not the real service. /ad?adspaceid=...&w=...&h=... answers the ad of that ad space from
 * stubs/ads/ycm.json in the form the ycm controllers parse (no material for an unknown ad space);
 * the creative's HTML, click URL, video path and third-party tracks point back at this host.
 * /track and /thd take the server and third-party tracks, /config the SDK config, /speedtest and
 * /speed the speed test; /mraid.js serves the rich-media script, /img/ and /media/ files of
 * stubs/ads, /landing/ a landing page.
 */
public class YcmAnswers {

    private static final AtomicInteger guid = new AtomicInteger();

    static void register() {
        AdStandIn.on("ycm.local", YcmAnswers::answer);
    }

    static JSONObject data() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/ads/ycm.json").toPath()), "UTF-8"));
    }

    static void answer(HttpExchange ex, String host, String path, String query, byte[] body) throws IOException {
        try {
            route(ex, host, path, query);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static void route(HttpExchange ex, String host, String path, String query) throws IOException, JSONException {
        String base = "http://" + host;
        if (path.equals("/ad")) {
            AdStandIn.reply(ex, 200, "application/json", ad(base, AdStandIn.param(query, "adspaceid"), AdStandIn.param(query, "w")).toString());
        } else if (path.equals("/config")) {
            AdStandIn.reply(ex, 200, "application/json", new JSONObject()
                    .put("doTest", data().getJSONObject("config").getBoolean("doTest"))
                    .put("testUrl", base + "/speedtest?pk=" + AdStandIn.param(query, "pk")).toString());
        } else if (path.equals("/speedtest")) {
            AdStandIn.reply(ex, 200, "application/octet-stream", new byte[16 * 1024]);
        } else if (path.equals("/mraid.js")) {
            AdStandIn.file(ex, "text/javascript", "ycm-mraid.js");
        } else if (path.startsWith("/img/")) {
            AdStandIn.file(ex, "image/png", path.substring(5));
        } else if (path.startsWith("/media/")) {
            AdStandIn.file(ex, "video/mp4", path.substring(7));
        } else if (path.startsWith("/landing/")) {
            AdStandIn.reply(ex, 200, "text/html", "<html><body><h1>" + path.substring(9) + "</h1></body></html>");
        } else if (path.equals("/track") || path.equals("/thd") || path.equals("/speed")) {
            AdStandIn.reply(ex, AdStandIn.param(query, "code").isEmpty() && !path.equals("/speed") ? 400 : 200, "text/plain", "ok");
        } else {
            AdStandIn.reply(ex, 404, "text/plain", "no answer for " + host + path);
        }
    }

    /** The ad of an ad space; an ad space the data file does not know gets an answer without material. */
    static JSONObject ad(String base, String space, String screenWidth) throws IOException, JSONException {
        JSONObject all = data();
        JSONObject answer = new JSONObject().put("guid", space + "-" + guid.incrementAndGet());
        if (space.isEmpty() || !all.has(space) || space.equals("config")) {
            return answer;
        }
        JSONObject ad = all.getJSONObject(space);
        String type = ad.getString("type");
        answer.put("type", type).put("aid", space).put("clickUrl", base + "/landing/" + space)
                .put("isOpenSys", ad.optBoolean("isOpenSys")).put("rt", ad.optString("rt", null))
                .put("downloadtrack", base + "/track?code=12&adspaceid=" + space);
        JSONObject material = new JSONObject().put("cType", ad.getString("cType")).put("isMraid", ad.optBoolean("mraid")).put("isTrans", false);
        if (ad.has("video")) {
            material.put("cPath", base + "/media/" + ad.getString("video"));
        } else {
            int width = ad.getInt("width");
            int height = ad.getInt("height");
            String img = "<img src=\"" + base + "/img/" + ad.getString("image") + "\" alt=\"" + ad.getString("title")
                    + "\" style=\"width:100%\"/>";
            String html = "<html><head><meta name=\"viewport\" content=\"width=" + width + "\"/></head><body style=\"margin:0\">"
                    + (ad.getString("cType").equals("img") ? img
                    : "<a href=\"#\" onclick=\"sdk.adClick(encodeURIComponent('" + base + "/landing/" + space + "'));return false;\">" + img + "</a>")
                    + "</body></html>";
            material.put("cWidth", String.valueOf(width)).put("cHeight", String.valueOf(height)).put("cHtmlData", html);
        }
        answer.put("material", new JSONArray().put(material));
        JSONObject tracks = new JSONObject();
        JSONArray codes = ad.getJSONArray("track");
        for (int i = 0; i < codes.length(); i++) {
            int code = codes.getInt(i);
            tracks.put(String.valueOf(code), new JSONArray().put(base + "/thd?code=" + code + "&adspaceid=" + space + "&sw=" + screenWidth));
        }
        return answer.put("track", tracks);
    }
}
