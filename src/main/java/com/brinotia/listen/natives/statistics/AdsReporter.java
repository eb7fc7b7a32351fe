package com.brinotia.listen.natives.statistics;

import android.content.Context;

import com.brinotia.listen.natives.util.CountryUtils;
import com.brinotia.listen.natives.util.GetUserInfo;
import com.brinotia.listen.natives.util.L;
import com.brinotia.listen.natives.util.ListenRequestDomain;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AdsReporter extends CountListener {
    private Context context;
    private List<AdsCount> pendingCounts;

    public AdsReporter(Context context) {
        this.context = context;
    }

    private byte[] buildPostBody() throws UnsupportedEncodingException {
        JSONArray imps = new JSONArray();
        for (AdsCount mData : this.pendingCounts) {
            JSONObject impItem = new JSONObject();
            try {
                impItem.put("nid", mData.getNid());
                impItem.put("type", mData.getType());
                impItem.put("adn", mData.getAdn());
                impItem.put("adr", mData.getAdr());
                if (mData.getAds() != null && !mData.getAds().isEmpty()) {
                    JSONArray ads = new JSONArray(mData.getAds());
                    impItem.put("ads", ads);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imps.put(impItem);
        }
        this.pendingCounts.clear();
        L.d("AdsMOGO SDK", "请求统计post数据" + imps.toString());
        return imps.toString().getBytes("utf-8");
    }

    public final void sendRequestComplete() {
        try {
            if (pendingCounts != null && pendingCounts.size() != 0) {
                AdsCount mData = pendingCounts.get(0);
                String prefix = ListenRequestDomain.getHostPrefix();
                Random r = new Random();
                String firstDomain = ListenRequestDomain.getDomains().get(Math.abs(r.nextInt()) % ListenRequestDomain.getDomains().size());
                String third = firstDomain;
                if (mData.getThirdDomain() != null) {
                    third = mData.getThirdDomain();
                }
                String ds = CountryUtils.getCountryCode(context);
                String dis = GetUserInfo.getDeviceID(context);
                String dms = GetUserInfo.getIDByMAC(context).replace(":", "");
                String dii = GetUserInfo.getImei(context);
                String dai = GetUserInfo.getAndroidId(context);
                String dat = "";
                String dut = GetUserInfo.getUtdid(context);
                String url = String.format("http://imp." + prefix + third + ListenRequestDomain.requestPathFormat,
                        mData.getAppid(),
                        ds,
                        mData.getAdsize(),
                        dis,
                        dms,
                        dii,
                        dai,
                        dat,
                        dut);
                String lowCase = url.toLowerCase();

                byte[] postBody = buildPostBody();
                CompleteUrlSender thread = new CompleteUrlSender(this, lowCase, postBody);

                thread.start();
            } else {
                L.d("AdsMOGO SDK", "发送请求统计失败,平台数据列表为空!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.e("AdsMOGO SDK", "sendRequestCompleteCount e:" + e.getMessage());
        }
    }

    @Override
    public final void onRequestSuccess(AdsCount count) {
        try {
            if (count != null) {
                L.d("AdsMOGO SDK", " 单一平台请求成功!" + count.getName() + count.getType());
                if (pendingCounts == null) {
                    pendingCounts = new ArrayList<>();
                }
                pendingCounts.add(count);
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", e.getMessage());
        }
    }

    @Override
    public final void onRequestFailure(AdsCount count) {
        try {
            if (count != null) {
                L.d("AdsMOGO SDK", " 单一平台请求失败!" + count.getName() + count.getType());
                if (pendingCounts == null) {
                    pendingCounts = new ArrayList<>();
                }
                pendingCounts.add(count);
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", e.getMessage());
        }
    }

    @Override
    public final void onShowSuccess(AdsCount count) {
        try {
            if (count != null) {
                String prefix = ListenRequestDomain.getHostPrefix();
                Random r = new Random();
                String firstDomain = ListenRequestDomain.getDomains().get(Math.abs(r.nextInt()) % ListenRequestDomain.getDomains().size());
                String third = firstDomain;
                if (count.getThirdDomain() != null) {
                    third = count.getThirdDomain();
                }
                String ds = CountryUtils.getCountryCode(context);
                String dis = GetUserInfo.getDeviceID(context);
                String dms = GetUserInfo.getIDByMAC(context).replace(":", "");
                String dii = GetUserInfo.getImei(context);
                String dai = GetUserInfo.getAndroidId(context);
                String dat = "";
                String dut = GetUserInfo.getUtdid(context);
                String url = String.format("http://imp." + prefix + third + ListenRequestDomain.impressionPathFormat,
                        count.getAppid(),
                        ds,
                        count.getNid(),
                        count.getType(),
                        count.getNwid(),
                        count.getAdsize(),
                        dis,
                        count.getAdid(),
                        dms,
                        dii,
                        dai,
                        dat,
                        dut);
                String lowCase = url.toLowerCase();

                ShowSuccessSender thread = new ShowSuccessSender(this, lowCase, count);
                thread.start();
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "sendShowSuccessCount e:" + e.getMessage());
        }
    }

    @Override
    public final void onClick(AdsCount count) {
        try {
            if (count != null) {
                String prefix = ListenRequestDomain.getHostPrefix();
                Random r = new Random();
                String firstDomain = ListenRequestDomain.getDomains().get(Math.abs(r.nextInt()) % ListenRequestDomain.getDomains().size());
                String third = firstDomain;
                if (count.getThirdDomain() != null) {
                    third = count.getThirdDomain();
                }
                String ds = CountryUtils.getCountryCode(context);
                String dis = GetUserInfo.getDeviceID(context);
                String dms = GetUserInfo.getIDByMAC(context).replace(":", "");
                String dii = GetUserInfo.getImei(context);
                String dai = GetUserInfo.getAndroidId(context);
                String dat = "";
                String dut = GetUserInfo.getUtdid(context);
                String url = String.format("http://clk." + prefix + third + ListenRequestDomain.clickPathFormat,
                        count.getAppid(),
                        ds,
                        count.getNid(),
                        count.getType(),
                        count.getNwid(),
                        count.getAdsize(),
                        dis,
                        count.getAdid(),
                        dms,
                        dii,
                        dai,
                        dat,
                        dut);
                String lowCase = url.toLowerCase();
                ClickSender thread = new ClickSender(this, lowCase, count);

                thread.start();
            }
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "sendShowSuccessCount e:" + e.getMessage());
        }
    }
}
