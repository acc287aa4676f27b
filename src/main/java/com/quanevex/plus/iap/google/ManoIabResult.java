package com.quanevex.plus.iap.google;

/**
 * The outcome of a billing operation: a billing service response code (0 is success) or one of
 * ManoIabHelper's own negative error codes, with a message.
 */
public class ManoIabResult {

	int mResponse;
	String mMessage;

	public ManoIabResult(int response, String message) {
		mResponse = response;
		// The code is appended to the message, e.g. "Success. (response: 0)".
		mMessage = message + " (response: " + response + ")";
	}

	public int getResponse() { return mResponse; }

	public String getMessage() { return mMessage; }

	/**
	 * Negative helper codes and every nonzero service code count as failures.
	 */
	public boolean isSuccess() { return mResponse == ManoIabHelper.BILLING_RESPONSE_RESULT_OK; }

	public boolean isFailure() { return !isSuccess(); }

	public String toString() { return "ManoIabResult: " + getMessage(); }
}
