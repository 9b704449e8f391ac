/*
 * Fetches a system chat group profile for a user and a target user by POSTing a protobuf request
 * and parsing the protobuf reply, optionally asking the server to create the group if it does not
 * exist. The constructor fixes the timeout, which getProfile uses both as the connection timeout
 * and as the window for retrying after an EOFException. A non-200 reply or any other exception
 * gives null.
 */
package com.calvavo;

import com.calvavo.model.GetSystemChatGroupProfileRequest;
import com.calvavo.model.GetSystemChatGroupProfileResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class GetSystemChatGroupProfileHelper {
	private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
	private static final Logger logger = Logger.getLogger(GetSystemChatGroupProfileHelper.class.getName());

	private String endPoint = null;
    private String userId = null;
    private String targetUserId = null;
    private boolean needCreate = false;
    private int timeoutMs = 0;

    public GetSystemChatGroupProfileHelper(String endPoint, String userId, String targetUserId, boolean needCreate) {
		logger.fine("GetSystemChatGroupProfileHelper endPoint: " + endPoint + " userId: " + userId + " needCreate: " + needCreate);
		this.endPoint = endPoint;
		this.userId = userId;
		this.targetUserId     = targetUserId;
		this.needCreate = needCreate;
		// 200000 ms is 200 seconds, applied both to the connection and to the EOFException retry
		// window.
		this.timeoutMs = 200000;
	}

	final public GetSystemChatGroupProfileResponse getProfile() {
		long deadline = System.currentTimeMillis() + this.timeoutMs;
		// An EOFException retries the whole request on a new connection, while less than timeoutMs
		// has passed since the first attempt.
		while (true) {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(this.endPoint);

				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", kProtobufMediaType.toString());

				conn = HttpUtils.createHttpConnection(url, "POST", headers, true, this.timeoutMs);
				conn.setChunkedStreamingMode(0);

				GetSystemChatGroupProfileRequest.Builder builder = GetSystemChatGroupProfileRequest.newBuilder();

				builder.setUserId(this.userId);
				builder.setDestUserId(this.targetUserId);
				// The flag is set only when true, so a false needCreate leaves the field unset in
				// the request rather than sending false explicitly.
				if(needCreate) {
				    builder.setCreateIfNotExist(true);
				}

				OutputStream outputStream = conn.getOutputStream();
				builder.build().writeTo(outputStream);
				// Closing the stream ends the chunked body so the server can reply before the
				// response code is read.
				outputStream.close();

				final int responseCode = conn.getResponseCode();

				// A non-200 status is logged and returned as null at once, without using the retry
				// window.
				if (responseCode != HttpURLConnection.HTTP_OK) {
					String error = HttpUtils.dumpError(conn);
					logger.fine("error response: " + error);
					return null;
				}

				GetSystemChatGroupProfileResponse response = GetSystemChatGroupProfileResponse.parseFrom(conn.getInputStream());
				conn.disconnect();
				return response;

			} catch (EOFException ee) {
				ee.printStackTrace();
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
		// Reached once an EOFException occurs after the deadline or any other exception is caught.
		return null;
	}
}
