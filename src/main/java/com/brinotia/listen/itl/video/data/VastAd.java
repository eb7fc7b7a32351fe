/*
 * Carries one ad parsed from VAST markup: its id, title, size, media and tracking URLs, media
 * files, duration and a completion flag. Setters are protected, so the values are filled in by
 * code in this package, while playback code reads them through public getters. Identity rests on
 * the ad id alone, and the whole state can be written to an Android Parcel.
 */
package com.brinotia.listen.itl.video.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Class that represents the Ad found in the VAST markup. It
 * stores information related to an Ad's media file, click and
 * tracking urls, and creative tag.
 **/
public final class VastAd implements Parcelable {
    private VastCreative creative;
    private String adId;
    private String adTitle;
    private float width;
    private float height;
    /**
     * Reported by isWrapper; the loader treats the mediaUrl of a wrapper ad as the address of the
     * next VAST document to fetch.
     */
    private boolean wrapper = false;
    private int sequence = -1;
    /**
     * Starts empty rather than null, so hasHttpMediaUrl is false until a URL is set; for a wrapper
     * ad the value may contain [timestamp] or [TIMESTAMP] placeholders that the loader fills in.
     */
    private String mediaUrl = "";
    private String clickUrl;
    private String skipUrl;
    private String trackingUrl;
    // impressions, tracking and errors urls
    private String impressionUrl;
    private String startUrl;
    private String pauseUrl;
    private String completeUrl;
    private ArrayList<String> errorUrls;

    private ArrayList<VastMediaFile> mediaFiles;
    private double duration = 0d;

    /**
     * Set by markComplete; the loader rejects an ad that is already complete with a "Not a valid
     * wrapper response." error.
     */
    private boolean complete = false;

    public VastAd() {
    }

    public final String getSkipUrl() {
        return skipUrl;
    }

    public final String getMediaUrl() {
        return mediaUrl;
    }

    public final String getClickUrl() {
        return clickUrl;
    }

    public final String getImpressionUrl() {
        return impressionUrl;
    }

    public final String getStartUrl() {
        return startUrl;
    }

    public final String getCompleteUrl() {
        return completeUrl;
    }

    public final boolean isWrapper() {
        return wrapper;
    }


    public final ArrayList<VastMediaFile> getMediaFiles() {
        return mediaFiles;
    }

    public final boolean hasHttpMediaUrl() {
        return mediaUrl != null && mediaUrl.length() > 0 && mediaUrl.startsWith("http");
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
        VastAd other = (VastAd) obj;
        if (adId == null) {
            if (other.adId != null) {
                return false;
            }
        } else if (!adId.equals(other.adId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = 1;
        result = 31 * result + ((adId == null) ? 0 : adId.hashCode());
        return result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(creative, flags);
        dest.writeString(adId);
        dest.writeString(adTitle);
        dest.writeFloat(width);
        dest.writeFloat(height);
        dest.writeInt((wrapper) ? 1 : 0);
        dest.writeString(mediaUrl);
        dest.writeInt(sequence);
        dest.writeString(trackingUrl);
        dest.writeString(clickUrl);
        dest.writeString(impressionUrl);
        dest.writeString(startUrl);
        dest.writeString(pauseUrl);
        dest.writeString(completeUrl);
        dest.writeString(skipUrl);
        // errorUrls goes through writeList, while mediaFiles goes through writeTypedList, which
        // writes each VastMediaFile without its class name, so the reader must know the element
        // type.
        dest.writeList(errorUrls);
        dest.writeTypedList(mediaFiles);
        dest.writeDouble(duration);
        dest.writeInt((complete) ? 1 : 0);
    }

    public final ArrayList<String> getErrorUrls() {
        return errorUrls;
    }

    protected final void setDuration(double duration) {
        this.duration = duration;
    }

    protected final void setWidth(float width) {
        this.width = width;
    }

    protected final void setAdId(String adId) {
        this.adId = adId;
    }

    protected final void setErrorUrls(ArrayList<String> errors) {
        this.errorUrls = errors;
    }

    protected final void setWrapper(boolean wrapper) {
        this.wrapper = wrapper;
    }

    protected final void setMediaUrl(String value) {
        this.mediaUrl = value;
    }

    protected final void setHeight(float height) {
        this.height = height;
    }

    protected final void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    /**
     * Keeps the caller's list itself, and getMediaFiles returns that same list.
     */
    protected final void setMediaFiles(final ArrayList<VastMediaFile> mediaFiles) {
        this.mediaFiles = mediaFiles;
    }

    public final void markComplete(boolean v) {
        complete = true;
    }

    protected final void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    protected final void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public final boolean isComplete() {
        return complete;
    }

    protected final void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    protected final void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    protected final void setPauseUrl(String pauseUrl) {
        this.pauseUrl = pauseUrl;
    }

    protected final void setCompleteUrl(String completeUrl) {
        this.completeUrl = completeUrl;
    }

    protected final void setImpressionUrl(String impressionUrl) {
        this.impressionUrl = impressionUrl;
    }


}
