/*
 * Runnable that starts a configuration load: when run it builds a ListenConfigManager from the
 * stored context, appId and callback and calls start, so the loaded config reaches that callback,
 * which ListenNative sets to itself.
 */
package com.brinotia.listen.natives;

import android.content.Context;

import com.brinotia.listen.natives.config.ConfigCallback;
import com.brinotia.listen.natives.config.ListenConfigManager;

/**
 * 加载配置文件
 *
 */
final class ConfigLoadTask implements Runnable {
    private String appId;
    private ConfigCallback callback;
    private Context context;


    public ConfigLoadTask(ListenNative owner, Context context, String appId, ConfigCallback callback) {
        super();
        this.context = context;
        this.appId = appId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        new ListenConfigManager(this.context, this.appId, this.callback).start();
    }
}
