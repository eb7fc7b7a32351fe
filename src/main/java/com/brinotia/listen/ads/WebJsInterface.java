/*
 * Implements the callbacks the ad page's script bridge invokes on the landing-page web view. Two
 * of them post codes 1 and 2 to the UI handler. Others turn page requests into device actions:
 * saving a picture through PictureSaveThread, building a calendar event with a recurrence rule,
 * opening a URL with the system, playing or downloading a video, toggling sensors and sharing on
 * the ad view. startblow and endblow manage a RecordThread whose messages return through
 * RecordMessageHandler. Four callbacks have empty bodies.
 */
package com.brinotia.listen.ads;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.brinotia.listen.ycm.android.ads.base.RecordThread;
import com.brinotia.listen.ycm.android.ads.listener.AdWebOldSdkListener;
import com.brinotia.listen.ycm.android.ads.util.LogUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

final class WebJsInterface implements AdWebOldSdkListener {
    /**
     * Package-visible so PictureSaveThread and RecordMessageHandler can reach the owning web view
     * through this object.
     */
    final ListenWebView webView;

    WebJsInterface(ListenWebView mogoWebView) {
        webView = mogoWebView;
    }

    // Returns the response body of a GET request, or null unless the status is 200.
    InputStream downloadStream(String url) throws IOException {
        // Each call gets its own client, shut down in finally. The whole body is copied into a
        // byte array first, which keeps the returned stream readable after the connection manager
        // is gone.
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpGet request = new HttpGet(url);
            // Asks the server not to keep the connection alive, since the client is discarded
            // after this one request.
            request.addHeader("Connection", "close");
            HttpResponse response = client.execute(request);
            return response.getStatusLine().getStatusCode() == 200
                    ? new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity())) : null;
        } finally {
            client.getConnectionManager().shutdown();
        }
    }

    @Override
    public final void supports() {
        LogUtil.addLog("browserView support");
        // Posts code 1, whose handling lies in the UI handler; nothing is posted while that
        // handler is null.
        if (webView.uiHandler != null)
            webView.uiHandler.sendEmptyMessage(1);
    }

    @Override
    public final void loadsdkinfo(String data) {
        LogUtil.addLog("browserView loadsdkinfo");
        // The data argument from the page is not used; the ad view is given the static adEntity
        // instead.
        if (webView.adWebView != null)
            webView.adWebView.setmData(ListenWebView.adEntity);

        if (webView.uiHandler != null)
            webView.uiHandler.sendEmptyMessage(2);
    }

    @Override
    public final void adClick(String data) {

    }

    @Override
    public final void closeweb(String data) {

    }

    @Override
    public final void openweb(String data) {

    }

    @Override
    public final void actevt(String data) {

    }

    @Override
    public final void addpicture(String strImgUrl) {
        // The lock covers only creating and starting the thread, so several saves can still run at
        // the same time.
        synchronized (this) {
            Thread hThread = new PictureSaveThread(this, strImgUrl);
            hThread.setName("[JavascriptInterface] storePicture");
            hThread.start();
        }
    }

    @Override
    public final void addcalendar(String strParams) {

        try {
            JSONObject objData = new JSONObject(strParams);
            String title = Utils.getJsonValue(objData, "summary");
            String description = Utils.getJsonValue(objData, "description");
            String location = Utils.getJsonValue(objData, "location");
            String startdate = Utils.getJsonValue(objData, "start");
            String enddate = Utils.getJsonValue(objData, "end");
            String allday = Utils.getJsonValue(objData, "allday");
            // Stays empty unless the recurrence block below appends to it, and is sent as the
            // rrule extra either way.
            StringBuffer rcrr = new StringBuffer();
            try{
                JSONObject jsonRcrr = objData.getJSONObject("recurrence");
                String frequency = Utils.getJsonValue(jsonRcrr, "frequency");
                String daysInWeek = Utils.getJsonValue(jsonRcrr, "daysInWeek");
                String daysInMonth = Utils.getJsonValue(jsonRcrr, "daysInMonth");
                String monthsInYear = Utils.getJsonValue(jsonRcrr, "monthsInYear");
                String interval = Utils.getJsonValue(jsonRcrr, "interval");
                String expires = Utils.getJsonValue(jsonRcrr, "expires");
                // Strips separators from a yyyy-MM-dd HH:mm:ss value to get yyyyMMddTHHmmssZ, the
                // compact form an RRULE UNTIL part takes.
                expires = expires.replaceAll(" ", "T").replaceAll(":", "").replaceAll("-", "") + "Z";

                // A frequency other than the four handled here leaves the rule empty.
                if(frequency.toLowerCase().equalsIgnoreCase("daily")){
                    rcrr.append("FREQ=DAILY;INTERVAL=" + interval + ";UNTIL=" + expires);
                }else if(frequency.toLowerCase().equalsIgnoreCase("weekly")){
                    rcrr.append("FREQ=WEEKLY;");
                    // Each digit is swapped for a day code, with 1 as Monday through 7 as Sunday,
                    // so "1,3" becomes "MO,WE" and the commas stay.
                    daysInWeek = daysInWeek.replace("1", "MO").replace("2", "TU").replace("3", "WE").replace("4", "TH").replace("5", "FR").replace("6", "SA").replace("7", "SU");
                    rcrr.append("BYDAY=" + daysInWeek + ";");
                    rcrr.append("INTERVAL=" + interval + ";UNTIL=" + expires);
                }else if(frequency.toLowerCase().equalsIgnoreCase("monthly")){
                    rcrr.append("FREQ=MONTHLY;");
                    rcrr.append("BYMONTHDAY=" + daysInMonth + ";");
                    rcrr.append("INTERVAL=" + interval + ";UNTIL=" + expires);
                }else if(frequency.toLowerCase().equalsIgnoreCase("yearly")){
                    rcrr.append("FREQ=YEARLY;");
                    rcrr.append("BYMONTH=" + monthsInYear + ";");
                    rcrr.append("INTERVAL=" + interval + ";UNTIL=" + expires);
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

            // Both times default to now. If the start fails to parse, both stay now; if only the
            // end fails, the start is set and the end stays now.
            long startvalue = new java.util.Date().getTime();
            long endvalue = new java.util.Date().getTime();
            try {
                // Start and end must match yyyy-MM-dd HH:mm:ss and are read in the device's
                // default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                Date sdate = sdf.parse(startdate);
                Date edate = sdf.parse(enddate);

                GregorianCalendar startCalendar = new GregorianCalendar();
                startCalendar.setTime(sdate);
                startvalue = startCalendar.getTimeInMillis();

                GregorianCalendar endCalendar = new GregorianCalendar();
                endCalendar.setTime(edate);
                endvalue = endCalendar.getTimeInMillis();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Boolean.parseBoolean ignores case, so only the text true in any case gives an
            // all-day event; null or anything else gives false.
            boolean isAllDay = Boolean.parseBoolean(allday); // set whether allDay

            Intent intent;
            // From API 14 the event is offered through an insert intent; earlier releases get an
            // edit intent with the same extras.
            if (Build.VERSION.SDK_INT >= 14) {
                intent = new Intent(Intent.ACTION_INSERT);
            } else {
                intent = new Intent(Intent.ACTION_EDIT);
            }

            intent.setType("vnd.android.cursor.item/event").putExtra("beginTime", startvalue)
                    .putExtra("endTime", endvalue).putExtra("allDay", isAllDay)
                    .putExtra("title", title).putExtra("description", description)
                    .putExtra("eventLocation", location)
                    .putExtra("rrule", rcrr.toString());
            webView.startActivity(intent);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public final void setShareContent(String content) {
        // The content argument is not used; the ad view runs its own share setup.
        webView.adWebView.onShareInit();
    }

    @Override
    public final void share(String content) {
        webView.adWebView.onShareClicked();
    }

    @Override
    public final void openvideo(String param) {
        // An empty parameter is ignored. Otherwise it is URL-decoded, so %3A becomes a colon, and
        // opened as MP4 video in whatever player claims it, in a new task.
        if (param.length() > 0) {
            try {
                Intent mediaVideo = new Intent(Intent.ACTION_VIEW);
                mediaVideo.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String url2 = URLDecoder.decode(param, "utf-8");
                mediaVideo.setDataAndType(Uri.parse(url2), "video/mp4");
                webView.startActivity(mediaVideo);
            } catch (Exception e) {
                LogUtil.addErrorLog("播放video错误");
            }
        }
    }

    @Override
    public final void openbysystem(String param) {
        try {
            JSONObject objData = new JSONObject(param);
            // getString throws when url is missing, so the intent starts only when the page
            // supplied one.
            String url = objData.getString("url");
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            webView.startActivity(intent);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void addbookmark(String strUrl) {
        // The string from the page is passed unchanged to downloadVideoInBackground.
        webView.downloadVideoInBackground(strUrl);
    }

    @Override
    public final void startblow() {
        LogUtil.addLog("browserView startblow");
        // The recording thread is created on first use and reused across startblow calls until
        // endblow clears it.
        if (webView.recordThread == null)
            webView.recordThread = new RecordThread(new RecordMessageHandler(this));

        webView.recordThread.startBlow();
    }

    @Override
    public final void endblow() {
        LogUtil.addLog("browserView endblow");
        if (webView.recordThread != null) {
            webView.recordThread.stopBlow();
            // Dropping the reference makes the next startblow build a fresh thread and handler.
            webView.recordThread = null;
        }
    }

    @Override
    public final void opensensor() {
        LogUtil.addLog("browserView openSensor");
        // Sensor handling lives in the ad view; this callback only logs and delegates.
        webView.adWebView.openSensor();
    }

    @Override
    public final void closesensor() {
        LogUtil.addLog("browserView closeSensor");
        webView.adWebView.closeSensor();
    }
}
