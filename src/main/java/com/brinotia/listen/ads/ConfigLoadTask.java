package com.brinotia.listen.ads;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigSource;

import java.lang.ref.WeakReference;

/**
 * Starts loading the configuration for the given layout, which is held weakly.
 */
final class ConfigLoadTask implements Runnable {

    private WeakReference<ListenLayout> layoutRef;

    /**
     * 配置加载任务
     */
    public ConfigLoadTask(ListenLayout adWrapView,
                          ListenLayout parent) {
        // Only parent is kept, and weakly; adWrapView is ignored.
        this.layoutRef = new WeakReference<>(parent);
    }

    @Override
    public final void run() {
        // Passes null on if the layout has already been collected.
        new ListenConfigSource(this.layoutRef.get()).startRefresh();
    }
}
