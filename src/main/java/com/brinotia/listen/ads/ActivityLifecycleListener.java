/*
 * Tracks whether the activity that a ListenLayout belongs to is in the foreground, and asks the
 * layout to refresh its ad view when that changes. These callbacks are application-wide, so they
 * fire for every activity. The resume and pause handlers compare the event's activity class name
 * with the class of layout.activityReference. Only on a match do they set activityStateFlag, to
 * true on resume and false on pause, and then call updateAdViewState. The other callbacks do
 * nothing.
 */
package com.brinotia.listen.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brinotia.listen.util.L;

public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private ListenLayout layout;

    public ActivityLifecycleListener(ListenLayout layout){
        this.layout = layout;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        L.d("AdsMOGO SDK", "onActivityResumed " + activity.getClass().getName());
        L.d("AdsMOGO SDK", "activityReference.get()  " + layout.activityReference.get().getClass().getName());

        // Matching is by class name, not by instance, so any instance of the same activity class
        // toggles the flag.
        if (layout.activityReference.get().getClass() != null && layout.activityReference.get().getClass().getName().equals(activity.getClass().getName())) {
            layout.activityStateFlag = true;
            layout.updateAdViewState();
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        L.d("AdsMOGO SDK", "onActivityPaused " + activity.getClass().getName());
        L.d("AdsMOGO SDK", "activityReference.get()  " + layout.activityReference.get().getClass().getName());
        if (layout.activityReference.get().getClass() != null && layout.activityReference.get().getClass().getName().equals(activity.getClass().getName())) {
            layout.activityStateFlag = false;
            layout.updateAdViewState();
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }
}
