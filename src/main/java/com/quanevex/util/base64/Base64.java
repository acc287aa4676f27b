/*
 * Decodes MIME Base64, which skips characters outside the alphabet, and rethrows bad input as
 * Base64DecoderException.
 */
package com.quanevex.util.base64;

public class Base64 {

	public static byte[] decode(byte[] SOURCE) throws Base64DecoderException {

		try {
			return java.util.Base64.getMimeDecoder().decode(SOURCE);
		} catch (IllegalArgumentException e) {
			throw new Base64DecoderException(e.getMessage());
		}
	}
}
