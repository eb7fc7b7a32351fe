package com.brinotia.listen.natives.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.brinotia.listen.Idle;
import com.brinotia.stubs.AdStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ActServiceTest {

    @Test
    public void theWatchedAppsInstallAndLaunchAreReported() throws Exception {
        AdStandIn.start();
        Intent intent = new Intent()
                .putExtra("pkg", "com.example.game")
                .putExtra("package_time", System.currentTimeMillis())
                .putExtra("iurl", "http://imp.adsmogo.com/nat/ins?pkg=com.example.game")
                .putExtra("rurl", "http://imp.adsmogo.com/nat/run?pkg=com.example.game");
        ServiceController<ActService> controller = Robolectric.buildService(ActService.class, intent);
        ActService service = controller.create().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.brinotia.listen", "com.brinotia.listen.activity.MainActivity");
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        controller.startCommand(0, 1);

        // neither is reported while the app is absent and not in front
        Thread.sleep(1500);
        assertEquals(0, AdStandIn.count("?pkg=com.example.game"));

        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        shadowOf(service.getPackageManager()).installPackage(game);
        task.topActivity = new ComponentName("com.example.game", "com.example.game.Main");

        assertTrue(Idle.until(() -> AdStandIn.count("imp.adsmogo.com/nat/ins?pkg=com.example.game") == 1
                && AdStandIn.count("imp.adsmogo.com/nat/run?pkg=com.example.game") == 1
                && shadowOf(service).isStoppedBySelf()));
    }

    @Test
    public void anInstallOnlyWatchStopsOnceTheInstallIsReported() throws Exception {
        AdStandIn.start();
        Intent intent = new Intent()
                .putExtra("pkg", "com.example.tool")
                .putExtra("package_time", System.currentTimeMillis())
                .putExtra("iurl", "http://imp.adsmogo.com/nat/ins?pkg=com.example.tool");
        ServiceController<ActService> controller = Robolectric.buildService(ActService.class, intent);
        ActService service = controller.create().get();
        controller.startCommand(0, 1);

        PackageInfo tool = new PackageInfo();
        tool.packageName = "com.example.tool";
        shadowOf(service.getPackageManager()).installPackage(tool);
        assertTrue(Idle.until(() -> AdStandIn.count("imp.adsmogo.com/nat/ins?pkg=com.example.tool") == 1
                && shadowOf(service).isStoppedBySelf()));
    }
}
