package com.brinotia.listen.itl.video.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The creative tag of a VAST ad. Nothing fills it yet, so VastAd writes it as null.
 */
public final class VastCreative implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
