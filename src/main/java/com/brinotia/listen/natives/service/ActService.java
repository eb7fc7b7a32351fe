package com.brinotia.listen.natives.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import com.brinotia.listen.natives.util.L;

public class ActService extends Service {
    int act_service = 0;
    PackageManager mPackageManager;
    ActivityManager mActivityManager;

    @Override
    public IBinder onBind(Intent unused) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        mPackageManager = getPackageManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d("AdsMOGO SDK", "ACTService on destroy");
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        L.d("AdsMOGO SDK", "ACTService onStart");
        try {
            act_service++;
            long start = intent.getLongExtra("package_time", 0);
            String rurl = intent.getStringExtra("rurl");
            String pkg = intent.getStringExtra("pkg");
            String iurl = intent.getStringExtra("iurl");

            if (!TextUtils.isEmpty(rurl) && !TextUtils.isEmpty(pkg) && !TextUtils.isEmpty(iurl)) {
                Thread thread_i = new Thread(new InstallWatcher(this, iurl, pkg, start));
                thread_i.start();
                Thread thread_r = new Thread(new TopActivityWatcher(this, rurl, pkg, start));
                thread_r.start();
            } else if (!TextUtils.isEmpty(rurl) && !TextUtils.isEmpty(pkg)) {
                Thread thread_r = new Thread(new TopActivityWatcher(this, rurl, pkg, start));
                thread_r.start();
            } else if (!TextUtils.isEmpty(iurl) && !TextUtils.isEmpty(pkg)) {
                Thread thread_i = new Thread(new InstallWatcher(this, iurl, pkg, start));
                thread_i.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.stopSelf();
        }
    }
}
