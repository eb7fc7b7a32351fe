/*
 * Runs one resumable download on its own thread, keeps a progress notification current and reports
 * the outcome to the service's handler. run() settles the file name, posts a first notification,
 * prepares the save directory and target file, then starts a DownloadThread and polls it once a
 * second for progress, speed and remaining time. A failure either hands off to a new
 * DownloadRunnable once the network returns, carrying the retry count, start time and bytes so
 * far, or ends with a failure message. Notification calls go through getMethod and invoke on
 * notificationClass, so the builder needs public methods with those names.
 */
package com.brinotia.listen.controller.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.brinotia.listen.util.L;

import java.io.File;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 断点续传实现
 */
final class DownloadRunnable implements Runnable {
    /**
     * Obtained from the service's handler in the constructor; run() fills its what, arg1, arg2,
     * obj and data before sending it.
     */
    private Message message;
    /**
     * Bytes already written by an earlier attempt. Zero means a fresh download, which deletes any
     * existing target file; a non-zero value is passed to the DownloadThread.
     */
    private int resumeSize;
    /**
     * Byte count shown as progress, which can run ahead of the bytes actually received; it is
     * carried into the next runnable after a failure.
     */
    private int estimatedSize;
    private long startTime;
    /**
     * Start time from a previous attempt. Zero means a first attempt, and run() then takes the
     * current time instead.
     */
    private long savedStartTime;
    /**
     * Failed attempts so far; a failure is retried only while this is below 7.
     */
    private int repeatCount;
    private int speed;
    private int passTime;
    private long nowTime;
    /**
     * Bytes shown in the current tick, after estimating and clamping to the file size.
     */
    private int downloadSize;
    /**
     * Class used to look up builder methods by name; notificationBuilder is the instance they are
     * invoked on, and it is shared with the status message and any follow-up runnable.
     */
    private Class<?> notificationClass;
    private Object notificationBuilder;
    private int downloadFlag;

    private String url;
    private File saveDir;
    private File targetFile;
    private PendingIntent pendingIntent;
    private int notificationId;
    private String fileName;
    private String title;
    private String subtitle;
    private String checksum;
    private String signature;
    private UpdateService service;

    /**
     * Only stores its arguments, except that startTime goes into savedStartTime. Because the
     * message is obtained here, each runnable, each retry included, has its own message.
     */
    public DownloadRunnable(UpdateService service, int repeatCount, long startTime, int resumeSize,
            int estimatedSize, int downloadFlag, Class<?> notificationClass,
            final Object notificationBuilder, PendingIntent pendingIntent, int notificationId,
            File targetFile, File saveDir, String url, String fileName, String title, String subtitle,
            String checksum, String signature) {
        this.service = service;
        message = this.service.handler.obtainMessage();
        speed = 0;
        passTime = 0;
        this.estimatedSize = 0;

        this.repeatCount = repeatCount;
        this.resumeSize = resumeSize;
        this.estimatedSize = estimatedSize;
        savedStartTime = startTime;
        this.notificationClass = notificationClass;
        this.notificationBuilder = notificationBuilder;
        this.pendingIntent = pendingIntent;
        this.notificationId = notificationId;
        this.targetFile = targetFile;
        this.saveDir = saveDir;
        this.url = url;
        this.fileName = fileName;
        this.title = title;
        this.subtitle = subtitle;
        this.checksum = checksum;
        this.signature = signature;
        this.downloadFlag = downloadFlag;
    }

