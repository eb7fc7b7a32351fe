package com.brinotia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the custom ad service on cus. (not the real service). GET /<kind>/337/<appid>/...
 * (kind cus, mogo, pre, rec with the ration's nid as the fifth part, exc without) gets the custom
 * JSON the custom adapters parse, built from the ad "<kind>/<nid>" of stubs/ads/custom.json: its
 * kind (type 1 image, 6 HTML, 7 GIF), image or video (a file of stubs/ads, or a full url such as
 * the offline image list's), link type and link (its landing page by
 * default), impression and click trackers, app data ("apk"), pop-up dialog ("pop") and resource
 * video ("res"); 404 when there is no such ad or no app id. It also serves /files/<name> from
 * stubs/ads, /landing/<id> and the trackers /track/<event>/<id>.
 */
public class CustomAnswers {

    static void register() {
        AdStandIn.on("cus", (ex, h, path, query, body) -> {
            try {
                if (path.matches("/(cus|mogo|pre|rec|exc)/337/.*")) {
                    ad(ex, h, path.split("/", -1));
                } else if (path.startsWith("/files/") && !path.contains("..") && new File("stubs/ads", path.substring(7)).isFile()) {
                    String name = path.substring(7);
                    AdStandIn.reply(ex, 200, name.endsWith(".mp4") ? "video/mp4" : "image/png",
                            Files.readAllBytes(new File("stubs/ads", name).toPath()));
                } else if (path.matches("/(landing|track/\\w+)/[\\w-]*")) {
                    AdStandIn.reply(ex, 200, "text/html", "<html><body>" + path + "</body></html>");
                } else {
                    AdStandIn.reply(ex, 404, "text/plain", "no answer for " + h + path);
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    // part: "", kind, 337, appid, country, nid (not for exc), ...
    static void ad(HttpExchange ex, String host, String[] part) throws IOException, JSONException {
        String nid = part[1].equals("exc") ? "" : part[5];
        if (nid.matches("6|11")) {
            // an empty nid (a network embedded in an S2S answer) drops out of the path: the
            // client's URI normalization merges the two slashes, and the ad type comes next
            nid = "";
        }
        JSONObject all = new JSONObject(new String(Files.readAllBytes(new File("stubs/ads/custom.json").toPath()), "UTF-8"));
        JSONObject ad = all.optJSONObject(part[1] + "/" + nid);
        if (ad == null || part[3].isEmpty()) {
            AdStandIn.reply(ex, 404, "text/plain", "no ad");
            return;
        }
        String base = "http://" + host + "/";
        String id = nid.isEmpty() ? part[1] : nid;
        String landing = base + "landing/" + id;
        String image = ad.optString("img", "itl.png").startsWith("http://") ? ad.getString("img") : base + "files/" + ad.optString("img", "itl.png");
        JSONObject answer = new JSONObject().put("id", id).put("img", image).put("img1", image)
                .put("type", ad.getInt("type")).put("size", "5").put("lnt", ad.getInt("lnt"))
                .put("lnk", ad.optString("lnk", landing)).put("text", ad.optString("text").replace("LANDING", landing))
                .put("iurl", new JSONArray().put(base + "track/imp/" + id).toString())
                .put("curl", new JSONArray().put(base + "track/clk/" + id).toString());
        if (ad.has("lat")) {
            answer.put("lat", ad.getInt("lat"));
        }
        JSONObject apk = ad.optJSONObject("apk");
        if (apk != null) {
            answer.put("apk", new JSONObject(apk.toString()).put("icon", image).put("img", new JSONArray().put(image)).toString());
        }
        JSONObject pop = ad.optJSONObject("pop");
        if (pop != null) {
            answer.put("ad_pop", new JSONObject(pop.toString()).put("logo_H", image).put("logo_L", image)
                    .put("clk", landing).put("clktype", 1));
        }
        if (ad.has("res")) {
            answer.put("ad_res", new JSONObject().put("type", 8).put("url", base + "files/" + ad.getString("res"))
                    .put("closable", 1).put("ext", "").put("clkUrl", landing));
        }
        AdStandIn.reply(ex, 200, "application/json", answer.toString());
    }
}
