/*
 * Holds one VastEventType, set in the constructor and read back through getEvent.
 */
package com.brinotia.listen.itl.video.data;

public final class TrackingEventHolder {
    private VastEventType event;
    
    public TrackingEventHolder(VastEventType event) {
        this.event = event;
    }
    
    public final VastEventType getEvent() {
        return event;
    }
}
