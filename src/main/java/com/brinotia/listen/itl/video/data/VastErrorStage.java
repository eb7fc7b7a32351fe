package com.brinotia.listen.itl.video.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The stage at which a VAST error occurred.
 */
public enum VastErrorStage implements Parcelable {
    LOAD;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
