package com.brinotia.listen.encryption;

import com.brinotia.listen.util.ListenUtilTool;

public class MD5 {

	public static String MD5Encode(String origin) {
		return ListenUtilTool.getMd5(origin);
	}
}
