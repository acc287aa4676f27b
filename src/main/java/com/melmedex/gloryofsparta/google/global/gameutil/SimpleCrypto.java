/*
 * Turns text into AES bytes and back under the caller's SecretKey, using one transformation for
 * both directions, so only bytes made by encryptMsg under the same key decrypt. Each call builds
 * its own Cipher, so the two static methods share no state.
 */
package com.melmedex.gloryofsparta.google.global.gameutil;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

/**
 * The settings file's format: the UTF-8 text encrypted with AES under the given key.
 */
public class SimpleCrypto {

	/**
	 * ECB takes no IV, so init needs only the key. PKCS5 padding accepts text of any length: 5
	 * bytes of UTF-8 become one 16-byte block, and 16 bytes become two.
	 */
	private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

	public static byte[] encryptMsg(String message, SecretKey secret)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidParameterSpecException, IllegalBlockSizeException, BadPaddingException,
			UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, secret);
		// The text is encoded as UTF-8 before encryption, and decryptMsg decodes with the same
		// charset, so non-ASCII text round-trips.
		return cipher.doFinal(message.getBytes("UTF-8"));
	}

	public static String decryptMsg(byte[] cipherText, SecretKey secret)
			throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidParameterSpecException,
			InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
			IllegalBlockSizeException, UnsupportedEncodingException {
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, secret);
		// A wrong key or altered bytes can fail in doFinal with BadPaddingException. A length that
		// is not a multiple of 16 fails with IllegalBlockSizeException.
		return new String(cipher.doFinal(cipherText), "UTF-8");
	}
}
