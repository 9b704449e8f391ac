/*
 * Posts a FollowUserRequest built by the caller as a protobuf body to the given endpoint and
 * parses the FollowUserResponse. Unlike the block helpers, the request is assembled by the caller,
 * and follow() only sends it. It returns null on a non-200 status (with the error body logged at
 * FINE level) or on any exception.
 */
package com.calvavo;

import com.calvavo.model.FollowUserRequest;
import com.calvavo.model.FollowUserResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class UserFollowHelper {

	private static final ContentType kProtobufMediaType = ContentType
			.create("application/x-protobuf");
	private static final Logger logger = Logger.getLogger(UserFollowHelper.class.getName());
	
	private String endPoint = null;
	private FollowUserRequest req;
	private int timeoutMs = 0;

	public UserFollowHelper(String endPoint, FollowUserRequest req) {
		// This reads fields from req for the log line, so a null req throws here.
		logger.fine("UserFollowHelper endPoint:" + endPoint +
				", userId=" + req.getUserId() +
				", targetUserId=" + req.getTargetUserId());
		this.endPoint = endPoint;
		this.req = req;
		timeoutMs = 200000;
	}

	public final FollowUserResponse follow() {
		FollowUserResponse resp = null;
		HttpURLConnection conn = null;
		try {
			URL url = new URL(endPoint);

			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", kProtobufMediaType.toString());
			conn = HttpUtils.createHttpConnection(url, "POST",
					headers, true, timeoutMs);
			// The default chunk size, set before getOutputStream, lets writeTo stream the body
			// without a known length.
			conn.setChunkedStreamingMode(0);

			OutputStream os = conn.getOutputStream();
			req.writeTo(os);

			int statusCode = conn.getResponseCode();
			if (statusCode != HttpURLConnection.HTTP_OK) {
				String resp_str = HttpUtils.dumpError(conn);
				logger.fine("error response: " + resp_str.toString());
				return null;
			}

			resp = FollowUserResponse.parseFrom(conn
					.getInputStream());

			conn.disconnect();
		} catch (Exception e) {
			// The exception is printed and swallowed, so resp stays null for the caller.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return resp;
	}
}
