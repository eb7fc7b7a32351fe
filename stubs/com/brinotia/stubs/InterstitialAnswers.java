package com.brinotia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in answers for the interstitial (itl/), not the real ad services. On ins.: the counts
 * /ins/req|chnc|imp|clk/337/<aid>/... get a status (400 without an app id). On mobads.baidu.com
 * (the interstitial network brought in with itl): the ad API mads.php answers one image ad built
 * from stubs/ads/interstitial.json ("baidu") for the apps it lists, no ad for other app ids or
 * without the secret; it also serves the ad's image, landing page and trackers. On api2. under
 * /vast/: a VAST wrapper, the inline ad it points to (from "vast" in the same file), a VAST with
 * no ad, the media file and the tracking pixels; other api2. paths go to the answer the host had
 * before.
 */
public class InterstitialAnswers {

    static void register() {
        final AdStandIn.Answer[] other = new AdStandIn.Answer[2];
        other[0] = AdStandIn.on("ins", (ex, h, path, query, body) -> {
            if (path.matches("/ins/(req|chnc|imp|clk)/337/[^/]+/.*")) {
                AdStandIn.reply(ex, 200, "text/plain", "1");
            } else if (other[0] != null) {
                other[0].answer(ex, h, path, query, body);
            } else {
                AdStandIn.reply(ex, 400, "text/plain", "0");
            }
        });
        AdStandIn.on("mobads.baidu.com", (ex, h, path, query, body) -> {
            try {
                network(ex, h, path, query);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        other[1] = AdStandIn.on("api2", (ex, h, path, query, body) -> {
            if (path.startsWith("/vast/")) {
                try {
                    vast(ex, h, path);
                } catch (JSONException e) {
                    throw new IOException(e);
                }
            } else if (other[1] != null) {
                other[1].answer(ex, h, path, query, body);
            } else {
                AdStandIn.reply(ex, 404, "text/plain", "no answer for " + h + path);
            }
        });
    }

    static JSONObject data(String name) throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/ads/interstitial.json").toPath()), "UTF-8"))
                .getJSONObject(name);
    }

    static void network(HttpExchange ex, String host, String path, String query) throws IOException, JSONException {
        String base = "http://" + host;
        if (path.equals("/cpro/ui/mads.php")) {
            String appId = AdStandIn.param(query, "appid");
            JSONArray ads = new JSONArray();
            JSONObject ad = data("baidu");
            if (ad.getJSONArray("apps").toString().contains("\"" + appId + "\"") && AdStandIn.param(query, "q").endsWith("_cpr")) {
                String name = ad.getString("image");
                ads.put(new JSONObject().put("type", ad.getString("type")).put("act", ad.getInt("act"))
                        .put("curl", base + "/landing/" + appId).put("w_picurl", base + "/img/" + name)
                        .put("clklogurl", base + "/clklog?appid=" + appId)
                        .put("mon", new JSONObject().put("s", base + "/mon/s?appid=" + appId).put("c", base + "/mon/c?appid=" + appId)));
            }
            AdStandIn.reply(ex, 200, "application/json", new JSONObject().put("ad", ads).toString());
        } else if (path.startsWith("/img/")) {
            AdStandIn.file(ex, "image/png", path.substring(5));
        } else if (path.startsWith("/landing/") || path.equals("/ad.html")) {
            AdStandIn.reply(ex, 200, "text/html", "<html><body><h1>" + data("baidu").getString("title") + "</h1>"
                    + (query == null ? path : query) + "</body></html>");
        } else {
            AdStandIn.reply(ex, path.equals("/clklog") || path.startsWith("/mon/") ? 200 : 404, "text/plain", "");
        }
    }

    // /vast/wrapper/<id>, /vast/inline/<id>, /vast/empty/<id> (no ad), /vast/media/<id>/<file>,
    // /vast/track/<event>/<id>, /vast/landing/<id>
    static void vast(HttpExchange ex, String host, String path) throws IOException, JSONException {
        String[] part = path.split("/"); // "", vast, kind, name...
        String base = "http://" + host + "/vast/";
        String id = part.length > 3 ? part[3] : "";
        JSONObject ad = data("vast");
        if (id.isEmpty()) {
            AdStandIn.reply(ex, 404, "text/plain", "no ad");
        } else if (part[2].equals("wrapper")) {
            AdStandIn.reply(ex, 200, "text/xml", "<VAST version=\"2.0\"><Ad id=\"" + id + "\"><Wrapper><AdSystem>stand-in</AdSystem>"
                    + "<VASTAdTagURI><![CDATA[" + base + "inline/" + id + "?t=[timestamp]]]></VASTAdTagURI>"
                    + "<Impression><![CDATA[" + base + "track/wrapper-impression/" + id + "]]></Impression>"
                    + "</Wrapper></Ad></VAST>");
        } else if (part[2].equals("inline")) {
            String track = base + "track/%s/" + id;
            StringBuilder events = new StringBuilder();
            for (String event : new String[] {"start", "pause", "complete", "skip"}) {
                events.append("<Tracking event=\"").append(event).append("\"><![CDATA[").append(String.format(track, event)).append("]]></Tracking>");
            }
            AdStandIn.reply(ex, 200, "text/xml", "<VAST version=\"2.0\"><Ad id=\"" + id + "\"><InLine><AdSystem>stand-in</AdSystem>"
                    + "<AdTitle>" + ad.getString("title") + "</AdTitle>"
                    + "<Error><![CDATA[" + String.format(track, "error") + "]]></Error>"
                    + "<Impression><![CDATA[" + String.format(track, "impression") + "]]></Impression>"
                    + "<Creatives><Creative><Linear><Duration>" + ad.getString("duration") + "</Duration>"
                    + "<TrackingEvents>" + events + "</TrackingEvents>"
                    + "<VideoClicks><ClickThrough><![CDATA[" + base + "landing/" + id + "]]></ClickThrough></VideoClicks>"
                    + "<MediaFiles><MediaFile delivery=\"progressive\" type=\"" + ad.getString("type") + "\" width=\"" + ad.getInt("width")
                    + "\" height=\"" + ad.getInt("height") + "\"><![CDATA[" + base + "media/" + id + "/" + ad.getString("media") + "]]></MediaFile></MediaFiles>"
                    + "</Linear></Creative></Creatives></InLine></Ad></VAST>");
        } else if (part[2].equals("empty")) {
            AdStandIn.reply(ex, 200, "text/xml", "<VAST version=\"2.0\"/>");
        } else if (part[2].equals("media")) {
            AdStandIn.file(ex, "video/mp4", part.length > 4 ? part[4] : "");
        } else if (part[2].equals("track")) {
            AdStandIn.reply(ex, part.length > 4 ? 200 : 404, "text/plain", "");
        } else if (part[2].equals("landing")) {
            AdStandIn.reply(ex, 200, "text/html", "<html><body><h1>" + ad.getString("title") + "</h1>" + id + "</body></html>");
        } else {
            AdStandIn.reply(ex, 404, "text/plain", "no answer for " + path);
        }
    }
}
