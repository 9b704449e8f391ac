/*
 * Sends a LiveShowGetRequest as an application/x-protobuf POST and parses the body into a
 * LiveShowGetResponse. batchGet returns the parsed response or null. It gives null on a non-200
 * status, after logging the error body, and on any other exception. The 200000 ms timeout is both
 * the connection timeout and the retry deadline.
 */
package com.calvavo;

import com.calvavo.model.LiveShowGetRequest;
import com.calvavo.model.LiveShowGetResponse;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;
import org.apache.http.protocol.HTTP;

public class LiveshowBatchGetHelper {
	private static final Logger logger = Logger.getLogger(LiveshowBatchGetHelper.class.getName());
	private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
	private LiveShowGetRequest request = null;
	private String endPoint = null;
	private int timeoutMs = 0;

	public LiveshowBatchGetHelper(final String endPoint, final LiveShowGetRequest request) {
		logger.fine("PuzzleBatchGetHelper endPoint: " + endPoint);
		this.endPoint = endPoint;
		this.request = request;
		// 200000 ms is 200 seconds.
		timeoutMs = 200000;
	}

	public final LiveShowGetResponse batchGet() {
		long deadline = System.currentTimeMillis() + this.timeoutMs;
		// Only EOFException repeats the request, while less than timeoutMs has passed since the
		// first attempt. Every other outcome returns.
		while (true) {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(endPoint);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put(HTTP.CONTENT_TYPE, kProtobufMediaType.toString());
				conn = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);

				// Chunk length 0 selects the default chunk size, so the body streams without a
				// known length.
				conn.setChunkedStreamingMode(0);
				OutputStream os = conn.getOutputStream();
				try {
					request.writeTo(os);
				} finally {
					// Closing in finally releases the stream even when writeTo fails.
					os.close();
				}
				int responseCode = conn.getResponseCode();
				if (responseCode != HttpURLConnection.HTTP_OK) {
					String errorStr = HttpUtils.dumpError(conn);
					logger.fine("error response: " + errorStr);
					return null;
				}
				InputStream is = conn.getInputStream();
				LiveShowGetResponse response = LiveShowGetResponse.parseFrom(is);
				conn.disconnect();
				return response;
			} catch (EOFException ex) {
				ex.printStackTrace();
				if (System.currentTimeMillis() >= deadline) {
					return null;
				}
				// premature end of stream: send the request again
				continue;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Disconnect runs on every exit, including a retry through continue.
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Reached only after a non-EOF exception.
			return null;
		}
	}
}
