/*
 * Wraps a VastError so it can be handed to VastLoadListener.onLoadError and written into an
 * Android Parcel.
 */
package com.brinotia.listen.itl.video.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

public final class VastResult implements Parcelable {
    private VastError error;

    public VastResult(Context context, VastError error) {
        this.error = error;
    }

    public final VastError getError() {
        return error;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        VastResult other = (VastResult) obj;
        if (error == null) {
            if (other.error != null) {
                return false;
            }
        } else if (!error.equals(other.error)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((error == null) ? 0 : error.hashCode());
        return result;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // Writes only the error, as a nested parcelable, so a reader must read back a single
        // VastError.
        out.writeParcelable(error, flags);
    }
}
