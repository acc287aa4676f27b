package com.quanevex.util;

import java.util.Locale;

public class Util {

	// ISO 3166 three-letter country code to two letters; "" when unknown
	public String convertISO3toISO2_CountryCode(String ISO3) {

		// Scans every ISO country and ignores case, so "usa" and "USA" both give "US"; a null ISO3
		// matches nothing and gives "".
		for (String ISO2 : Locale.getISOCountries()) {
			if (new Locale("", ISO2).getISO3Country().equalsIgnoreCase(ISO3)) return ISO2;
		}
		return "";
	}

	// ISO 639-2 three-letter language code to two letters; "" when unknown
	public String convertISO3toISO2_LanguageCode(String ISO3) {

		// The same scan over languages, so "eng" gives "en" and an unknown or null code gives "".
		for (String ISO2 : Locale.getISOLanguages()) {
			if (new Locale(ISO2).getISO3Language().equalsIgnoreCase(ISO3)) return ISO2;
		}
		return "";
	}
}
