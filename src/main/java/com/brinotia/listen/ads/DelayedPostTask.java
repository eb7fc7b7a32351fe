/*
 * Timer task that posts a ViewRemover for the listener's layout and container to the layout's
 * handler, so removal runs on that handler's thread.
 */
package com.brinotia.listen.ads;

import java.util.TimerTask;

/**
 * TimerTask implementation for delayed posting.
 */
final class DelayedPostTask extends TimerTask {
    private LayoutAnimationListener animationListener;

    DelayedPostTask(LayoutAnimationListener animationListener) {
        this.animationListener = animationListener;
    }

    @Override
    public final void run() {
        animationListener.layout.handler.post(new ViewRemover(animationListener.layout, animationListener.container));
    }
}
