/*
 * Gathers device and app details, and a location when the config allows it, and reports them in
 * one GET to a randomly chosen domain. sendAudience first reads a cached location and stores the
 * coordinates on the shared config object. When the native version mark is non-zero, it
 * reverse-geocodes them through the Google Maps geocoding service and uses the two static parsers
 * for the country code and for province and city. It then fills a query URL from GetUserInfo and
 * the config and sends it only under that same mark.
 */
package com.brinotia.listen.natives.audience;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import com.brinotia.listen.natives.config.HttpRequester;
import com.brinotia.listen.natives.config.ListenNativeConfigData;
import com.brinotia.listen.natives.util.GetUserInfo;
import com.brinotia.listen.natives.util.L;
import com.brinotia.listen.natives.util.ListenRequestDomain;
import com.brinotia.listen.natives.util.ListenUtil;

import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送人群统计请求
 *
 */
public final class AudienceSender {
    private ListenNativeConfigData configData;
    private Context context;

    public AudienceSender(ListenNativeConfigData configData, Context context) {
        super();
        this.configData = configData;
        this.context = context;
    }

    // Returns "province,city" from a geocode response, or "" if either part is missing
    private static String parseCity(String json) {
        String province;
        String city;
        try {
            // Only the first result is examined. A missing results key, an empty array or a
            // component with an empty types array throws JSONException, which makes the whole
            // parse return "".
            JSONArray components = new JSONObject(json).getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
            province = "";
            city = "";
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                String type = component.getJSONArray("types").getString(0);
                // Only the first type of each component is tested, and a later match overwrites an
                // earlier one. Example: a locality with long_name A and an
                // administrative_area_level_1 with long_name B give "B,A".
                if (type.equals("locality")) {
                    city = component.getString("long_name");
                } else if (type.equals("administrative_area_level_1")) {
                    province = component.getString("long_name");
                }
            }
        } catch (JSONException e) {
            L.e("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", e);
            return "";
        }
        return !TextUtils.isEmpty(city) && !TextUtils.isEmpty(province) ? province + "," + city : "";
    }

    // Returns the lower-cased short name of the last "political" component, or ""
    private static String parseCountryCode(String json) {
        String countryCode;
        try {
            JSONArray components = new JSONObject(json).getJSONArray("results").getJSONObject(0).getJSONArray("address_components");
            countryCode = "";
            for (int i = 0; i < components.length(); i++) {
                JSONObject component = components.getJSONObject(i);
                JSONArray types = component.getJSONArray("types");
                // Example: a component with types [country, political] and short_name CN yields
                // "cn", unless another component whose second type is political comes after it.
                if (types.length() > 1 && types.getString(1).equals("political")) {
                    countryCode = component.getString("short_name");
                }
            }
        } catch (JSONException e) {
            L.e("AdsMOGO SDK", "Caught JSONException in parseCityJsonString()", e);
            return "";
        }
        return TextUtils.isEmpty(countryCode) ? "" : countryCode.toLowerCase();
    }

    public final void sendAudience(String appId) {
        L.d_developer("AdsMOGO SDK", "sendAudiance start");
        boolean locationOn = true;
        int nativeVersionMark = ListenUtil.markNativeVersion(this.context, appId);
        // Location is gathered only when the config's locationOn equals 1, and any other value
        // skips straight to building the report.
        if (this.configData.getExtra().locationOn != 1) {
            locationOn = false;
        }

        if (locationOn) {
            try {
                // Only cached fixes are read, GPS first and then network, so no new fix is
                // requested. A missing permission or any other error falls into the catch below,
                // and the report is still sent.
                LocationManager locationManager = (LocationManager) this.context.getSystemService("location");
                Location location = locationManager.getLastKnownLocation("gps");
                if (location == null) {
                    location = locationManager.getLastKnownLocation("network");
                }

                if (location == null) {
                    L.w("AdsMOGO SDK", "location is null");
                } else {
                    String latitudeAndLongitude = location.getLatitude() + "," + location.getLongitude();
                    L.i("AdsMOGO SDK", "Location success latitudeAndlongitude-->" + latitudeAndLongitude);
                    // This setter and the geocode setters below write into the same config object
                    // that ListenNative stores, so the values are visible to every holder of that
                    // object.
                    this.configData.setLatitudeAndlongitude(latitudeAndLongitude);
                    // Geocoding requires a non-zero mark from ListenUtil.markNativeVersion, which
                    // is the same condition that gates the report at the end.
                    if (nativeVersionMark != 0) {
                        String geocodeUrl = "http://maps.google.com/maps/api/geocode/json?latlng=" + latitudeAndLongitude + "&sensor=false&language=zh-cn";
                        String response = new HttpRequester(5000).requestContent(geocodeUrl);
                        if (TextUtils.isEmpty(response)) {
                            L.e("AdsMOGO SDK", "adsmogo geocode fail");
                        } else {
                            String countryCode = AudienceSender.parseCountryCode(response);
                            if (!TextUtils.isEmpty(countryCode)) {
                                this.configData.setCountryCode(countryCode);
                            }

                            String cityName = AudienceSender.parseCity(response);
                            if (!TextUtils.isEmpty(cityName)) {
                                this.configData.setCityName(cityName);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                L.w("AdsMOGO SDK", "startLocationAndGeocode is Exception", e);
            }
        }

        String domain = (String) ListenRequestDomain.getDomains().get(Math.abs(new Random().nextInt()) % ListenRequestDomain.getDomains().size());
        String deviceId = GetUserInfo.getDeviceID(this.context);
        String packageName = GetUserInfo.getPackageName(this.context);
        String versionName = GetUserInfo.getVersionName(this.context);
        String versionCode = GetUserInfo.getVersionCode(this.context) + "";
        String networkType = GetUserInfo.getNetworkType(this.context);
        String operators = GetUserInfo.getOperators(this.context);
        // The build release and model strings are URL-encoded because they may contain spaces. The
        // other GetUserInfo values are placed into the query as they are.
        String osVersion = URLEncoder.encode(Build.VERSION.RELEASE);
        String deviceModel = URLEncoder.encode(Build.MODEL);
        String screenSize = GetUserInfo.getScreenSize(this.context);
        GetUserInfo.GetxCxPxUxIxnxfxox();
        String memoryInfo = GetUserInfo.getMemoryInfo(this.context);
        // countryCode holds what the geocode step stored, or what the config held before. If it is
        // null, String.format writes the text "null".
        String countryCode = this.configData.getCountryCode();
        String cityName = this.configData.getCityName() == null ? null : this.configData.getCityName();
        String latitudeAndLongitude = this.configData.getLatitudeAndlongitude() == null ? null : this.configData.getLatitudeAndlongitude();
        String audienceUrlFormat = "http://cfg." + ListenRequestDomain.getHostPrefix() + domain + "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s&ra=%s&cn=%s&utdid=%s";
        if (nativeVersionMark != 0) {
            // The fourteen %s slots are filled in order: appId as aid and device ID as uid, then
            // the fixed SDK version string as vr. After that come package name, version name and
            // code, network type, operator, OS version, model, screen size, memory info as ra,
            // country code as cn, and finally the utdid.
            String audienceUrl = String.format(audienceUrlFormat, appId, deviceId, "1.6.3", packageName, versionName, versionCode, networkType, operators, osVersion, deviceModel, screenSize, memoryInfo, countryCode, GetUserInfo.getUtdid(this.context));
            HttpRequester requester = new HttpRequester();
            L.d("AdsMOGO SDK", audienceUrl);
            // The status code is only logged, and sendAudience returns nothing, so callers cannot
            // tell whether the report succeeded.
            L.d_developer("AdsMOGO SDK", "sendAudiance finish status code-->" + requester.requestStatusCode(audienceUrl));
            return;
        }

        L.d_developer("AdsMOGO SDK", "Do not send audianceUrl");
    }
}
