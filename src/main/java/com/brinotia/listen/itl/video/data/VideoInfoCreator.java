/*
 * Reads a VideoInfo back from a Parcel in the order writeToParcel wrote it, assigning the
 * package-private fields directly.
 */
package com.brinotia.listen.itl.video.data;

import android.os.Parcel;
import android.os.Parcelable;

final class VideoInfoCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		VideoInfo videoInfo = new VideoInfo();
		videoInfo.url = parcel.readString();
		videoInfo.title = parcel.readString();
		// Booleans were written as ints, and only the value 1 becomes true.
		videoInfo.enabled = 1 == parcel.readInt();
		videoInfo.thumbnail = parcel.readString();
		videoInfo.startTime = parcel.readInt();
		videoInfo.endTime = parcel.readInt();
		videoInfo.position = parcel.readInt();
		videoInfo.autoPlay = 1 == parcel.readInt();
		videoInfo.looping = 1 == parcel.readInt();
		videoInfo.tag = parcel.readString();
		return videoInfo;
	}

	@Override
	public final Object[] newArray(int i) {
		return new VideoInfo[i];
	}
}
