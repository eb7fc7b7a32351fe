/*
 * Describes a failed VAST load by the stage it failed at, an error code and a message, and can be
 * written into an Android Parcel. The loader task builds one when loading fails and wraps it in a
 * VastResult for listeners.
 */
package com.brinotia.listen.itl.video.data;

import android.os.Parcel;
import android.os.Parcelable;

public class VastError implements Parcelable {
    private VastErrorStage stage;
    private VastErrorCode errorCode;
    private String message;

    public VastError(VastErrorStage stage, VastErrorCode errorCode, String message) {
        this.stage = stage;
        this.errorCode = errorCode;
        this.message = message;
    }

    public final String getMessage() {
        return message;
    }

    public final VastErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        VastError other = (VastError) obj;
        if (message == null) {
            if (other.message != null) {
                return false;
            }
        } else if (!message.equals(other.message)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(stage, flags);
        out.writeParcelable(errorCode, flags);
        out.writeString(message);
    }

}
