/*
 * Background job that sends the measured speed-test time to the server, reaching the context
 * through parent.parent and the configuration through the SpeedTestListener.
 */
package com.brinotia.listen.ycm.android.ads.common;

//发送测速结果任务
final class SpeedReportJob implements AdAsyncWorker.AsyncJob {

    //上游任务
    private SpeedTestListener parent = null;
    // 测速耗时
    private long speedTime = 0;

    SpeedReportJob(SpeedTestListener parent, long speedTime) {
        this.parent = parent;
        this.speedTime = speedTime;
    }

    @Override
    public Object run() {
        // 发送测速结果
        SpeedTester.sendSpeedTestReport(this.parent.parent.context, speedTime,
                this.parent.config);
        // It is launched with no listener, so the result is not used.
        return null;
    }

}
