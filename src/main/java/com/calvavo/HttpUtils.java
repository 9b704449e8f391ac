package com.calvavo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * Opens HttpURLConnections the way every helper uses them, and reads an error body for the log.
 */
public final class HttpUtils {

	/**
	 * Sets the method, headers, output flag and both timeouts, but does not connect, so callers
	 * can still choose chunked streaming before writing the body.
	 */
	public static HttpURLConnection createHttpConnection(URL url, String method,
			Map<String, String> headers, boolean doOutput, int timeoutMs) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod(method);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			conn.setRequestProperty(header.getKey(), header.getValue());
		}
		conn.setDoInput(true);
		conn.setDoOutput(doOutput);
		conn.setUseCaches(false);
		conn.setConnectTimeout(timeoutMs);
		conn.setReadTimeout(timeoutMs);
		return conn;
	}

	/**
	 * Returns the status line and error body of a failed reply; an empty body gives just the
	 * status.
	 */
	public static String dumpError(HttpURLConnection conn) {
		StringBuilder sb = new StringBuilder();
		try {
			sb.append(conn.getResponseCode()).append(' ').append(conn.getResponseMessage());
			InputStream err = conn.getErrorStream();
			if (err != null) {
				try {
					sb.append(": ").append(IOUtils.toString(err, "UTF-8"));
				} finally {
					err.close();
				}
			}
		} catch (IOException e) {
			sb.append(" (").append(e.getMessage()).append(')');
		}
		return sb.toString();
	}
}
