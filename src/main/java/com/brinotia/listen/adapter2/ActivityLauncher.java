package com.brinotia.listen.adapter2;

import android.text.TextUtils;

import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.model.obj.Extra;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivityLauncher {

	/**
	 * Parses a config ({"app"|"extra": {..}, "rts"|"rations": [..]}) with ListenAdHelper's
	 * parsers and hands their values over to the SDK's beans. Null when the extra or the rations
	 * are missing. The country is not required: it may be empty.
	 */
	public static ListenConfigData parseConfig(String json, String countryCode) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONObject extraJson = jsonObject.optJSONObject("app");
			if (extraJson == null) {
				extraJson = jsonObject.getJSONObject("extra");
			}
			JSONArray rationsJson = jsonObject.optJSONArray("rts");
			if (rationsJson == null) {
				rationsJson = jsonObject.getJSONArray("rations");
			}
			Extra extra = new Extra();
			copyFields(ListenAdHelper.parseExtra(extraJson), extra);
			ArrayList<Ration> rations = new ArrayList<Ration>();
			for (Object parsed : ListenAdHelper.parseRationList(rationsJson)) {
				Ration ration = new Ration();
				copyFields(parsed, ration);
				rations.add(ration);
			}
			ListenConfigData data = new ListenConfigData();
			data.setExtra(extra);
			data.setRations(rations);
			data.setContentString(json);
			return data;
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "parseConfig error", e);
			return null;
		}
	}

	/** Copies every public field of from into the field of the same name and type of to. */
	private static void copyFields(Object from, Object to) throws IllegalAccessException {
		for (Field target : to.getClass().getFields()) {
			try {
				Field source = from.getClass().getField(target.getName());
				if (target.getType().isAssignableFrom(source.getType())) {
					target.set(to, source.get(from));
				}
			} catch (NoSuchFieldException e) {
				// the SDK's bean keeps its default
			}
		}
	}
}
