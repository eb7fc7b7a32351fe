/*
 * Times a GET of the configured test URL, reading the whole response, and returns the elapsed
 * milliseconds as a Long, or null on any failure.
 */
package com.brinotia.listen.ycm.android.ads.common;

import com.brinotia.listen.ycm.android.ads.util.HttpUtil;
import com.brinotia.listen.ycm.android.ads.util.Utils;

import java.io.InputStream;

//测速任务
final class SpeedTestJob implements AdAsyncWorker.AsyncJob {

    // 配置实体
    private ConfigLoader.Config config = null;

    /**
     * The parent argument is not kept.
     */
    SpeedTestJob(ConfigLoadListener parent, ConfigLoader.Config config) {
        this.config = config;
    }

    @Override
    public Object run() {
        // 获取开始时间
        long strartTime = System.currentTimeMillis();
        InputStream stream = null;
        try {
            stream = HttpUtil.requestGet(config.getTestUrl());
            // The body is read fully so the time covers the download as well as the connection;
            // the text itself is discarded.
            Utils.convertStreamToString(stream);
        } catch (Exception e) {
            // Returning null tells SpeedTestListener not to report; the finally block still closes
            // the stream.
            return null;
        } finally {
            //关闭
            Utils.closeStream(stream);
        }
        // 获取结束时间
        long endTime = System.currentTimeMillis();
        //返回测速耗时
        return endTime - strartTime;
    }
}
