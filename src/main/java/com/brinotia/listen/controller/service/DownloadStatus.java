package com.brinotia.listen.controller.service;

import android.app.Notification;

import java.io.File;

/**
 * What a finished download hands to UpdateService's handler: the file and its notification.
 */
final class DownloadStatus {
    String fileName;
    Class<?> notificationClass;
    Object notificationBuilder;
    File targetFile;
    File saveDir;
    Notification notification;
    private String title;
    private String subtitle;
    private String checksum;
    private String signature;
    private String url;
    private int downloadFlag;

    DownloadStatus(UpdateService service) {
    }

    void setTitle(String title) {
        this.title = title;
    }

    void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    void setSignature(String signature) {
        this.signature = signature;
    }

    void setUrl(String url) {
        this.url = url;
    }

    void setDownloadFlag(int downloadFlag) {
        this.downloadFlag = downloadFlag;
    }
}
