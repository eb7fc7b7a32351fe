package com.brinotia.listen.controller;

import android.content.Context;

import com.brinotia.listen.natives.util.CountryUtils;

public class CountryCodeHelper {

	public static String getCountryCode(Context context) {
		return CountryUtils.getCountryCode(context);
	}
}
