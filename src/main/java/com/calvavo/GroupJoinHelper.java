/*
 * Builds a protobuf GroupJoinRequest from the user and puzzle ids given to the constructor, POSTs
 * it to the endpoint, and parses a GroupJoinResponse from an HTTP 200 reply, making one attempt
 * per call.
 */
package com.calvavo;

import com.calvavo.model.GroupJoinRequest;
import com.calvavo.model.GroupJoinResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class GroupJoinHelper {

	private final static ContentType kProtobufMediaType = ContentType
			.create("application/x-protobuf");
	private final static Logger logger = Logger.getLogger(GroupJoinHelper.class
			.getName());
	private String endPoint = null;
	private String puzzleId = null;
	private String groupId = null;
	private String userId = null;
	private int timeoutMs = 0;

	/**
	 * The timeout is fixed at 200000 ms and passed to HttpUtils.createHttpConnection.
	 */
	public GroupJoinHelper(String endPoint, String userId, String puzzleId) {
		this.endPoint = endPoint;
		this.puzzleId = puzzleId;
		this.groupId = null;
		this.userId = userId;
		this.timeoutMs = 200000;
	}

	/**
	 * Returns the parsed response only on HTTP 200. Any other status is logged at fine level, and
	 * any exception is printed, and both give null.
	 */
	public final GroupJoinResponse join() {
		GroupJoinResponse ret = null;
		HttpURLConnection connection = null;
		try {
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("Content-Type", kProtobufMediaType.toString());
			connection = HttpUtils.createHttpConnection(
					new URL(this.endPoint), "POST", headers, true, this.timeoutMs);
			// A chunk length of 0 lets HttpURLConnection pick its default, so the body size need
			// not be known before writing.
			connection.setChunkedStreamingMode(0);
			GroupJoinRequest.Builder builder = GroupJoinRequest.newBuilder();
			// Each id is copied onto the builder only when it is non-null; otherwise that field
			// stays unset in the request.
			if (this.puzzleId != null) {
				String puzzleId = this.puzzleId;
				if (puzzleId == null) {
					throw new NullPointerException();
				}
				builder.setPuzzleId(puzzleId);
			}
			if (this.groupId != null) {
				String groupId = this.groupId;
				if (groupId == null) {
					throw new NullPointerException();
				}
				builder.setGroupId(groupId);
			}
			if (this.userId != null) {
				String userId = this.userId;
				if (userId == null) {
					throw new NullPointerException();
				}
				builder.setUserId(userId);
			}
			OutputStream os = connection.getOutputStream();
			GroupJoinRequest request = builder.build();
			request.writeTo(os);
			// Closing the stream ends the chunked body before getResponseCode reads the reply.
			os.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				String responseMessage = HttpUtils.dumpError(connection);
				logger.fine("error response: " + responseMessage);
			} else {
				ret = GroupJoinResponse.parseFrom(connection.getInputStream());
				connection.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This disconnect also runs after exceptions.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return ret;
	}
}
