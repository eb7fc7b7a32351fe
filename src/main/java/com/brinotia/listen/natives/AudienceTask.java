/*
 * Runnable that sends the audience report: when run it builds an AudienceSender from the config it
 * was given and the owner's activity, used as the Context, and sends it with the owner's appId,
 * which is read at run time.
 */
package com.brinotia.listen.natives;

import com.brinotia.listen.natives.audience.AudienceSender;
import com.brinotia.listen.natives.config.ListenNativeConfigData;

/**
 * 人群统计任务
 *
 */
final class AudienceTask implements Runnable {
    private ListenNativeConfigData configData;
    private ListenNative owner;


    public AudienceTask(ListenNative owner, ListenNativeConfigData configData) {
        super();
        this.owner = owner;
        this.configData = configData;
    }

    @Override
    public final void run() {
        new AudienceSender(this.configData, this.owner.activity).sendAudience(this.owner.appId);
    }
}
