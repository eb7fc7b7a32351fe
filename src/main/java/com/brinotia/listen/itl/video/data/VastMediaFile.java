package com.brinotia.listen.itl.video.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One MediaFile element of a VAST Linear creative.
 */
public final class VastMediaFile implements Parcelable {
    String url;
    String type;
    String delivery;
    int width;
    int height;
    int bitrate;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(type);
        dest.writeString(delivery);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(bitrate);
    }
}
