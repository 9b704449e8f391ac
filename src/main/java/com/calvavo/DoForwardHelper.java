/*
 * Sends one protobuf NotifyForwardRequest to the server as a POST and parses the body of an HTTP
 * 200 reply into a NotifyForwardResponse. There is a single attempt with no retry: a non-200
 * status or any exception gives null. The connection is disconnected in every case.
 */
package com.calvavo;

import com.calvavo.model.NotifyForwardRequest;
import com.calvavo.model.NotifyForwardResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class DoForwardHelper {
	
	private static final ContentType kProtobufMediaType = ContentType
			.create("application/x-protobuf");

	private static final Logger logger = Logger.getLogger(DoForwardHelper.class.getName());
	
	private String endPoint = null;
	private NotifyForwardRequest req = null;
	private int timeoutMs = 0;
			
	public DoForwardHelper(String endPoint, NotifyForwardRequest req) {
		logger.fine("DoRewardHelper endPoint:" + endPoint);
		this.endPoint = endPoint;
		this.req = req;
		// 200 * 1000 ms = 200 seconds, passed to HttpUtils.createHttpConnection as the connection
		// timeout.
		this.timeoutMs = 200 * 1000;
	}
	
	public final NotifyForwardResponse forward(){
		NotifyForwardResponse result = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(this.endPoint);
			Map<String, String> requestHeaderMap = new HashMap<String,String>();
			requestHeaderMap.put("Content-Type", DoForwardHelper.kProtobufMediaType.toString());
			connection = HttpUtils.createHttpConnection(url,
				"POST", requestHeaderMap, true, this.timeoutMs);
			// Chunked mode with length 0 uses the default chunk size, so writeTo streams the
			// request without a Content-Length.
			connection.setChunkedStreamingMode(0);
			OutputStream outputStream = connection.getOutputStream();
			this.req.writeTo(outputStream);
			
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream inputStream = connection.getInputStream();
				result = NotifyForwardResponse.parseFrom(inputStream);
			} else {
				String errorText = HttpUtils.dumpError(connection);
				logger.fine("error response: " + errorText.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return result;
	}
}
