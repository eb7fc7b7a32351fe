package com.brinotia.listen.ads;

import com.brinotia.listen.controller.requester.InfoRequester;

/**
 * Task that starts an info request for the given layout.
 */
final class ControllerLoadTask implements Runnable {

    private ListenLayout layout;

    public ControllerLoadTask(ListenLayout adWrapView,
                       ListenLayout parent) {

        // Only parent is kept, strongly; adWrapView is ignored.
        this.layout = parent;
    }

    @Override
    public final void run() {
        new InfoRequester(this.layout).requestInfo();
    }
}
