package com.brinotia.listen.adapter2;

import android.text.TextUtils;

import com.brinotia.listen.ads.ListenAdHelper;
import com.brinotia.listen.controller.adsmogoconfigsource.ListenConfigData;
import com.brinotia.listen.model.obj.Extra;
import com.brinotia.listen.model.obj.Extra;
import com.brinotia.listen.model.obj.Ration;
import com.brinotia.listen.util.L;
import com.brinotia.listen.util.ListenUtilTool;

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
			ListenUtilTool.copyFields(ListenAdHelper.parseExtra(extraJson), extra);
			ArrayList<Ration> rations = new ArrayList<Ration>();
			for (Object parsed : ListenAdHelper.parseRationList(rationsJson)) {
				Ration ration = new Ration();
				ListenUtilTool.copyFields(parsed, ration);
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
}
