package com.brinotia.listen.natives.adapters;

import android.app.Activity;

import com.brinotia.listen.natives.model.Ration;

/**
 * A host's own native adapter, for ration types 81-83: the host names its class in
 * ListenNativeListener.getCustomEvemtPlatformAdapterClass.
 */
public abstract class ListenNativeCustomEventPlatformAdapter extends ListenNativeAdapter {
	public ListenNativeCustomEventPlatformAdapter(Activity activity, Ration ration) {
		super(activity, ration);
	}
}
