/*
 * Background thread started by PageFinishWebViewClient that loads each show-beacon URL of the
 * adapter's ad data in order.
 */
package com.brinotia.listen.adp.adapters;

final class ShowBeaconThread extends Thread{
	private PageFinishWebViewClient parent;
	
	ShowBeaconThread(PageFinishWebViewClient parent){
		this.parent = parent;
		
	}
	@Override
	public final void run() {
		String[] showbeaconurl = parent.adapter.adData
				.getShowbeaconurl();
		// A null array means no beacons are sent.
		if (showbeaconurl != null) {
			for (String url : showbeaconurl) {
				AXdXwXoApiAdapter.loadUrl(url);
			}

		}
	}
}
