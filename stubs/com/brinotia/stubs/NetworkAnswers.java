package com.brinotia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in answers for the ad networks the API adapters call (adp/adapters), not the real
 * networks. Each network host answers its ad request in the form the adapter's parser reads (JSON,
 * XML or HTML), built from the request (the slot, key or app id it names; no ad when that is
 * missing) and from stubs/ads/network.json (the ad's title and image). The ad's image (/img/...),
 * landing page (/land...) and trackers (any other path) are served by the same host; every
 * request is logged by AdStandIn. The hosts adfonic, axdxwxo and anmob stand for the three
 * networks whose URL the code does not name (settings listen.adfonic.url, listen.axdxwxo.url,
 * listen.anmob.url).
 */
public class NetworkAnswers {

    interface Ad {
        String answer(String h, String path, Map<String, String> p, byte[] body) throws Exception;
    }

    static void register() {
        on("adfonic", "/ad", "text/html", (h, path, p, b) -> p.containsKey("slot")
                ? link(h, p.get("slot"), "<img width='320' height='50' src='" + img(h) + "'>") : "");
        on("api.adcome.cn", "/v1/adlist", "application/json", (h, path, p, b) -> {
            if (!p.containsKey("appid")) {
                return new JSONObject().put("result", "1").put("msg", "no appid").toString();
            }
            JSONObject ad = new JSONObject().put("showtype", "2").put("adid", "ad-" + p.get("appid"))
                    .put("feecode", "0").put("feetype", "0").put("clicktype", "1")
                    .put("clickcontent", land(h, p.get("appid"))).put("pic", img(h));
            return new JSONObject().put("msg", "ok").put("reqid", "req-" + p.get("timestamp"))
                    .put("ads", new JSONArray().put(ad)).toString();
        });
        on("api.adcome.cn", "/v1/evt", "application/json", (h, path, p, b) ->
                new JSONObject().put("result", p.containsKey("adid") && p.containsKey("evttype") ? "0" : "1").toString());
        on("sammix.adsame.com", "/s", "application/json", (h, path, p, b) -> p.containsKey("c")
                ? new JSONObject().put("img", img(h)).put("clk", land(h, p.get("c")))
                        .put("thr", "http://" + h + "/imp?c=" + p.get("c")).toString() : "{}");
        on("www.admarket.mobi", "/ftad/apiadreq", "application/json", (h, path, p, b) -> {
            if (!p.containsKey("pid")) {
                return "{}";
            }
            JSONObject ad = new JSONObject().put("adviewparam1", title()).put("adviewparam2", "")
                    .put("adviewurl1", img(h)).put("adviewurl2", img(h)).put("adclicktype", "1")
                    .put("adclickslogan", title()).put("adclickurl1", land(h, p.get("pid")))
                    .put("adclickurl2", "").put("adclickurl3", "").put("adviewtype", 3).put("adtitle", title())
                    .put("beacon", "http://" + h + "/beacon?pid=" + p.get("pid")).put("addesc", title());
            return new JSONObject().put("ftad", new JSONObject().put("adcontents",
                    new JSONObject().put("adcontent", new JSONArray().put(ad)))).toString();
        });
        on("adserving.immob.cn", "/squeryad", "application/json", (h, path, p, b) -> {
            if (p.get("adunit") == null || p.get("adunit").isEmpty()) {
                return new JSONObject().put("statuscode", 400).toString();
            }
            JSONObject camp = new JSONObject().put("clickurl", land(h, p.get("adunit")))
                    .put("beacon", new JSONObject().put("beaconnum", 1).put("beacon1", "http://" + h + "/beacon?adunit=" + p.get("adunit")))
                    .put("content", new JSONObject().put("imgurl", img(h)));
            return new JSONObject().put("statuscode", 200).put("type", 2)
                    .put("data", new JSONObject().put("camp1", camp)).toString();
        });
        on("api.leadbolt.net", "/api/ad_feed", "text/html", (h, path, p, b) -> p.containsKey("section_id")
                && p.containsKey("secret_key") ? link(h, p.get("section_id"), "<img src='" + img(h) + "'>") : "");
        on("my.mobfox.com", "/request.php", "text/xml", (h, path, p, b) -> p.get("s") == null || p.get("s").isEmpty()
                ? "<error>no publisher</error>"
                : "<request type=\"textAd\"><htmlString><![CDATA[" + link(h, p.get("s"), title())
                        + "]]></htmlString><clicktype>inapp</clicktype><clickurl>" + land(h, p.get("s")) + "</clickurl></request>");
        on("ads.mojiva.com", "/ad", "text/html", (h, path, p, b) -> p.get("zone") == null || p.get("zone").isEmpty()
                ? "<!-- invalid params -->" : link(h, p.get("zone"), "<img width='320' height='50' src='" + img(h) + "'>"));
        Ad renren = (h, path, p, b) -> {
            JSONObject device = new JSONObject(new String(des(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(p.get("data"))), "UTF-8"));
            String zone = device.getString("adzoneid");
            JSONObject reply = new JSONObject().put("result", zone.isEmpty() ? 0 : 1)
                    .put("data", link(h, zone, "<img src='" + img(h) + "'>")).put("view_width", 300).put("view_height", 250);
            return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, reply.toString().getBytes("UTF-8")));
        };
        on("mob.jebe.renren.com", "/prime/getBanner", "text/plain", renren);
        on("mob.jebe.renren.com", "/prime/getFull", "text/plain", renren);
        on("axdxwxo", "/ad", "application/json", (h, path, p, b) -> p.containsKey("key")
                ? new JSONObject().put("adid", "ad-" + p.get("key")).put("adtype", "1").put("actiontype", "1")
                        .put("adurl", "http://" + h + "/page?key=" + p.get("key")).put("adclickinfo", land(h, p.get("key")))
                        .put("showbeaconurl", new JSONArray().put("http://" + h + "/show?key=" + p.get("key")))
                        .put("beaconurl", new JSONArray().put("http://" + h + "/beacon?key=" + p.get("key"))).toString() : "{}");
        on("axdxwxo", "/page", "text/html", (h, path, p, b) -> link(h, p.get("key"), "<img src='" + img(h) + "'>"));
        on("anmob", "/ad", "application/json", (h, path, p, b) -> p.containsKey("key")
                ? new JSONObject().put("html", link(h, p.get("key"), "<img src='" + img(h) + "'>"))
                        .put("clickurl", new JSONArray().put("http://" + h + "/count?key=" + p.get("key"))).toString() : "{}");
        on("app.4mp.cn", "/dispatch", "application/json", (h, path, p, b) -> {
            if (p.get("appid") == null || p.get("appid").isEmpty() || !p.containsKey("sign")) {
                return new JSONObject().put("status", "101").toString();
            }
            JSONObject creative = new JSONObject()
                    .put("displayinfo", new JSONObject().put("type", 1).put("img", img(h)))
                    .put("trackers", new JSONObject()
                            .put("clicks", new JSONArray().put(new JSONObject().put("urls", new JSONArray().put("http://" + h + "/click?appid=" + p.get("appid")))))
                            .put("display", new JSONObject().put("urls", new JSONArray().put("http://" + h + "/show?appid=" + p.get("appid") + "&aw=" + p.get("aw")))))
                    .put("clkinfos", new JSONArray().put(new JSONObject().put("type", 1).put("url", land(h, p.get("appid")))));
            return new JSONObject().put("status", "100").put("data", new JSONObject().put("ad",
                    new JSONArray().put(new JSONObject().put("creative", creative)))).toString();
        });
        Ad appcoach = (h, path, p, b) -> {
            JSONObject request = new JSONObject(new String(b, "UTF-8"));
            String site = request.getJSONObject("site").optString("id");
            if (site.isEmpty() || request.getJSONArray("impression").length() == 0) {
                return new JSONObject().put("ads", new JSONObject().put("count", 0)).toString();
            }
            JSONObject ad = new JSONObject().put("actionType", 1).put("image_url", img(h)).put("click_url", land(h, site))
                    .put("tracking_url", "http://" + h + "/track?site=" + site).put("width", 300).put("height", 250)
                    .put("description", title()).put("name", title()).put("pkgName", "");
            return new JSONObject().put("ads", new JSONObject().put("count", 1).put("ad", new JSONArray().put(ad))).toString();
        };
        on("api.appcoachs.net", "/v1/showads", "application/json", appcoach);
        on("api.sandbox.appcoachs.net", "/v1/showads", "application/json", appcoach);
    }

    private static final Map<String, Ad> ads = new HashMap<String, Ad>();
    private static final Map<String, String> types = new HashMap<String, String>();

    /** Registers the ad request of a host; the host's other paths serve images, pages and trackers. */
    static void on(String host, String path, String type, Ad ad) {
        ads.put(host + path, ad);
        types.put(host + path, type);
        AdStandIn.on(host, NetworkAnswers::answer);
    }

    static void answer(HttpExchange ex, String h, String path, String query, byte[] body) throws IOException {
        Ad ad = ads.get(h + path);
        if (ad != null) {
            Map<String, String> p = params(query);
            if (body.length > 0 && body[0] != '{') {
                p.putAll(params(new String(body, "UTF-8")));
            }
            try {
                AdStandIn.reply(ex, 200, types.get(h + path), ad.answer(h, path, p, body));
            } catch (Exception e) {
                AdStandIn.reply(ex, 400, "text/plain", String.valueOf(e));
            }
        } else if (path.startsWith("/img/")) {
            AdStandIn.reply(ex, 200, "image/png", Files.readAllBytes(new File("stubs/ads", data().optString("image")).toPath()));
        } else if (path.startsWith("/land")) {
            AdStandIn.reply(ex, 200, "text/html", "<html><body><h1>" + title() + "</h1>" + query + "</body></html>");
        } else {
            AdStandIn.reply(ex, 200, "text/plain", "ok");
        }
    }

    static Map<String, String> params(String form) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        if (form != null) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (!kv[0].isEmpty()) {
                    p.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
        }
        return p;
    }

    static JSONObject data() throws IOException {
        try {
            return new JSONObject(new String(Files.readAllBytes(new File("stubs/ads/network.json").toPath()), "UTF-8"));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    static String title() throws IOException {
        return data().optString("title");
    }

    static String img(String h) throws IOException {
        return "http://" + h + "/img/" + data().optString("image");
    }

    static String land(String h, String id) {
        return "http://" + h + "/land?id=" + id;
    }

    static String link(String h, String id, String content) {
        return "<a href='" + land(h, id) + "'>" + content + "</a>";
    }

    /** The DES/CBC form both sides of the renren exchange use (its key is a plain placeholder). */
    static byte[] des(int mode, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("CHANGEME".getBytes())),
                new IvParameterSpec(new byte[8]));
        return cipher.doFinal(data);
    }
}
