package com.brinotia.listen.itl.video.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Kinds of VAST load error, each with a readable message.
 */
public enum VastErrorCode implements Parcelable {
    UNEXPECTED_LOADING_ERROR("Unexpected error while loading the VAST document."),
    VAST_LOAD_TIMEOUT("The VAST document could not be fetched in time."),
    UNKNOWN_ERROR("Unknown error occurred.");

    private final String message;

    VastErrorCode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
