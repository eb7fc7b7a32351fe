/*
 * Process-wide registry of ListenInterstitial instances keyed by app key. Instances are created
 * lazily from init settings held in static fields: activity, manual-refresh flag and video view
 * group. Those settings must be set through the static setters before a lookup, because creation
 * returns null without an activity. Video instances share the map under appKey plus the suffix
 * Video. A stored default key lets callers init, show, cancel and remove one instance without
 * passing a key.
 */
package com.brinotia.listen.itl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.brinotia.listen.util.L;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ListenInterstitialManager {

    private static ListenInterstitialManager listenInterstitialManagerInstance = null;
    private static Activity initActivity = null;
    private static String defaultInitAppKey = null;
    private static boolean defaultInitManualRefresh = false;
    private static ViewGroup initVideoViewGroup = null;

    /**
     * Stays null until the first instance is created; every reader checks for null before use.
     */
    private static HashMap<String, ListenInterstitial> interstitialMap = null;

    private ListenInterstitialManager() {
    }

    /**
     * Removes each listed key through the single-key path, then empties the list.
     */
    private void removeInstancesByAppKeys(ArrayList<String> listDel) {
        if (listDel != null && listDel.size() > 0) {
            for (String appKey : listDel) {
                removeInterstitialInstanceByAppKey(appKey);
            }
            listDel.clear();
        }
    }

    public static void setDefaultInitAppKey(String defaultInitAppKey) {
        if (TextUtils.isEmpty(defaultInitAppKey)) {
            L.e("AdsMOGO SDK", "setDefaultInitAppKey appkey is null");
            return;
        } else {
            // The default key is replaced only if none is set yet, no instance exists, or the map
            // lacks the new key. Once a default is set, switching to a key that already has an
            // instance is ignored.
            if (TextUtils.isEmpty(ListenInterstitialManager.defaultInitAppKey) || interstitialMap == null || interstitialMap.size() <= 0 || !interstitialMap.containsKey(defaultInitAppKey)) {
                ListenInterstitialManager.defaultInitAppKey = defaultInitAppKey;
            }
        }

    }

    /**
     * Only instances created after this call pick up the new flag.
     */
    public static void setDefaultInitManualRefresh(boolean defaultInitManualRefresh) {
        ListenInterstitialManager.defaultInitManualRefresh = defaultInitManualRefresh;
    }

    public static void setInitActivity(Activity initActivity) {
        if (initActivity == null) {
            L.e("AdsMOGO SDK", "setInitActivity Activity is null");
            return;
        } else {
            ListenInterstitialManager.initActivity = initActivity;
        }
    }

    public static void setInitVideoViewGroup(ViewGroup initVideoViewGroup) {
        if (initVideoViewGroup == null) {
            L.e("AdsMOGO SDK", "setInitVideoViewGroup ViewGroup is null");
            return;
        } else {
            ListenInterstitialManager.initVideoViewGroup = initVideoViewGroup;
        }
    }

    /**
     * Creates the singleton on first call. All registry data is static, so every caller sees the
     * same map.
     */
    public static ListenInterstitialManager shareInstance() {
        if (listenInterstitialManagerInstance == null) {
            listenInterstitialManagerInstance = new ListenInterstitialManager();
        }
        return listenInterstitialManagerInstance;
    }

    /**
     * 根据key返回实例对象
     */
    public ListenInterstitial adsMogoInterstitialByAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "adsMogoInterstitialByAppKey appKey is null");
            return null;
        }

        // A missing key creates and caches an instance from the current activity and
        // manual-refresh flag. Later calls with that key return the cached instance even if those
        // settings have since changed.
        if (interstitialMap == null || interstitialMap.size() <= 0 || !interstitialMap.containsKey(appKey)) {
            if (initActivity == null) {
                L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
                return null;
            }
            ListenInterstitial listenInterstitialInstance = new ListenInterstitial(initActivity, appKey, defaultInitManualRefresh);
            if (interstitialMap == null) {
                interstitialMap = new HashMap<String, ListenInterstitial>();
            }
            interstitialMap.put(appKey, listenInterstitialInstance);
        }
        return interstitialMap.get(appKey);
    }

    public ListenInterstitial adsMogoVideoByAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            return null;
        }
        // Video instances are stored under appKey plus Video, so key abc is stored as abcVideo and
        // stays separate from the plain interstitial abc. Both the activity and the video view
        // group must have been set.
        if (interstitialMap == null || interstitialMap.size() <= 0 || !interstitialMap.containsKey(appKey + "Video")) {
            if (initActivity == null) {
                L.e("AdsMOGO SDK", "defaultInterstitial initActivity is null");
                return null;
            }
            if (initVideoViewGroup == null) {
                L.e("AdsMOGO SDK", "defaultInterstitial initViewGroup is null");
                return null;
            }
            ListenInterstitial listenInterstitialInstance = new ListenInterstitial(initActivity, appKey, initVideoViewGroup, defaultInitManualRefresh);
            if (interstitialMap == null) {
                interstitialMap = new HashMap<String, ListenInterstitial>();
            }
            interstitialMap.put(appKey + "Video", listenInterstitialInstance);
        }
        return interstitialMap.get(appKey + "Video");
    }

    public boolean containDefaultInterstitia() {
        // Returns false when no default key is set, through the empty-key check.
        return containInterstitiaByAppKey(defaultInitAppKey);
    }

    public boolean containInterstitiaByAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "containInterstitiaByAppKey appkey is null");
            return false;
        }
        if (interstitialMap != null && interstitialMap.size() > 0 && interstitialMap.containsKey(appKey)) {
            return true;
        }
        return false;
    }

    public boolean containVideoByAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "containVideoByAppKey appkey is null");
            return false;
        }
        return containInterstitiaByAppKey(appKey + "Video");
    }

    /**
     * 根据默认设置的key返回实例对象，
     */
    public ListenInterstitial defaultInterstitial() {
        if (TextUtils.isEmpty(defaultInitAppKey)) {
            L.e("AdsMOGO SDK", "defaultInterstitial defaultInitAppKey is null");
            return null;
        }
        return adsMogoInterstitialByAppKey(defaultInitAppKey);
    }

    /**
     * 根据默认设置的key隐藏对象
     */
    public void defaultInterstitialCancel() {
        // Guarded by the contains check, so cancelling or showing never creates an instance as a
        // side effect.
        if (containDefaultInterstitia()) {
            defaultInterstitial().interstitialCancel();
        }
    }

    public void defaultInterstitialShow(boolean fromWeb) {
        if (containDefaultInterstitia()) {
            defaultInterstitial().interstitialShow(fromWeb);
        }
    }

    /**
     * 根据默认的key初始化对象
     */
    public void initDefaultInterstitial() {
        // Creating the instance is the only effect; the returned object is dropped. The call
        // returns quietly when the key or activity is missing.
        defaultInterstitial();
    }

    /**
     * 根据设置的key移除所有对象
     */
    public void removeAllInterstitialInstance() {
        if (interstitialMap != null && interstitialMap.size() > 0) {
            // Keys are copied to a list first because removal changes the map, which would break
            // this iterator.
            Iterator<Map.Entry<String, ListenInterstitial>> iterator = interstitialMap.entrySet().iterator();
            ArrayList<String> listDel = new ArrayList<String>();
            while (iterator.hasNext()) {
                listDel.add(iterator.next().getKey().toString());
            }
            removeInstancesByAppKeys(listDel);
        }
    }

    /**
     * 根据默认的key移除对象
     */
    public void removeDefaultInterstitialInstance() {
        removeInterstitialInstanceByAppKey(defaultInitAppKey);
    }

    /**
     * 根据key移除实例对象
     */
    public void removeInterstitialInstanceByAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "removeInterstitialInstanceByAppKey appKey is null");
            return;
        }
        if (interstitialMap != null && interstitialMap.size() > 0 && interstitialMap.containsKey(appKey)) {
            // Removing the entry first means later lookups by this key build a new instance.
            // ListenInterstitial.clear() is a static call, so it acts on the class, not just this
            // instance.
            ListenInterstitial listenInterstitial = interstitialMap.remove(appKey);
            listenInterstitial.interstitialCancel();
            listenInterstitial.clearThread();
            listenInterstitial.loadInterstitial();
            ListenInterstitial.clear();

            WeakReference<ListenInterstitial> listenInterstitialWeakReference = new WeakReference<ListenInterstitial>(listenInterstitial);
            listenInterstitialWeakReference.clear();
        }

    }

    /**
     * Uses the same Video suffix as adsMogoVideoByAppKey.
     */
    public void removeVideoInstanceByAppKey(String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            L.e("AdsMOGO SDK", "removeVideoInstanceByAppKey appKey is null");
            return;
        }
        removeInterstitialInstanceByAppKey(appKey + "Video");
    }

}
