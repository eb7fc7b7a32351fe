package com.brinotia.listen.encryption;

import android.util.Base64;

public class EtmobBase64 {

	public static String encodeToString(byte[] input, int flags) {
		return Base64.encodeToString(input, flags);
	}
}
