/*
 * Receives the loaded configuration and, when it asks for a speed test, starts a SpeedTestJob in
 * the background with a SpeedTestListener to report the measured time.
 */
package com.brinotia.listen.ycm.android.ads.common;

import android.content.Context;

//加载配置完毕后，执行测速或发送测速结果
final class ConfigLoadListener implements
        AdAsyncWorker.AsyncJobListener {
    // 上下文
    final Context context;

    ConfigLoadListener(Context context) {
        this.context = context;
    }

    @Override
    public void CallBack(Object obj) {
        // A null result ends the chain without any test.
        if (obj != null) {
            ConfigLoader.Config config = (ConfigLoader.Config) obj;
            // 执行测速
            if (config.isDoTest())
                AdAsyncWorker.doAsyncJob(new SpeedTestJob(this, config),
                        new SpeedTestListener(this, config));

        }
    }

}
