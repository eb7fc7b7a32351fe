package com.brinotia.listen.controller.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.TextUtils;

import com.brinotia.listen.controller.ListenNetWorkHelper;
import com.brinotia.listen.util.GetUserInfo;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenRequestDomain;

import java.net.URLEncoder;

/**
 * Counts the activation of an app an ad advertised: watches (once a second, for 30 minutes from
 * package_time) for package_name to be installed, then reports it once.
 */
public class CountService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("package_name"))) {
            new Thread(new InstallCheck(this, intent)).start();
        }
        return START_NOT_STICKY;
    }

    boolean isInstalled(String pkg) {
        for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
            if (pkg.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    void report(Intent intent) {
        try {
            String secondDomain = intent.getStringExtra("secondDomain");
            String url = String.format("http://clk." + (TextUtils.isEmpty(secondDomain) ? ListenRequestDomain.getSecondDomain() : secondDomain)
                    + ListenRequestDomain.getThirdDomains().get(0)
                    + "/activation.ashx?appid=%s&cid=%s&pkg=%s&uuid=%s&country=%s&adtype=%s&type=%s&actype=%s&utdid=%s",
                    intent.getStringExtra("appid"), intent.getStringExtra("cid"),
                    URLEncoder.encode(intent.getStringExtra("package_name"), "UTF-8"), intent.getStringExtra("uuid"),
                    intent.getStringExtra("country"), intent.getStringExtra("adtype"), intent.getStringExtra("type"),
                    intent.getStringExtra("actype"), GetUserInfo.getUtdid(this));
            L.i("AdsMOGO SDK", "CountService activation code " + new ListenNetWorkHelper().getStatusCodeByGetType(url));
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "CountService report err:" + e);
        }
    }

    private static final class InstallCheck implements Runnable {
        private CountService service;
        private Intent intent;

        InstallCheck(CountService service, Intent intent) {
            this.service = service;
            this.intent = intent;
        }

        @Override
        public void run() {
            String pkg = intent.getStringExtra("package_name");
            long start = intent.getLongExtra("package_time", System.currentTimeMillis());
            while (System.currentTimeMillis() - start < 1800000L) {
                if (service.isInstalled(pkg)) {
                    service.report(intent);
                    return;
                }
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
