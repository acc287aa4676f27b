/*
 * Inflates a whole GZIP byte array in memory, copying it in 1 KB reads until end of stream, then
 * decodes the result as UTF-8; the stream is closed even when reading fails.
 */
package com.quanevex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

// The server compresses large answers with GZIP
public class ZipString {

	public static String decompress(byte[] DATA) throws IOException {

		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(DATA));
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int LEN;
			while ((LEN = in.read(buffer)) != -1) {
				out.write(buffer, 0, LEN);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}
}
