package com.brinotia.stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

/**
 * Stand-in answers for the splash counts (not the real count service): exrequest on req., blank on
 * blk., exmet on imp. and click on clk. An .ashx count is taken when the request names the app and
 * the network (200) and refused otherwise (400); other paths on these hosts are taken as they
 * come. The SDK reads the status only.
 */
public class SplashAnswers {

    static void register() {
        AdStandIn.Answer count = SplashAnswers::count;
        AdStandIn.on("req", count);
        AdStandIn.on("blk", count);
        AdStandIn.on("imp", count);
        AdStandIn.on("clk", count);
    }

    static void count(HttpExchange ex, String host, String path, String query, byte[] body) throws IOException {
        String q = query == null ? "" : "&" + query;
        boolean named = !path.endsWith(".ashx") || q.matches(".*&appid=[^&]+.*") && q.matches(".*&nid=[^&]+.*");
        AdStandIn.reply(ex, named ? 200 : 400, "text/plain", named ? "1" : "0");
    }
}
