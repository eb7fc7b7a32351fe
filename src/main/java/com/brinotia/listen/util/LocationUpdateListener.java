/*
 * One-shot listener for the updates that LocationRequestTask requests. The first non-null fix is
 * stored in the owner's config center as a "latitude,longitude" string, then the listener
 * unregisters itself and clears ListenUtil.isRequestingLocation. If the provider is disabled, it
 * unregisters and clears the flag in the same way.
 */
package com.brinotia.listen.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class LocationUpdateListener implements LocationListener {
    private LocationRequestTask owner;

    LocationUpdateListener(LocationRequestTask paramTask) {
        owner = paramTask;
    }

    @Override
    public final void onLocationChanged(Location paramLocation) {
        if (paramLocation == null) {
            return;
        }

        try {
            // Plain join of the two doubles, so a fix at 31.23 and 121.47 gives "31.23,121.47".
            String latitudeAndlongitude = paramLocation.getLatitude() + "," + paramLocation.getLongitude();
            L.i("AdsMOGO SDK", "onLocationChanged latitudeAndlongitude-->" + latitudeAndlongitude);
            if (owner.configCenter == null) {
                L.e("AdsMOGO SDK", "configCenter is null");
            } else {
                owner.configCenter.setLatitudeAndlongitude(latitudeAndlongitude);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Removing the updates after the first fix makes the request one-shot; without it, fixes
        // would keep arriving and overwriting the stored value.
        if (owner.locationManager == null) {
            return;
        }
        try {
            owner.locationManager.removeUpdates(this);
            ListenUtil.isRequestingLocation = false;
            L.i("AdsMOGO SDK", "removeUpdates nListener");
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "" + e.getMessage());
        }
    }

    @Override
    public final void onProviderDisabled(String paramString) {
        // Ends the request so the flag does not stay set while no fix can arrive.
        L.i("AdsMOGO SDK", paramString + " onProviderDisabled");
        if (owner.locationManager == null) {
            return;
        }
        try {
            owner.locationManager.removeUpdates(this);
            ListenUtil.isRequestingLocation = false;
            L.i("AdsMOGO SDK", paramString + " removeUpdates");
        } catch (Exception e) {
            L.e("AdsMOGO SDK", "" + e.getMessage());
        }
    }

    @Override
    public final void onProviderEnabled(String paramString) {
    }

    @Override
    public final void onStatusChanged(String paramString, int paramInt, Bundle paramBundle) {
    }
}
