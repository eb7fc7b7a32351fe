/*
 * Parcelable value object for a video entry: URL, title, thumbnail, tag, start and end times, a
 * position, and flags for enabled, auto-play and looping. The setters are protected, and the class
 * is final, so only code in this package can change the fields; VideoInfoCreator writes them
 * directly when unparcelling. Equality and hashing depend on url alone.
 */
package com.brinotia.listen.itl.video.data;

import android.os.Parcel;
import android.os.Parcelable;

public final class VideoInfo implements Parcelable {

	/**
	 * Android looks up this CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<VideoInfo> CREATOR = new VideoInfoCreator();

	int endTime;

	int startTime;

	boolean enabled;

	int position;

	boolean autoPlay;

	boolean looping;

	String url;

	String title;

	String thumbnail;

	String tag;

	public VideoInfo() {
		this.url = null;
		this.title = null;
		this.thumbnail = null;
		this.tag = null;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	public final String getUrl() {
		return this.url;
	}

	protected final void setUrl(String str) {
		this.url = str;
	}

	public final String getThumbnail() {
		return this.thumbnail;
	}

	protected final void setThumbnail(String str) {
		this.thumbnail = str;
	}

	protected final void setAutoPlay(boolean auto) {
		this.autoPlay = auto;
	}

	protected final void setTitle(String str) {
		this.title = str;
	}

	protected final void setPosition(int index) {
		this.position = index;
	}

	public final int getStartTime() {
		return this.startTime;
	}

	public final int getEndTime() {
		return this.endTime;
	}

	protected final void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	protected final void setEndTime(int endTime) {
		this.endTime = endTime;
	}

	protected final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final int getPosition() {
		return this.position;
	}

	protected final void setTag(String str) {
		this.tag = str;
	}

	/**
	 * Two instances are equal when they share a class and their url values are both null or equal;
	 * the other fields are ignored.
	 */
	@Override
	public final boolean equals(Object obj) {
		boolean flag = true;
		if (this != obj) {
			if (obj == null) {
				return false;
			}
			if (this.getClass() != obj.getClass()) {
				return false;
			}
			VideoInfo vi = (VideoInfo) obj;
			if (this.url == null) {
				if (vi.url != null)
					flag = false;
			} else {
				flag = this.url.equals(vi.url);
			}
		}

		return flag;
	}

	/**
	 * Agrees with equals by hashing url only; for example, a null url gives 31.
	 */
	@Override
	public final int hashCode() {
		return 31 + (this.url != null ? this.url.hashCode() : 0);
	}

	/**
	 * The field order here must match VideoInfoCreator.createFromParcel exactly, and booleans are
	 * written as 1 or 0.
	 */
	@Override
	public final void writeToParcel(Parcel parcel, int i) {
		parcel.writeString(this.url);
		parcel.writeString(this.title);
		parcel.writeInt(this.enabled ? 1 : 0);
		parcel.writeString(this.thumbnail);
		parcel.writeInt(this.startTime);
		parcel.writeInt(this.endTime);
		parcel.writeInt(this.position);
		parcel.writeInt(this.autoPlay ? 1 : 0);
		parcel.writeInt(this.looping ? 1 : 0);
		parcel.writeString(this.tag);
	}
}
