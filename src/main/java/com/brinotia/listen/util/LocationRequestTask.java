/*
 * Runnable that sets ListenUtil.isRequestingLocation and asks the network provider for updates
 * with a 2000 ms minimum interval and no minimum distance. Updates go to a LocationUpdateListener
 * that reads this task's manager and config center; any exception is swallowed.
 */
package com.brinotia.listen.util;

import android.location.LocationManager;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;

final class LocationRequestTask implements Runnable {
    final LocationManager locationManager;
    final ListenConfigCenter configCenter;

    LocationRequestTask(LocationManager manager, ListenConfigCenter center) {
        this.locationManager = manager;
        this.configCenter = center;
    }

    @Override
    public final void run() {
        try {
            ListenUtil.isRequestingLocation = true;
            locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 2000L, 0.0F, new LocationUpdateListener(this));
        } catch (Exception localException) {
        }
    }
}
