/*
 * Task that RomSourceFast posts after loading stored config. When run, it asks the owner's next
 * source to refresh, and does nothing if that link is null.
 */
package com.brinotia.listen.controller.adsmogoconfigsource.fast;

import com.brinotia.listen.util.L;

final class RefreshRunnable implements Runnable {
    private RomSourceFast owner;

    public RefreshRunnable(RomSourceFast paramAdsMogoConfigSourceRom, String paramTimestamp,
	    RomSourceFast owner) {
	this.owner = owner;
    }

    @Override
    public final void run() {
	L.i("AdsMOGO SDK", "Runnable call service");
	if (null != this.owner.next) {
	    this.owner.next.startRefresh();
	}
    }
}
