/*
 * Sets up a splash ad. A constructor adds a FrameLayout sized by ListenSplashMode to the
 * activity's content. initSplash then schedules SplashConfigInitTask, which fills configCenter and
 * starts the config fetch. Through the ListenConfigInterface callbacks, isReadyLoadAd schedules
 * SplashInfoTask once per process and creates or reuses a ListenSplashCore to pick and show an ad.
 * configCenter stays null until SplashConfigInitTask has run, and hideSplash empties and hides the
 * containers.
 */
package com.brinotia.listen.splash;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.brinotia.listen.adapter2.ListenAdapter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.itl.ListenConfigInterface;
import com.brinotia.listen.util.CacheUtil;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenScreenCalc;
import com.brinotia.listen.util.ListenSplashMode;
import com.brinotia.listen.util.ListenUtil;
import com.brinotia.listen.util.ListenUtilTool;
import com.brinotia.listen.util.TaskScheduler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class  ListenSplash implements ListenConfigInterface{
    protected ListenConfigCenter configCenter;
    /**
     * Runs SplashConfigInitTask, SplashConfigTask and SplashInfoTask for this instance;
     * clearThread shuts it down.
     */
    final TaskScheduler scheduler = new TaskScheduler();
    /**
     * Handler() binds to the looper of the thread that constructs this object, so runnables that
     * ListenSplashCore.rotate posts here run on that thread even when rotate is called from a
     * Timer thread.
     */
    protected final Handler handler = new Handler();
    private ListenSplashCore splashCore;

    private ViewGroup splashContainer;
    private ViewGroup customContainer;
    private WeakReference<Activity> activityReference;
    /**
     * Static, so SplashInfoTask is scheduled only on the first isReadyLoadAd across all
     * ListenSplash instances in the process.
     */
    private static boolean isFirstLoad = true;
    /**
     * Static: setListenSplashListener on any instance replaces the listener seen by every
     * instance, and a core created later takes whatever value is set at that moment.
     */
    public static ListenSplashListener listener = null;//开屏的回调




    /**
     *
     * @param appKey 请求广告所需的参数
     * @param customContainer 自定义容器
     * @param width 自定义容器需要的宽
     * @param height 自定义容器需要的高
     * @param mode 开屏比例
     */
    public ListenSplash(Activity activity, String appKey, ViewGroup customContainer, int width, int height, ListenSplashMode mode) {
        // The caller's container, width and height become the custom view, while the mode-sized
        // splash container is the full view.
        splashContainer = createContainer(activity,mode);
        this.customContainer = customContainer;
        initSplash(activity, appKey, splashContainer, customContainer, width, height, mode);
    }
    /**
     *
     * @param appKey 请求广告所需的参数
     * @param mode 开屏比例
     */
    public ListenSplash(Activity activity, String appKey, ListenSplashMode mode) {
        // Without a custom container the splash container serves as both views, a size of 0 by 0
        // goes into the config center, and the customContainer field stays null.
        splashContainer = createContainer(activity,mode);
        initSplash(activity, appKey, splashContainer, splashContainer, 0, 0, mode);
    }

    /**
     * 根据比例创建开屏容器
     */
    private static ViewGroup createContainer(Activity activity, ListenSplashMode mode){
        // mode must be non-null because equals is called on it. Width is always MATCH_PARENT.
        ViewGroup container = new FrameLayout(activity);
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.MATCH_PARENT;
        int gravity = Gravity.CENTER;
        // For TOP and BOTTOM the height is 70% of wh[0] in landscape and of wh[1] otherwise. For
        // example, wh[1] = 1920 in portrait gives 1344. FULLSCREEN, any other mode, or a wh with
        // fewer than two entries keeps MATCH_PARENT in both directions.
        int [] wh = ListenScreenCalc.getWidthAndHeight(activity);
        if(mode.equals(ListenSplashMode.TOP)){//顶部开屏高设置为屏幕的0.7倍
            gravity = Gravity.TOP;
            if(wh.length > 1){
                if(ListenScreenCalc.getScreenIsHorizontal(activity)){//横屏
                    height = (int) (wh[0] * 0.7f);
                }else{
                    height = (int) (wh[1] * 0.7f);
                }
            }
        }else if(mode.equals(ListenSplashMode.BOTTOM)){//底部开屏高设置为屏幕的0.7倍
            gravity = Gravity.BOTTOM;
            if(wh.length > 1){
                if(ListenScreenCalc.getScreenIsHorizontal(activity)){//横屏
                    height = (int) (wh[0] * 0.7f);
                }else{
                    height = (int) (wh[1] * 0.7f);
                }
            }
        }
        FrameLayout.LayoutParams  params = new FrameLayout.LayoutParams(width, height);
        params.gravity = gravity;
        // addContentView layers the container over the activity's existing content instead of
        // replacing it, and the container stays attached after hideSplash.
        activity.addContentView(container, params);
        return container;
    }

    private void initSplash(Activity activity,String appKey, ViewGroup fullContainer, ViewGroup customContainer,
                            int width, int height,ListenSplashMode mode ){
        //如果存在父Activity，向上查找以获取主Activity
        Activity mainActivity = activity;
        // Walks up getParent while the activity is hosted as a child, so the weak reference holds
        // the outermost activity; any exception falls back to the given activity.
        try{
            while(mainActivity.isChild())
                mainActivity = mainActivity.getParent();
        }catch(Exception e){
            mainActivity = activity;
        }
        // Sets the static ListenUtil.isAdwoSplashSD from whether that path exists, on every init,
        // so the latest instance's check wins.
        if(!new File("/sdcard/adwo/entryad").exists()) {
            ListenUtil.isAdwoSplashSD = false;
        } else {
            ListenUtil.isAdwoSplashSD = true;
        }

        L.d_developer("AdsMOGO SDK", "Welcome to use MogoSplash SDK 1.6.3\nYour appId is " + appKey);
        L.d("AdsMOGO SDK", "Internal version number :337");
        // Weak so the activity can be collected. Callers read get() and may then pass a null
        // context on to adapters and count tasks.
        activityReference = new WeakReference<Activity>(mainActivity);

        // Config setup goes to the scheduler with no delay instead of running inside the
        // constructor.
        scheduler.schedule(new SplashConfigInitTask(this,this, mainActivity, appKey, fullContainer, customContainer, width, height, mode),
                0, TimeUnit.SECONDS);
        ListenUtilTool.checkBaiduSdkVersion(activity);
    }


    public void setListenSplashListener(ListenSplashListener splashListener){
        listener = splashListener;
        // A core built while the listener was null takes the new one; a core that already has a
        // listener keeps it, even though the static field is replaced.
        if(splashCore != null && splashCore.getListener() == null)
            splashCore.setListener(splashListener);
    }
    /**
     * get scheduler
     */
    @Override
    public TaskScheduler getScheduler() {
        return scheduler;
    }

    /**
     * get reference to the activity
     */
    @Override
    public WeakReference<Activity> getActivityReference() {
        return activityReference;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }
    @Override
    public void isReadyLoadAd() {
        L.d_developer("AdsMOGO SDK", "getInfo finish");
        if (isFirstLoad) {
            isFirstLoad = false;
            scheduler.schedule(new SplashInfoTask(this), 0, TimeUnit.SECONDS);
        }
        // The core's constructor reads configCenter and the activity reference, so it is only
        // created here, after config init has set them.
        if(splashCore ==  null)
            splashCore = new ListenSplashCore(this,listener);
        splashCore.startRotate();

    }

    @Override
    public boolean getDownloadIsShowDialog() {
        return false;
    }

    @Override
    public boolean getIsOtherSizes() {
        return false;
    }

    @Override
    public boolean isGetinfoRefresh() {
        return false;
    }
    @Override
    public ListenConfigCenter getListenConfigCenter() {
        return this.configCenter;
    }

    /**
     * The listener gets only onSplashClose here, with no onSplashError.
     */
    @Override
    public void isSplashNotGetInfo() {
        L.e("AdsMOGO SDK", "rom and service not configured");
        if (listener != null) {
            listener.onSplashClose();
        }
    }

    @Override
    public void setCloseButtonVisibility(int color) {


    }
    /**
     * Stops this instance's scheduler; nothing in these classes calls it.
     */
    public void clearThread(){
        L.d("AdsMOGO SDK", "Thread Is Cleaning");
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler.shutdownNow();
        }
    }
    /**
     * clear cache
     */
    public static void clear(){
        L.d_developer("AdsMOGO SDK", "cache Is Cleaning");
        CacheUtil.clear();
        ListenAdapter.mogoAdapterList.clear();
    }

    @Override
    public void addMogoView(ViewGroup parent,
                            RelativeLayout.LayoutParams adsmogoLayoutParams) {

    }
    /**
     * 隐藏广告
     */

    public void hideSplash() {
        // Removes the ad views and sets GONE on each container that is non-null; with the
        // three-argument constructor only splashContainer is set.
        if (splashContainer != null) {
            splashContainer.removeAllViews();
            splashContainer.setVisibility(View.GONE);
        }
        if(customContainer != null){
            customContainer.removeAllViews();
            customContainer.setVisibility(View.GONE);
        }
    }
}
