package com.quanevex.util;

public class Platform {

	/**
	 * The enum constants share their names with the String fields below, so Platform.Android is
	 * the wire string and PlatformID.Android is the enum.
	 */
	public enum PlatformID {
		Android,
		IOS
	}

	// Names sent to the server as "platform"
	public static final String Android = "android";
	public static final String IOS = "ios";
}
