/*
 * Takes the elapsed time from SpeedTestJob and, when there is one, queues a SpeedReportJob to send
 * it; its parent and config fields are what that job reads.
 */
package com.brinotia.listen.ycm.android.ads.common;

//测速完成后，发送测速结果
final class SpeedTestListener implements
        AdAsyncWorker.AsyncJobListener {
    //父任务
    final ConfigLoadListener parent;
    //配置实体
    final ConfigLoader.Config config;

    SpeedTestListener(ConfigLoadListener parent, ConfigLoader.Config config) {
        this.parent = parent;
        this.config = config;
    }

    @Override
    public void CallBack(Object obj) {
        //测速成功时，立即向服务器汇报
        if (obj != null) {
            // The result is a boxed Long, so its text parses back to the same value, for example
            // 350 gives 350L.
            long speedTime = Long.parseLong(obj.toString());
            AdAsyncWorker.AsyncJob job = new SpeedReportJob(this, speedTime);
            AdAsyncWorker.doAsyncJob(job, null);
        }
    }

}
