/*
 * Lists the playback and interaction events a VAST ad can report. getValues returns a copy of
 * values(), so callers may change the array without affecting later calls.
 */
package com.brinotia.listen.itl.video.data;

/**
 * Event types of the VAST markup
 **/
public enum VastEventType {
    CLICK,
    COMPLETE,
    CREATIVE_VIEW,
    IMPRESSION,
    CONTENT_PAUSE_REQUESTED,
    CONTENT_RESUME_REQUESTED,
    ERROR,
    FIRST_QUARTILE,
    MIDPOINT,
    MUTE,
    UNMUTE,
    PAUSE,
    START,
    THIRD_QUARTILE,
    REWIND,
    RESUME,
    FULLSCREEN,
    EXPAND,
    COLLAPSE,
    SKIP,
    ACCEPT_INVITATION_LINEAR,
    ACCEPT_INVITATION,
    CLOSE,
    CLOSE_LINEAR;

    public static VastEventType[] getValues() {
        return values().clone();
    }
}
