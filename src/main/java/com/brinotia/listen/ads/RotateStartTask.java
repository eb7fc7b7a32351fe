package com.brinotia.listen.ads;

import com.brinotia.listen.controller.ListenCore;

/**
 * Task that starts the rotation of the layout, creating its core if needed.
 */
public final class RotateStartTask implements Runnable {

    private ListenLayout layout;

    /**
     * 轮播任务
     */
    public RotateStartTask(ListenLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        // The core is created once and reused; later runs only restart rotation.
        if (this.layout.core == null) {
            this.layout.core = new ListenCore(this.layout, this.layout.listener);
        }
        this.layout.core.startRotate(true);
    }
}
