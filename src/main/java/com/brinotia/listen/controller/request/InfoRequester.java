package com.brinotia.listen.controller.request;

import com.brinotia.listen.itl.ListenConfigInterface;

/** The audience report under the name the interstitial imports. */
public class InfoRequester extends com.brinotia.listen.controller.requester.InfoRequester {
	public InfoRequester(ListenConfigInterface configInterface) {
		super(configInterface);
	}
}
