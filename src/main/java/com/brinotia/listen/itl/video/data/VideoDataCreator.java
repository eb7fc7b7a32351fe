/*
 * Rebuilds a VideoData object from a Parcel by reading its fields in one fixed sequence, and
 * supplies typed arrays for the Parcelable machinery.
 */
package com.brinotia.listen.itl.video.data;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

final class VideoDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		VideoData data = new VideoData();
		data.id = parcel.readString();
		data.width = parcel.readInt();
		data.height = parcel.readInt();
		// The four ints go to Rect as left, top, right, bottom, so the writer must put them in
		// that order.
		data.bounds = new Rect(parcel.readInt(), parcel.readInt(),
				parcel.readInt(), parcel.readInt());
		data.url = parcel.readString();
		data.title = parcel.readString();
		data.description = parcel.readString();
		data.imageUrl = parcel.readString();
		data.clickUrl = parcel.readString();
		data.trackUrl = parcel.readString();
		data.extras = new HashMap();
		// An int count comes before the extras, and each entry is read as a key string then a
		// value string; a count of 0 leaves the map empty.
		int count = parcel.readInt();
		for (int i = 0; i < count; i++) {
			data.extras.put(parcel.readString(), parcel.readString());
		}

		data.tag = parcel.readString();
		return data;
	}

	@Override
	public final Object[] newArray(int i) {
		return new VideoData[i];
	}
}