    @Override
    public final void run() {
        // An empty name or the literal "APK" means the name must come from the url. The url is
        // first replaced by what UpdateService.access$3000 returns for it, and the service stops
        // if that result is empty.
        if (TextUtils.isEmpty(fileName) || fileName.equals("APK")) {
            url = UpdateService.access$3000(service, url);
            if (TextUtils.isEmpty(url)) {
                L.e("AdsMOGO SDK", "pb_DownLoad run path == null");
                service.stopSelf();
                return;
            }

            // The last path segment becomes the name, so a url ending in /files/app.apk gives
            // app.apk.
            String[] names = url.split("/");
            fileName = names[(names.length - 1)];
        }
        // Any exception while building this first notification is printed and ignored, and the
        // download goes ahead anyway.
        try {
            Method methodContentTitle = notificationClass.getMethod("setContentTitle", new Class[] {
                CharSequence.class
            });
            methodContentTitle.invoke(notificationBuilder, new Object[] {
                fileName
            });
            Method methodContentText = notificationClass.getMethod("setContentText", new Class[] {
                CharSequence.class
            });
            methodContentText.invoke(notificationBuilder, new Object[] {
                fileName + "正在下载,请稍后"
            });
            Method build = notificationClass.getMethod("build", new Class[] {});
            Notification notification = (Notification) build.invoke(notificationBuilder,
                    new Object[] {});
            notification.tickerText = (fileName + service.tickerSuffix);
            notification.flags = (notification.flags | 0x2);
            service.notificationManager.notify(notificationId, notification);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The status travels as message.obj, with the notification id in arg1. The code stays 2
        // unless a failure path below switches it to 3 and attaches text under the "faild" key.
        DownloadStatus downloadStatus = new DownloadStatus(service);
        downloadStatus.fileName = fileName;
        downloadStatus.notificationClass = notificationClass;
        downloadStatus.notificationBuilder = notificationBuilder;
        downloadStatus.targetFile = targetFile;
        downloadStatus.setTitle(title);
        downloadStatus.setSubtitle(subtitle);
        downloadStatus.setChecksum(checksum);
        downloadStatus.setSignature(signature);
        downloadStatus.setUrl(url);
        downloadStatus.setDownloadFlag(downloadFlag);
        message.what = 2;
        message.obj = downloadStatus;
        message.arg1 = notificationId;
        try {
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            // A fresh download must not append to leftover bytes, so an existing target file is
            // removed and then recreated empty.
            if (resumeSize == 0 && targetFile.exists()) {
                L.d("AdsMOGO SDK", "pb_DownLoad 不是续传，有该url临时文件，删除");
                targetFile.delete();
            }
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A directory or file setup failure ends the run at once with code 3 and arg2 1, the
            // same shape as the final download failure.
            message.what = 3;
            message.arg2 = 1;
            Bundle bundle = new Bundle();
            bundle.putString("faild", "\"" + fileName + "\"下载失败，您的SD卡存在异常。");
            message.setData(bundle);
            service.handler.sendMessage(message);
            return;
        }
        try {
            // This separate connection only reads the content length and is then dropped.
            // getContentLength gives -1 when the length is not reported, and -1 turns off the
            // progress bar, the speed text and the clamp below.
            URL u = new URL(url);
            URLConnection lengthConnection = u.openConnection();
            int fileSize = lengthConnection.getContentLength();
            if (lengthConnection instanceof HttpURLConnection) {
                ((HttpURLConnection) lengthConnection).disconnect();
            }
            L.v("AdsMOGO SDK", "pb_down fileSize:  " + fileSize);
            // The transfer itself runs on DownloadThread; this thread only polls it.
            DownloadThread thread = new DownloadThread(u, targetFile);
            if (resumeSize != 0) {
                thread.setResumeSize(resumeSize);
            }
            thread.setName("downloadThread");
            thread.start();
            // On a retry the original start time is kept, so elapsed time and speed cover all
            // attempts.
            if (savedStartTime != 0) {
                startTime = savedStartTime;
            } else {
                startTime = System.currentTimeMillis();
            }
            boolean result = false;
            while (!result) {
                downloadSize = 0;
                // Early progress is estimated. While the estimate is at most half the file, it is
                // twice the bytes received: 200 of 1000 bytes received shows 400. Past half, the
                // real count is shown once it reaches the estimate; until then the estimate grows
                // by 100 bytes per tick.
                if (estimatedSize > fileSize * 0.5D) {
                    if (thread.getDownloadSize() >= estimatedSize) {
                        downloadSize += thread.getDownloadSize();
                    } else {
                        estimatedSize += 100;
                        downloadSize = estimatedSize;
                    }
                } else {
                    downloadSize = (estimatedSize = thread.getDownloadSize() << 1);
                }
                // With a known size the shown value never exceeds it, and the estimate is pulled
                // down with it.
                if (fileSize != -1 && downloadSize > fileSize) {
                    downloadSize = estimatedSize = fileSize;
                }
                // The finished flag is read before the failure check, so the last tick still
                // refreshes the notification before the loop exits.
                result = thread.isFinished();
                if (thread.isFailed()) {
                    L.v("AdsMOGO SDK", "pb_DownLoad repeaCount == " + repeatCount);
                    // With a starting count of 0, seven retries are allowed, and the eighth
                    // failure takes the final-failure branch.
                    if (repeatCount < 7) {
                        repeatCount += 1;
                        // arg2 0 sets this message apart from the terminal failures, which use 1.
                        // The bundle carries the start time, the shown size and the real size.
                        message.what = 3;
                        message.arg2 = 0;
                        Bundle bundle = new Bundle();
                        bundle.putLong("v4_startTime", startTime);
                        bundle.putInt("v4_falsedownloadSize", estimatedSize);
                        bundle.putInt("v4_truedownloadSize", thread.getDownloadSize());
                        bundle.putString("faild", "\"" + fileName + "\"下载失败，等待自动恢复下载。");
                        message.setData(bundle);
                        service.handler.sendMessage(message);

                        // Wait for the network to come back, then resume in a new runnable
                        boolean checknetwork = false;
                        // Checks network availability every 5 seconds with no upper limit; an
                        // interrupt is printed and polling continues.
                        while (!checknetwork) {
                            try {
                                Thread.sleep(5000L);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (UpdateService.isNetworkAvailable(service)) {
                                Method method = notificationClass.getMethod("setSmallIcon",
                                        new Class[] {
                                            int.class
                                        });
                                method.invoke(notificationBuilder,
                                        new Object[] {
                                            android.R.drawable.stat_sys_download
                                        });
                                // The new runnable resumes from the bytes the thread actually
                                // wrote, not from the shown estimate, and gets the incremented
                                // count and the original start time. If nothing was written, the
                                // value passed is 0 and the new run starts fresh.
                                new Thread(new DownloadRunnable(service, repeatCount, startTime,
                                        thread.getDownloadSize(), estimatedSize, downloadFlag, notificationClass,
                                        notificationBuilder, pendingIntent, notificationId,
                                        targetFile, saveDir, url, fileName, title, subtitle,
                                        checksum, signature)).start();
                                checknetwork = true;
                            }

                        }
                        // This runnable ends here, and the new one sends its own message.
                        return;
                    } else {
                        message.what = 3;
                        message.arg2 = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("faild", "\"" + fileName + "\"下载失败。");
                        message.setData(bundle);
                        service.handler.sendMessage(message);
                        return;
                    }
                }
                nowTime = System.currentTimeMillis();
                // Elapsed whole seconds since the start. It is forced up to 1 so the speed
                // division cannot divide by zero in the first second.
                passTime = (int) ((nowTime - startTime) / 1000L);
                if (passTime == 0) {
                    passTime = 1;
                }
                // Speed in kilobytes per second from the shown bytes: 2,048,000 bytes after 10
                // seconds gives 200.
                speed = downloadSize / passTime / 1024;
                // This one-second sleep sets how often the notification is refreshed.
                Thread.sleep(1000L);
                // A zero speed skips the remaining-time text, because that text divides by the
                // speed.
                if (speed != 0) {
                    String time = UpdateService.formatTime((fileSize - downloadSize) / speed);
                    if (fileSize != -1) {
                        Method method5 = notificationClass.getMethod("setContentText",
                                new Class[] {
                                    CharSequence.class
                                });
                        method5.invoke(notificationBuilder,
                                new Object[] {
                                    "剩余时间: " + time
                                });
                    } else {
                        Method method5 = notificationClass.getMethod("setContentText",
                                new Class[] {
                                    CharSequence.class
                                });
                        method5.invoke(notificationBuilder, new Object[] {
                            "正在下载,请稍后"
                        });
                    }
                }
                // The speed text and a determinate bar, with the file size as its maximum, are set
                // only when the size is known.
                if (fileSize != -1) {
                    Method method = notificationClass.getMethod("setContentInfo", new Class[] {
                        CharSequence.class
                    });
                    method.invoke(notificationBuilder,
                            new Object[] {
                                "下载速度 :" + speed + "k/秒 "
                            });
                    method = notificationClass.getMethod("setProgress", new Class[] {
                            int.class, int.class, boolean.class
                    });
                    method.invoke(notificationBuilder,
                            new Object[] {
                                    Integer.valueOf(fileSize), Integer.valueOf(downloadSize), false
                            });
                }
                // Rebuilding and posting under the same id replaces the notification shown before.
                Method build = notificationClass.getMethod("build", new Class[] {});
                Notification notification = (Notification) build.invoke(notificationBuilder,
                        new Object[] {});
                notification.tickerText = (fileName + service.tickerSuffix);
                notification.flags = (notification.flags | 0x2);
                service.notificationManager.notify(notificationId, notification);
            }
            // Reached only after the thread reports finished; the message still carries code 2 and
            // the status object.
            service.handler.sendMessage(message);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception, including reflection failures inside the loop, ends the run
            // with a final failure message.
            message.what = 3;
            message.arg2 = 1;
            Bundle bundle = new Bundle();
            bundle.putString("faild", "\"" + fileName + "\"下载失败。");
            message.setData(bundle);
            service.handler.sendMessage(message);
            return;
        }
    }
}
