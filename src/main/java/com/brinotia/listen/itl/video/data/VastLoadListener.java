package com.brinotia.listen.itl.video.data;

/**
 * An Interface used to communicate the state of the VAST load. If the load
 * is successful 'onAdsLoaded' is fired. Otherwise, if the load fails
 * 'onLoadError' is fired.
 **/
public interface VastLoadListener {
    /**
     * Called from onPostExecute on the main thread, once for each registered listener.
     */
    public void onAdsLoaded(VideoDataSource videoData);

    public void onLoadError(VastResult result);
}
