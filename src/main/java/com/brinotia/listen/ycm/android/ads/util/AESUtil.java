/*
 * Encrypts and decrypts bytes with AES in ECB mode with PKCS7 padding, using either the supplied
 * key bytes as-is or the platform-default bytes of DEFAULTSEED_STRING. The byte-array methods call
 * doEncrypt or doDecrypt, print any exception and return null. The String methods wrap them with
 * hex text through toHex and toByte.
 */
package com.brinotia.listen.ycm.android.ads.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	public static final String TAG = "AESUtils";
	private static final String DEFAULTSEED_STRING = "REPLACE_WITH_32_BYTE_AES_KEY_XXX";
	
	// The seed bytes are used directly as the AES key
	private static byte[] getRawKey(byte[] seed) {
		return seed;
	}

	/**
	 * A new Cipher is created on every call. Its init throws InvalidKeyException unless skeyBytes
	 * is 16, 24 or 32 bytes long, and the public wrappers turn that exception into a null result.
	 */
	private static byte[] doEncrypt(byte[] skeyBytes, byte[] clearBytes) 
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		SecretKeySpec skeySpec = new SecretKeySpec(skeyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(clearBytes);
		return encrypted;
	}

	private static byte[] doDecrypt(byte[] skeyBytes, byte[] encryptedBytes)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

		SecretKeySpec skeySpec = new SecretKeySpec(skeyBytes, "AES");
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] decrypted = cipher.doFinal(encryptedBytes);
		return decrypted;
	}

	public static byte[] encrypt(byte[] rawKey, byte[] clearText) {
		byte[] encrypte = null;
		try {
			encrypte = doEncrypt(getRawKey(rawKey), clearText);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypte;
	}

	public static byte[] encrypt(byte[] sourceData) {
		byte[] encrypte = null;
		try {
			encrypte = doEncrypt(getRawKey(DEFAULTSEED_STRING.getBytes()), sourceData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypte;
	}

	/**
	 * If encryption fails, the result is null, and toHex turns that null into an empty string
	 * rather than throwing.
	 */
	public static String encrypt(String seed, String clearText) {
		byte[] rawKey = seed.toString().getBytes();
		byte[] result = encrypt(rawKey, clearText.getBytes());
		return toHex(result);
	}

	public static byte[] decrypt(byte[] rawKey, byte[] encrypted) {
		byte[] decrypte = null;
		try {
			decrypte = doDecrypt(getRawKey(rawKey), encrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypte;
	}

	public static byte[] decrypt(byte[] sourceData) {
		byte[] decrypte = null;
		try {
			decrypte = doDecrypt(getRawKey(DEFAULTSEED_STRING.getBytes()), sourceData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypte;
	}

	/**
	 * Any failure is caught here and yields null. That includes a bad hex digit in toByte, or new
	 * String being given a null decrypt result.
	 */
	public static String decrypt(String seed, String encrypted) {
		String result = null;
		try {
			byte[] rawKey = seed.getBytes();
			byte[] enc = toByte(encrypted);
			byte[] decrypte = decrypt(rawKey, enc);
			result = new String(decrypte);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String toHex(String txt) {
		return toHex(txt.getBytes());
	}

	public static String fromHex(String hex) {
		return new String(toByte(hex));
	}

	/**
	 * Reads two characters per byte and drops a trailing odd character. For example, "FF" parses
	 * to 255, and byteValue wraps it to -1.
	 */
	public static byte[] toByte(String hexString) {
		int len = hexString.length() / 2;
		byte[] result = new byte[len];
		for (int i = 0; i < len; i++)
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
					16).byteValue();
		return result;
	}

	public static String toHex(byte[] buf) {
		if (buf == null)
			return "";
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			appendHex(result, buf[i]);
		}
		return result.toString();
	}

	/**
	 * The shift b >> 4 copies sign bits in for a negative byte, and masking with 0x0f discards
	 * them, so -1 becomes "FF".
	 */
	private static void appendHex(StringBuffer sb, byte b) {
		String HEX = "0123456789ABCDEF";
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}
}
