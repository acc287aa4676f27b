/*
 * Checked exception carrying only a message, thrown when Base64 decoding fails.
 */
package com.quanevex.util.base64;

public class Base64DecoderException extends Exception {

	public Base64DecoderException(String MESSAGE) {
		super(MESSAGE);
	}
}
