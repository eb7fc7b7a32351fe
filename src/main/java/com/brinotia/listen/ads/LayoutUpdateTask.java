/*
 * Runnable that has a weakly held ListenLayout push a container view, with a position and x/y
 * offsets, alongside its currentView. If the layout has already been collected, it does nothing.
 */
package com.brinotia.listen.ads;

import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * Task that pushes a container view into the weakly held layout.
 */
public final class LayoutUpdateTask implements Runnable {

    private ViewGroup container;
    /**
     * Both offsets stay at -3 unless the five-argument constructor supplies them.
     */
    private int xOffset = -3;
    private int yOffset = -3;
    private int position;
    private WeakReference<ListenLayout> layoutRef;

    public LayoutUpdateTask(ListenLayout layout, ViewGroup container, int position) {
        this.layoutRef = new WeakReference<>(layout);
        this.container = container;
        this.position = position;
    }

    public LayoutUpdateTask(ListenLayout layout, ViewGroup container, int position, int xOffset, int yOffset) {
        this.layoutRef = new WeakReference<>(layout);
        this.container = container;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.position = position;
    }

    @Override
    public final void run() {

        // The weak reference keeps this queued task from holding the layout alive.
        ListenLayout layout = this.layoutRef.get();
        if (layout != null) {
            layout.pushSubView(layout.currentView, this.container, this.position, this.xOffset, this.yOffset);
        }
    }
}
