/*
 * Forwards encryption and decryption to AESUtil's default-key methods according to
 * DEFAULT_ENCRYPT_TYPE. For AZIP, neither method does any work and both return null.
 */
package com.brinotia.listen.ycm.android.ads.util;

public class EncryptUtil {
	
	public enum EncryptType{
		AZIP, AES
	}
	
	private static EncryptType DEFAULT_ENCRYPT_TYPE = EncryptType.AES;
	
	public static byte[] decrypt(byte[] sourceData){
		byte[] decrypte = null;
		switch(DEFAULT_ENCRYPT_TYPE){
		case AES:
			decrypte = AESUtil.decrypt(sourceData);
			
		default:
			break;
		}
		return decrypte;
	}
	
	public static byte[] encrypt(byte[] sourceData){
		byte[] encrypte = null;
		switch(DEFAULT_ENCRYPT_TYPE){
		case AES:
			encrypte = AESUtil.encrypt(sourceData);
			
		default:
			break;
		}
		return encrypte;
	}

}
