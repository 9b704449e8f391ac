/*
 * Sends a MessageReceiveRequest to endPoint as a protobuf POST body and parses the reply as a
 * MessageReceiveResponse. download() returns null after a non-200 reply or any failure. An
 * EOFException is the only failure that repeats the request, until the deadline passes. Each call
 * serializes and sends the request again.
 */
package com.calvavo;

import com.calvavo.model.MessageReceiveRequest;
import com.calvavo.model.MessageReceiveResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class MessageDownloadHelper {

	private static final Logger logger = Logger
			.getLogger(MessageDownloadHelper.class.getName());

	private static final ContentType kProtobufMediaType = ContentType
			.create("application/x-protobuf");
	private String endPoint = null;
	private int timeoutMs = 0;

	private MessageReceiveRequest request = null;
	
	public MessageDownloadHelper(String endPoint, MessageReceiveRequest request) {
		super();
		this.endPoint = endPoint;
		// 200000 ms, about 200 seconds, serves as the connection timeout and as the retry window.
		this.timeoutMs = 200000;
		this.request = request;
	}
	
	public final MessageReceiveResponse download() {
		MessageReceiveResponse result = null;
		
		// Fixed once per call. If an attempt ends with EOF at 150 s, another attempt is made; at
		// 200 s or later the loop stops and null is returned. An attempt started before the
		// deadline may itself run past it.
		long deadline = System.currentTimeMillis() + this.timeoutMs;
		// retry only when the connection ends prematurely
		while (true) {
			// Only an EOFException repeats the whole request, while less than timeoutMs has passed
			// since the first attempt.
			HttpURLConnection conn = null;
			try {
				URL url = new URL(endPoint);
				Map<String, String> headers = new HashMap<String, String>();

				headers.put("Content-Type", kProtobufMediaType.toString());

				conn = HttpUtils.createHttpConnection(url, "POST",
						headers, true, timeoutMs);

				// Streams the protobuf body in chunks instead of buffering it whole to compute a
				// Content-Length.
				conn.setChunkedStreamingMode(0); // use default chunk size
				OutputStream out = conn.getOutputStream();
				this.request.writeTo(out);

				// Reading the response code completes the request; a non-200 reply logs its error
				// body at FINE level and is not retried.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					String errorMsg = HttpUtils.dumpError(conn);

					logger.fine("error response: " + errorMsg);
					break;
				}

				MessageReceiveResponse response = MessageReceiveResponse
						.parseFrom(conn.getInputStream());

				conn.disconnect();
				result = response;
				break;
			} catch (EOFException e) {
				e.printStackTrace();
				if (System.currentTimeMillis() >= deadline) {
					break;
				}
				continue;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}

		return result;
	}
}
