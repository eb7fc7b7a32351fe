package com.brinotia.listen.itl.video.data;

import java.util.HashMap;
import java.util.List;

/**
 * The ads a VAST load produced, by kind; VastLoadTask puts the loaded ad under "videoAds".
 */
public final class VideoDataSource {
    private HashMap<String, List<VastAd>> ads;

    public VideoDataSource(HashMap<String, List<VastAd>> ads) {
        this.ads = ads;
    }

    /**
     * The first video ad, or null when there is none.
     */
    public final VastAd getVideo() {
        List<VastAd> videos = ads == null ? null : ads.get("videoAds");
        return videos == null || videos.isEmpty() ? null : videos.get(0);
    }
}
