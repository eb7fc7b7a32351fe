/*
 * Background job that loads the server configuration for its context through a new ConfigLoader
 * and returns it as the job result.
 */
package com.brinotia.listen.ycm.android.ads.common;

import android.content.Context;

//读取配置任务
 final class ConfigLoadJob implements AdAsyncWorker.AsyncJob {
    //上下文
    private Context context = null;
    ConfigLoadJob(Context context) {
        this.context = context;
    }

    @Override
    public Object run() {
        ConfigLoader loader = new ConfigLoader();
        return loader.loadServerConfig(context);
    }

}
