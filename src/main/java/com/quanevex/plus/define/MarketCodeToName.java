package com.quanevex.plus.define;

public class MarketCodeToName {

	// Market code 20 is the connector's default, Google Play
	public String getMarketName(int MARKET_CODE) {

		switch (MARKET_CODE) {
		case 20:
			return "Google Play";
		default:
			// Every other code, 0 included, gives "Unknown".
			return "Unknown";
		}
	}
}
