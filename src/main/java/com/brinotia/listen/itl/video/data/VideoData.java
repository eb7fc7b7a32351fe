package com.brinotia.listen.itl.video.data;

import android.graphics.Rect;

import java.util.HashMap;

/**
 * A video entry as VideoDataCreator rebuilds it from a parcel.
 */
final class VideoData {
    String id;
    int width;
    int height;
    Rect bounds;
    String url;
    String title;
    String description;
    String imageUrl;
    String clickUrl;
    String trackUrl;
    HashMap<String, String> extras;
    String tag;

    VideoData() {
    }
}
