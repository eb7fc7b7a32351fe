/*
 * Builds and sends one statistics request for a ListenInterstitialCount. sendCount asks buildUrl
 * for a path chosen by urlType, then picks a host: a non-empty third domain from the record or the
 * Ration, else the default from ListenRequestDomain. It adds an MD5-based signature parameter and
 * issues a GET through ListenNetWorkHelper. Impression and click reports first fire each
 * third-party tracking URL. ListenInterstitialCountTask.run is the caller shown here.
 */
package com.brinotia.listen.itl;

import android.content.Context;
import android.text.TextUtils;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenRequestDomain;
import com.brinotia.listen.util.ListenUtilTool;

import java.util.HashMap;
import java.util.List;

public class ListenInterstitialCountService {
    public ListenInterstitialCountService() {
    }

    /**
     * Issues a GET for each impression tracking URL in list order and logs its status code. A
     * failure on one URL is logged and the loop moves on to the next. A null list sends nothing.
     */
    private static void sendThirdImpressions(ListenInterstitialCount interstitialCount) {
        List<String> impList = interstitialCount.getImpList();
        if (impList != null) {
            L.i("AdsMOGO SDK", "sendThirdImp imp start size:" + impList.size());
            for (int i = 0; i < impList.size(); i++) {
                String url = impList.get(i);
                try {
                    ListenNetWorkHelper netWorkHelper = new ListenNetWorkHelper();

                    L.i("AdsMOGO SDK", "sendThirdImp imp url:" + url + " finish code:" + netWorkHelper.getStatusCodeByGetType(url));
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "sendThirdImp e:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Returns the path plus query string for the record's urlType. It returns null when the record
     * is null, when urlType is outside 1 to 5, or when formatting throws. The version segment is
     * the literal 337, and every query ends with utdid plus an optional suffix that only the imp
     * case fills.
     */
    private String buildUrl(ListenInterstitialCount interstitialCount, Context context) {
        String url = null;
        if (interstitialCount == null) {
            return url;
        }
        /*
         * Req  - /ins/req/版本/aid/cn/adtype/nidAndType/0?mac&imei&androidid&utdid
         * Bla  - /ins/req/版本/aid/cn/adtype/nidAndType/1?mac&imei&androidid&utdid
         * Chnc - /ins/chnc/版本/aid/cn/nid/type/adtype?mac&imei&androidid&utdid
         * Imp  - /ins/imp/版本/aid/cn/nid/type/adtype?mac&imei&androidid&utdid[&vt&ve]
         * Clk  - /ins/clk/版本/aid/cn/nid/type/adtype?mac&imei&androidid&utdid
         */
        try {
            switch (interstitialCount.getUrlType()) {
                case 1:
                    // Example: aid a1, cn c2, adtype 128 and map values 3 and 7 give
                    // /ins/req/337/a1/c2/128/3,7/0?mac=...; the final path segment is 0 here and 1
                    // in case 2.
                    url = String.format("/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s",
                                        "337", interstitialCount.getAid(), interstitialCount.getCn(),
                                        "" + interstitialCount.getAdtype(), joinNidAndTypes(interstitialCount), "0",
                                        interstitialCount.getMac(), interstitialCount.getImei(),
                                        interstitialCount.getAndroidId(), GetUserInfo.getUtdid(context),
                                        "");
                    break;
                case 2:
                    url = String.format("/ins/req/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s",
                                        "337", interstitialCount.getAid(), interstitialCount.getCn(),
                                        "" + interstitialCount.getAdtype(), joinNidAndTypes(interstitialCount), "1",
                                        interstitialCount.getMac(), interstitialCount.getImei(),
                                        interstitialCount.getAndroidId(), GetUserInfo.getUtdid(context),
                                        "");
                    break;
                case 3:
                    String rType = "0";
                    String nid = "00000000000000000000000000000000";
                    // Without a Ration, the nid and type defaults set just above go into the path.
                    if (interstitialCount.getShowRation() != null) {
                        rType = interstitialCount.getShowRation().type + "";
                        nid = interstitialCount.getShowRation().nid;
                    }

                    url = String.format("/ins/chnc/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s",
                                        "337", interstitialCount.getAid(), interstitialCount.getCn(),
                                        nid, rType, interstitialCount.getAdtype() + "",
                                        interstitialCount.getMac(), interstitialCount.getImei(),
                                        interstitialCount.getAndroidId(), GetUserInfo.getUtdid(context), "");
                    break;
                case 4:
                    String rTypeStr = "0";
                    String rNidStr = "00000000000000000000000000000000";
                    String vt = "";
                    if (interstitialCount.getShowRation() != null) {
                        rTypeStr = interstitialCount.getShowRation().type + "";
                        rNidStr = interstitialCount.getShowRation().nid;
                        // vt stays empty without a Ration. videoend 1 adds &vt=playtime, and an
                        // S2S video overrides that with both values. With isS2sVideo true,
                        // playtime 15 and ve 1, the query ends &vt=15&ve=1.
                        if ((interstitialCount.getShowRation().videoend == 1)) {
                            vt = "&vt=" + interstitialCount.getShowRation().videoplaytime;
                        }
                        if (interstitialCount.getShowRation().isS2sVideo) {
                            vt = "&vt=" + interstitialCount.getShowRation().videoplaytime + "&ve=" + interstitialCount.getShowRation().ve;
                        }
                    }

                    url = String.format("/ins/imp/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s",
                                        "337", interstitialCount.getAid(), interstitialCount.getCn(),
                                        rNidStr, rTypeStr, interstitialCount.getAdtype() + "",
                                        interstitialCount.getMac(), interstitialCount.getImei(),
                                        interstitialCount.getAndroidId(), GetUserInfo.getUtdid(context), vt);
                    break;
                case 5:
                    String rType_clk = "0";
                    String nid_clk = "00000000000000000000000000000000";
                    if (interstitialCount.getShowRation() != null) {
                        rType_clk = interstitialCount.getShowRation().type + "";
                        nid_clk = interstitialCount.getShowRation().nid;
                    }
                    url = String.format("/ins/clk/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s&utdid=%s%s",
                                        "337", interstitialCount.getAid(), interstitialCount.getCn(),
                                        nid_clk, rType_clk, interstitialCount.getAdtype() + "",
                                        interstitialCount.getMac(), interstitialCount.getImei(),
                                        interstitialCount.getAndroidId(), GetUserInfo.getUtdid(context), "");
                    break;
            }
        } catch (Exception e) {
            // Any exception while formatting yields null, which sendCount treats as nothing to
            // send.
            url = null;
            L.e("AdsMOGO SDK", "reurl format err:" + e);

        }

        // An empty result is turned into null, so callers need only one check.
        if (TextUtils.isEmpty(url)) {
            url = null;
        }
        return url;
    }

    /**
     * Same pattern as the impression sender, applied to the click list: one GET per URL, with
     * failures logged per URL without stopping the loop.
     */
    private static void sendThirdClicks(ListenInterstitialCount interstitialCount) {
        List<String> click_list = interstitialCount.getClickList();
        if (click_list != null) {
            L.i("AdsMOGO SDK", "sendThirdClick click start size:" + click_list.size());
            for (int i = 0; i < click_list.size(); i++) {
                String url = click_list.get(i);
                try {
                    ListenNetWorkHelper netWorkHelper = new ListenNetWorkHelper();
                    L.i("AdsMOGO SDK", "sendThirdClick click url:" + url + " finish code:" + netWorkHelper.getStatusCodeByGetType(url));
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "sendThirdClick e:" + e.getMessage());
                }
            }
        }
    }

    /**
     * Joins the map's values with commas in key insertion order, skipping null or empty values.
     * tmpI counts appended values so that only the first is written without a leading comma.
     * Example: values 3, empty, 7 give 3,7. An empty map gives an empty string, and a null record
     * gives null.
     */
    private static String joinNidAndTypes(ListenInterstitialCount interstitialCount) {
        String str = null;
        if (interstitialCount != null) {
            StringBuffer sbuBuffer = new StringBuffer();
            HashMap<String, String> nidAndTypeHashMap = interstitialCount.getNidAndType();

            int tmpI = 0;
            for (Object key : nidAndTypeHashMap.keySet()) {
                String type = nidAndTypeHashMap.get(key);
                if (!TextUtils.isEmpty(type)) {
                    if (tmpI == 0) {
                        sbuBuffer.append(type);
                    } else {
                        sbuBuffer.append("," + type);
                    }
                    tmpI++;
                }
            }
            str = sbuBuffer.toString();
        }

        return str;
    }

    /**
     * Does nothing for a null record or context, or when buildUrl gives null or empty. The
     * signature is an MD5 of the exact path and query that are sent, so the URL must not change
     * after signing.
     */
    public final void sendCount(ListenInterstitialCount interstitialCount, Context context) {
        if (interstitialCount == null || context == null) {
            return;
        }

        String url = buildUrl(interstitialCount, context);
        if (!TextUtils.isEmpty(url)) {
            // Default host part. Types 1 and 2 may override it with the record's non-empty third
            // domain; types 3 to 5 may override it with the Ration's.
            String domain = ListenRequestDomain.getThirdDomain();
            String logTag = "";
            HashMap<String, String> params = new HashMap<String, String>();
            switch (interstitialCount.getUrlType()) {
                case 1:// Req统计
                    // Request and blank reports put their signature under mogostat; chance,
                    // impression and click reports use val.
                    params.put("mogostat", ListenUtilTool.getMd5(url + "STAT_SECRET_PLACEHOLDER"));
                    logTag = " Req ";
                    if (!TextUtils.isEmpty(interstitialCount.getThirdDomain())) {
                        domain = interstitialCount.getThirdDomain();
                        logTag = " Req ";
                    }
                    break;
                case 2:// bla统计
                    params.put("mogostat", ListenUtilTool.getMd5(url + "STAT_SECRET_PLACEHOLDER"));
                    domain = !TextUtils.isEmpty(interstitialCount.getThirdDomain()) ? interstitialCount.getThirdDomain() : domain;
                    logTag = " Bla ";
                    break;
                case 3:// chnc 统计
                    params.put("val", ListenUtilTool.getMd5(url + "STAT_SECRET_PLACEHOLDER"));
                    logTag = " Chnc ";
                    if (interstitialCount.getShowRation() != null && interstitialCount.getShowRation().thirdDomain != null && !interstitialCount.getShowRation().thirdDomain.equals("")) {
                        domain = interstitialCount.getShowRation().thirdDomain;
                        logTag = " Chnc ";
                    }
                    break;
                case 4:// imp统计
                    params.put("val", ListenUtilTool.getMd5(url + "STAT_SECRET_PLACEHOLDER"));
                    domain = (interstitialCount.getShowRation() != null && interstitialCount.getShowRation().thirdDomain != null && !interstitialCount.getShowRation().thirdDomain.equals("")) ? interstitialCount.getShowRation().thirdDomain : domain;
                    // Third-party impression pings go out on this thread before the report itself
                    // is sent.
                    sendThirdImpressions(interstitialCount);
                    logTag = " Imp ";
                    break;
                case 5:// 点击统计
                    domain = (interstitialCount.getShowRation() != null && interstitialCount.getShowRation().thirdDomain != null && !interstitialCount.getShowRation().thirdDomain.equals("")) ? interstitialCount.getShowRation().thirdDomain : domain;
                    logTag = " Clk ";
                    // Click reports add a second parameter c. It is built by concatenating cn,
                    // aid, the Ration's nid and type, adtype and uuid, lower-casing the result,
                    // appending a suffix and hex-converting it. The Ration is read here without a
                    // null check, so type 5 records need one.
                    params.put(
                            "c",
                            ListenUtilTool.convertToHex((interstitialCount.getCn() + interstitialCount.getAid()
                                    + interstitialCount.getShowRation().nid + interstitialCount.getShowRation().type
                                    + interstitialCount.getAdtype() + interstitialCount.getUuid()).toLowerCase()
                                    + "STAT_SECRET_PLACEHOLDER"));
                    params.put("val", ListenUtilTool.getMd5(url + "STAT_SECRET_PLACEHOLDER"));

                    sendThirdClicks(interstitialCount);
                    break;
                default:
                    break;
            }

            // The host pieces are concatenated with no separators added between them, so the
            // second domain and the chosen domain must supply their own dots.
            String requestUrl = "http://ins." + ListenRequestDomain.getSecondDomain() + domain + url;
            ListenNetWorkHelper netWorkHelper = new ListenNetWorkHelper();
            // The status code is only logged, and no retry follows on failure.
            int responseCode = netWorkHelper.getStatusCodeByGetType(requestUrl, params);
            L.i("AdsMOGO SDK", "Full" + logTag + "url:" + url);
            L.i("AdsMOGO SDK", "Full" + logTag + "StatusCode:" + responseCode);
        }
    }
}
