package com.brinotia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the S2S ad service on api2. (not the real service). POST /ad/337/<appid>/<type>
 * with the S2S form (P01 the ration key, P33 the ad type) gets the MogoADJson XML the S2S adapters
 * parse, built from the ad of that key in stubs/ads/s2s.json: an HTML ad with its image, landing
 * page and trackers (a rich-media one, "rm", also names an ad page that is not served), its
 * script list ("js"), the sub-networks it lists ("networks") and, for ad type 8, a vast_ad holding
 * a VAST wrapper of the video under /vast/ and a boot page linking the landing page; status 0 when
 * the key is unknown. It also serves /s2s/img/<file>, /s2s/landing/<key>, /s2s/js/<key>.js and the
 * trackers /s2s/track/<event>/<key>. Other api2. paths go to the answer the host had before.
 */
public class S2sAnswers {

    static void register() {
        final AdStandIn.Answer[] other = new AdStandIn.Answer[1];
        other[0] = AdStandIn.on("api2", (ex, h, path, query, body) -> {
            try {
                if (path.matches("/ad/337/[^/]+/\\d+")) {
                    ad(ex, h, path, new String(body, "UTF-8"));
                } else if (path.startsWith("/s2s/img/")) {
                    AdStandIn.file(ex, "image/png", path.substring(9));
                } else if (path.matches("/s2s/(landing|track/\\w+)/[\\w-]+")) {
                    AdStandIn.reply(ex, 200, "text/html", "<html><body>" + path + "</body></html>");
                } else if (path.matches("/s2s/js/[\\w-]+\\.js")) {
                    AdStandIn.reply(ex, 200, "application/javascript", "window.s2s='" + path + "';");
                } else if (other[0] != null) {
                    other[0].answer(ex, h, path, query, body);
                } else {
                    AdStandIn.reply(ex, 404, "text/plain", "no answer for " + h + path);
                }
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    static String tag(String name, Object value) {
        String text = String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<" + name + ">" + text + "</" + name + ">";
    }

    // part: "", ad, 337, appid, type
    static void ad(HttpExchange ex, String host, String path, String form) throws IOException, JSONException {
        String key = AdStandIn.param(form, "P01");
        String adType = AdStandIn.param(form, "P33");
        JSONObject all = new JSONObject(new String(Files.readAllBytes(new File("stubs/ads/s2s.json").toPath()), "UTF-8"));
        JSONObject ad = all.optJSONObject(key);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><MogoADJson>");
        if (ad == null || path.split("/")[3].isEmpty()) {
            xml.append(tag("status", 0));
        } else {
            String base = "http://" + host + "/s2s/";
            xml.append(tag("status", 1)).append(tag("type", path.split("/")[4])).append(tag("adid", key))
                    .append(tag("sid", path.split("/")[3])).append(tag("title", ad.getString("title")))
                    .append(tag("la_type", ad.getInt("la_type")))
                    .append("<imp_url>").append(tag("url", base + "track/imp/" + key)).append("</imp_url>")
                    .append("<clk_url>").append(tag("url", base + "track/clk/" + key)).append("</clk_url>");
            if (adType.equals("8")) {
                xml.append(tag("adsize", 11)).append(tag("reward", ad.getInt("reward")))
                        .append(tag("ad_boot_html", "<a href='" + base + "landing/" + key + "'>" + ad.getString("title") + "</a>"))
                        .append("<vast_ad><VAST version=\"2.0\"><Ad id=\"" + key + "\"><Wrapper><AdSystem>stand-in</AdSystem>"
                                + "<VASTAdTagURI><![CDATA[http://" + host + "/vast/inline/" + key + "]]></VASTAdTagURI>"
                                + "</Wrapper></Ad></VAST></vast_ad>");
            } else {
                xml.append(tag("adsize", 6)).append(ad.has("wh") ? tag("wh", ad.getString("wh")) : "")
                        .append(ad.optBoolean("rm") ? tag("rm", 1) + tag("ad_url", base + "rm/" + key) : "")
                        .append(tag("ad_html", "<a href='" + base + "landing/" + key + "'><img real_ad='1' src='"
                                + base + "img/" + ad.getString("image") + "'/></a>"));
            }
            if (ad.optBoolean("js")) {
                xml.append("<jsurl>").append(tag("url", base + "js/" + key + ".js")).append("</jsurl>");
            }
            JSONArray networks = ad.optJSONArray("networks");
            if (networks != null) {
                xml.append("<networks>");
                for (int i = 0; i < networks.length(); i++) {
                    JSONObject nw = networks.getJSONObject(i);
                    xml.append("<nw type=\"" + nw.getInt("type") + "\">").append(tag("k", nw.getString("key"))).append("</nw>");
                }
                xml.append("</networks><sdkimp_url>").append(tag("url", base + "track/sdkimp/" + key
                        + "?nw=[m_nwid]&s=[m_succeed]")).append("</sdkimp_url><sdkclk_url>")
                        .append(tag("url", base + "track/sdkclk/" + key + "?nw=[m_nwid]")).append("</sdkclk_url>");
            }
        }
        AdStandIn.reply(ex, 200, "text/xml", xml.append("</MogoADJson>").toString());
    }
}
