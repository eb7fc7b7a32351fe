/*
 * Hashes a string's default-charset bytes with SHA-1 and returns the digest as 40 lowercase hex
 * digits.
 */
package com.brinotia.listen.encryption;

import java.security.MessageDigest;

public class SHA1 {

	public static String SHA(String decript) {
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("sha-1");
			digest.update(decript.getBytes());
			byte messageDigest[] = digest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
				String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
				// Keeps each byte at two digits: 0x0a gives "a" from toHexString, so a '0' is
				// prepended to make "0a".
				if (shaHex.length() == 1){
					hexString.append('0');
				}
				hexString.append(shaHex);
			}
			return hexString.toString();

		} catch (Exception e) {
			// Any failure is printed and the method falls through to return null.
			e.printStackTrace();
		}
		return null;
    }
}
