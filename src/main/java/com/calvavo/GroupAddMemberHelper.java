package com.calvavo;

import com.calvavo.model.GroupAddMemberRequest;
import com.calvavo.model.GroupAddMemberResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

/**
 * Posts one GroupAddMemberRequest as a protobuf body and parses the GroupAddMemberResponse from
 * the reply.
 */
public class GroupAddMemberHelper {

	private final static ContentType kProtobufMediaType = ContentType
			.create("application/x-protobuf");
	private final static Logger logger = Logger
			.getLogger(GroupAddMemberHelper.class.getName());
	private String endPoint = null;
	private int timeoutMs = 0;

	private String sessionId;

	private GroupAddMemberRequest request;

	public GroupAddMemberHelper(String endPoint,
			GroupAddMemberRequest request, String sessionId) {
		logger.fine("GroupAddMemberHelper endPoint: " + endPoint);
		this.endPoint = endPoint;
		this.sessionId = sessionId;
		this.request = request;
		// 200000 ms is 200 seconds.
		this.timeoutMs = 200000;
	}

	/**
	 * Returns the parsed response on HTTP 200 and null on any other status or exception. An
	 * EOFException opens a new connection and resends the same request while less than timeoutMs
	 * has passed since the first attempt, and the loop ends only by returning.
	 */
	public final GroupAddMemberResponse create() {
		GroupAddMemberResponse ret = null;
		long deadline = System.currentTimeMillis() + this.timeoutMs;
		while (true)
			try {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", kProtobufMediaType.toString());
				HttpURLConnection connection = HttpUtils.createHttpConnection(
						new URL(this.endPoint), "POST", headers, true, this.timeoutMs);
				try {
					// A chunk length of 0 selects the default chunk size, so the body is streamed
					// without a known length.
					connection.setChunkedStreamingMode(0);
					OutputStream os = connection.getOutputStream();
					try {
						this.request.writeTo(os);
					} finally {
						os.close();
					}
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
						String responseMessage = HttpUtils.dumpError(connection);
						logger.fine("error response: " + responseMessage);
					} else {
						ret = GroupAddMemberResponse.parseFrom(connection
								.getInputStream());
					}
					return ret;
				} finally {
					connection.disconnect();
				}
			} catch (EOFException e) {
				// retry when the stream ended early
				e.printStackTrace();
				if (System.currentTimeMillis() >= deadline) {
					return ret;
				}
				continue;
			} catch (Exception e) {
				e.printStackTrace();
				return ret;
			}
	}
}
