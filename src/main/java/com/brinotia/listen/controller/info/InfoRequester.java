package com.brinotia.listen.controller.info;

import com.brinotia.listen.itl.ListenConfigInterface;

/** The audience report under the name the splash imports. */
public class InfoRequester extends com.brinotia.listen.controller.requester.InfoRequester {
	public InfoRequester(ListenConfigInterface configInterface) {
		super(configInterface);
	}
}
