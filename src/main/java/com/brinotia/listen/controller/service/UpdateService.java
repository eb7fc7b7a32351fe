package com.brinotia.listen.controller.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenUtilTool;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an app an ad links to (extras mogo_link, mogo_title, promptInstall, durl, iurl, rurl,
 * pkg), resuming after network failures, with a progress notification; when the file is complete
 * it opens the installer, reports durl and hands iurl/rurl/pkg to the install watcher
 * (natives ActService).
 */
public class UpdateService extends Service {
    public Handler handler;
    NotificationManager notificationManager;
    String tickerSuffix = "\u6b63\u5728\u4e0b\u8f7d";
    private int nextId = 0x4d000;
    private int running;
    private final java.util.HashMap<Integer, Intent> requests = new java.util.HashMap<Integer, Intent>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        handler = new DownloadHandler(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String link = intent == null ? null : intent.getStringExtra("mogo_link");
        if (TextUtils.isEmpty(link)) {
            L.e("AdsMOGO SDK", "UpdateService link is null");
            if (running == 0) {
                stopSelf();
            }
            return START_NOT_STICKY;
        }
        String title = intent.getStringExtra("mogo_title");
        int id = nextId++;
        requests.put(id, intent);
        running++;
        File saveDir = new File(Environment.getExternalStorageDirectory(), "download");
        File targetFile = new File(saveDir, ListenUtilTool.getMd5(link) + ".apk");
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        int flag = intent.getBooleanExtra("isAXdXuXu", false) ? 1 : 0;
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Class<?> builderClass = Class.forName("android.app.Notification$Builder");
                Object builder = builderClass.getConstructor(Context.class).newInstance(this);
                builderClass.getMethod("setSmallIcon", int.class).invoke(builder, android.R.drawable.stat_sys_download);
                builderClass.getMethod("setContentIntent", PendingIntent.class).invoke(builder, pendingIntent);
                new Thread(new DownloadRunnable(this, 0, 0L, 0, 0, flag, builderClass, builder, pendingIntent, id,
                        targetFile, saveDir, link, title, title, "", "", "")).start();
                return START_NOT_STICKY;
            } catch (Exception e) {
                L.e("AdsMOGO SDK", "UpdateService builder err:" + e);
            }
        }
        Notification notification = new Notification(android.R.drawable.stat_sys_download, title, System.currentTimeMillis());
        new Thread(new UpdateRunnable(this, 0, 0, 0L, 0L, 0L, false, flag, notification, pendingIntent, id,
                targetFile, saveDir, link, title, title, "", "", "")).start();
        return START_NOT_STICKY;
    }

    /** The URL the link leads to after redirects; "" when it cannot be reached. */
    static String access$3000(UpdateService service, String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("HEAD");
            conn.getResponseCode();
            String real = conn.getURL().toString();
            conn.disconnect();
            return real;
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "UpdateService resolve err:" + e);
            return "";
        }
    }

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    static String formatTime(int seconds) {
        if (seconds >= 3600) {
            return String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    /** The download of UpdateRunnable: bytes done, or 0 after it has reported the failure. */
    long downloadUpdate(int resultCode, int position, Message message, long downloadedBytes, long startOffset,
            long resumeOffset, boolean isResume, String url, File targetFile, Notification notification,
            int notificationId, PendingIntent pendingIntent, String fileName) throws Exception {
        DownloadThread thread = new DownloadThread(new URL(url), targetFile);
        if (resumeOffset > 0) {
            thread.setResumeSize((int) resumeOffset);
        }
        thread.start();
        thread.join();
        if (thread.isFinished()) {
            return thread.getDownloadSize();
        }
        message.what = 1;
        message.arg2 = 1;
        Bundle bundle = new Bundle();
        bundle.putString("faild", "\"" + fileName + "\"\u4e0b\u8f7d\u5931\u8d25\u3002");
        message.setData(bundle);
        handler.sendMessage(message);
        return 0;
    }

    void finished(int id, DownloadStatus status) {
        Intent request = requests.remove(id);
        L.i("AdsMOGO SDK", "UpdateService finished " + status.targetFile);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(status.targetFile), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notify(id, status.fileName, "\u4e0b\u8f7d\u5b8c\u6210", PendingIntent.getActivity(this, id, install, PendingIntent.FLAG_IMMUTABLE));
        try {
            startActivity(install);
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "UpdateService install err:" + e);
        }
        if (request != null) {
            final String durl = request.getStringExtra("durl");
            if (!TextUtils.isEmpty(durl)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        L.i("AdsMOGO SDK", "UpdateService durl code " + new ListenNetWorkHelper().getStatusCodeByGetType(durl));
                    }
                }).start();
            }
            if (!TextUtils.isEmpty(request.getStringExtra("pkg"))) {
                Intent watch = new Intent();
                watch.setClassName(this, "com.brinotia.listen.natives.service.ActService");
                watch.putExtra("package_time", System.currentTimeMillis());
                watch.putExtra("pkg", request.getStringExtra("pkg"));
                watch.putExtra("iurl", request.getStringExtra("iurl"));
                watch.putExtra("rurl", request.getStringExtra("rurl"));
                try {
                    startService(watch);
                } catch (Exception e) {
                    L.e("AdsMOGO SDK", "UpdateService watch err:" + e);
                }
            }
        }
        done();
    }

    void failed(int id, String text, boolean last) {
        notify(id, text, text, null);
        if (last) {
            requests.remove(id);
            done();
        }
    }

    private void done() {
        if (--running <= 0) {
            stopSelf();
        }
    }

    private void notify(int id, String title, String text, PendingIntent intent) {
        try {
            Notification.Builder builder = new Notification.Builder(this)
                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                    .setContentTitle(title).setContentText(text).setAutoCancel(true);
            if (intent != null) {
                builder.setContentIntent(intent);
            }
            notificationManager.notify(id, builder.build());
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "UpdateService notify err:" + e);
        }
    }

    /** Results of the download runnables: what 0/2 done, 1/3 failed (arg2 1 = final). */
    private static final class DownloadHandler extends Handler {
        private UpdateService service;

        DownloadHandler(UpdateService service) {
            super(Looper.getMainLooper());
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 || msg.what == 2) {
                service.finished(msg.arg1, (DownloadStatus) msg.obj);
            } else if (msg.what == 1 || msg.what == 3) {
                service.failed(msg.arg1, msg.getData().getString("faild"), msg.arg2 == 1);
            }
        }
    }
}
