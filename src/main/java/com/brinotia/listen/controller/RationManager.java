package com.brinotia.listen.controller;

import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigCenter;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.natives.config.ListenNativeConfigData;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenUtilTool;

import java.util.ArrayList;
import java.util.IdentityHashMap;

/**
 * Picks the next ration of the current config by priority and weight: the natives
 * RationManager's rotation, run over copies of this config's extra and rations; the copy it
 * picks is handed back as the config's own ration.
 */
public final class RationManager {

	private final ArrayList<Ration> rations = new ArrayList<Ration>();
	private final IdentityHashMap<com.brinotia.listen.natives.model.Ration, Ration> originals =
			new IdentityHashMap<com.brinotia.listen.natives.model.Ration, Ration>();
	private com.brinotia.listen.natives.controller.RationManager rotation;

	public RationManager(ListenConfigCenter configCenter) {
		try {
			ListenConfigData data = configCenter.adsMogoConfigDataList.getCurConfigData();
			if (data == null) {
				return;
			}
			ListenNativeConfigData nativeData = new ListenNativeConfigData();
			com.brinotia.listen.natives.model.Extra extra = new com.brinotia.listen.natives.model.Extra();
			ListenUtilTool.copyFields(data.getExtra(), extra);
			ArrayList<com.brinotia.listen.natives.model.Ration> copies =
					new ArrayList<com.brinotia.listen.natives.model.Ration>();
			for (Ration ration : data.getRations()) {
				com.brinotia.listen.natives.model.Ration copy = new com.brinotia.listen.natives.model.Ration();
				ListenUtilTool.copyFields(ration, copy);
				copies.add(copy);
				originals.put(copy, ration);
				rations.add(ration);
			}
			nativeData.setExtra(extra);
			nativeData.setRationList(copies);
			rotation = new com.brinotia.listen.natives.controller.RationManager(nativeData);
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "RationManager init err:" + e);
		}
	}

	/** True when the rations' weights add up to more than 0. */
	public boolean hasWeight() {
		double sum = 0;
		for (Ration ration : rations) {
			sum += ration.weight;
		}
		return sum > 0;
	}

	/** The next ration; reset starts a new round. Null when none is left. */
	public Ration getNextRation(boolean reset) {
		if (rotation == null) {
			return null;
		}
		com.brinotia.listen.natives.model.Ration next = rotation.nextRation(reset, false);
		return next == null ? null : originals.get(next);
	}
}
