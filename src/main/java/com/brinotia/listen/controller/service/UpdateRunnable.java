/*
 * Prepares a download whose transfer is carried out by the service's downloadUpdate, and reports
 * back through a message on the service handler. run() settles the file name, posts a plain
 * Notification with setLatestEventInfo, prepares the save directory and target file, then passes
 * the message, offsets and notification to downloadUpdate. The message is sent from here on setup
 * failure, or when downloadUpdate returns a positive value.
 */
package com.brinotia.listen.controller.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.brinotia.listen.util.L;

import java.io.File;

final class UpdateRunnable implements Runnable {
    private long downloadedBytes;
    /**
     * Obtained in the constructor and handed to downloadUpdate before this class sends it.
     */
    private Message message;
    private int resultCode;
    private int position;
    private long startOffset;
    /**
     * Zero means no resume, and any existing target file is deleted before the download starts.
     */
    private long resumeOffset;
    private boolean isResume;
    private String url;

    private File saveDir;
    private File targetFile;
    private Notification notification;
    private PendingIntent pendingIntent;
    private int notificationId;
    private String fileName;
    private String title;
    private String checksum;
    private String subtitle;
    private String signature;
    private int extraFlag;
    private UpdateService service;

    public UpdateRunnable(UpdateService service, int resultCode, int position, long downloadedBytes,
            long startOffset, long resumeOffset, boolean isResume, int extraFlag,
            Notification notification, PendingIntent pendingIntent, int notificationId,
            File targetFile, File saveDir, String url, String fileName, String title,
            String subtitle, String checksum, String signature) {
        this.service = service;
        // One message is taken from the handler per runnable, at construction.
        message = this.service.handler.obtainMessage();
        this.resultCode = resultCode;
        this.position = position;
        this.downloadedBytes = downloadedBytes;
        this.startOffset = startOffset;
        this.resumeOffset = resumeOffset;
        this.isResume = isResume;
        this.notification = notification;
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
        this.extraFlag = extraFlag;
    }

    @Override
    public final void run() {
        // The naming rule matches the reflective download path. An empty name or "APK" replaces
        // the url via UpdateService.access$3000, the service stops if the result is empty, and
        // otherwise the last path segment becomes the name.
        if (TextUtils.isEmpty(fileName) || fileName.equals("APK")) {
            url = UpdateService.access$3000(service, url);
            if (TextUtils.isEmpty(url)) {
                service.stopSelf();
                return;
            }

            String[] names = url.split("/");
            fileName = names[(names.length - 1)];
        }

        // The status holds the Notification object itself and the save directory, and the message
        // code is 0.
        DownloadStatus dialogStatus = new DownloadStatus(service);
        dialogStatus.fileName = fileName;
        dialogStatus.notification = notification;
        dialogStatus.targetFile = targetFile;
        dialogStatus.saveDir = saveDir;
        dialogStatus.setTitle(title);
        dialogStatus.setSubtitle(subtitle);
        dialogStatus.setChecksum(checksum);
        dialogStatus.setSignature(signature);
        dialogStatus.setUrl(url);
        dialogStatus.setDownloadFlag(extraFlag);
        message.what = 0;
        message.obj = dialogStatus;
        message.arg1 = notificationId;
        notification.flags = (notification.flags | 0x2);
        // The notification is posted before any file work, so it appears even when setup fails
        // below.
        notification.setLatestEventInfo(service, fileName + "正在下载", "请稍后",
                pendingIntent);
        service.notificationManager.notify(notificationId, notification);
        try {
            if (!saveDir.exists()) {
                saveDir.mkdirs();
            }
            if (resumeOffset == 0L && targetFile.exists()) {
                L.d("AdsMOGO SDK", "updateRunnable 不是续传，有该url临时文件，删除");
                targetFile.delete();
            }
            if (!targetFile.exists()) {
                targetFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure uses code 1 and arg2 1, with the failure text under "faild".
            message.what = 1;
            message.arg2 = 1;
            Bundle bundle = new Bundle();
            bundle.putString("faild", "\"" + fileName + "\"下载失败，您的SD卡存在异常。");
            message.setData(bundle);
            service.handler.sendMessage(message);
            return;
        }

        try {
            long result = service.downloadUpdate(resultCode, position, message, downloadedBytes,
                    startOffset, resumeOffset, isResume, url, targetFile, notification,
                    notificationId, pendingIntent, fileName);
            // A result of zero or less sends nothing from here. An exception from downloadUpdate
            // is only printed, so no message is sent then either.
            if (result > 0L) {
                service.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            L.w("AdsMOGO SDK", "updateRunnable error", e);
        }
    }
}
