/*
 * Encrypts UTF-8 text with Blowfish in ECB mode with PKCS5 padding, keyed by the key string's
 * UTF-8 bytes, and turns any bytes into lowercase two-digit hex, so the two chain into printable
 * cipher text.
 */
package com.quanevex.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SecurityUtil {

	public static byte[] encryptBlowfish(String TEXT, String KEY) throws Exception {

		Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "Blowfish"));
		return cipher.doFinal(TEXT.getBytes("UTF-8"));
	}

	public static String toHexString(byte[] DATA) {

		StringBuilder sb = new StringBuilder();
		for (byte b : DATA) sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
