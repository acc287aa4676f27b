package com.quanevex.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

// The server compresses large answers with GZIP
public class ZipString {

	public static String decompress(byte[] DATA) throws IOException {

		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(DATA));
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
}
