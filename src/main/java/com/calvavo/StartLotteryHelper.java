/*
 * Sends one StartLotteryRequest protobuf by HTTP POST to the given endpoint and parses the body
 * into a StartLotteryResponse. The method returns null for any status other than 200 or on any
 * exception. The timeout is fixed at 200000 ms.
 */
package com.calvavo;

import com.calvavo.model.StartLotteryRequest;
import com.calvavo.model.StartLotteryResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.HttpStatus;
import org.apache.http.entity.ContentType;

public class StartLotteryHelper {
	private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
	private static final Logger logger = Logger.getLogger(StartLotteryHelper.class.getName());

	private StartLotteryRequest req;

	private String endPoint = null;
	private int timeoutMs = 0;


	public StartLotteryHelper(String endPoint, StartLotteryRequest req) {
		logger.fine("DoRewardHelper endPoint:" + endPoint);
		this.endPoint = endPoint;
		this.req = req;
		// This 200000 ms value is passed to HttpUtils.createHttpConnection as the connection
		// timeout.
		this.timeoutMs = 200000;
	}

	public final StartLotteryResponse lottery() {

		StartLotteryResponse resp = null;
		HttpURLConnection connection = null;

		try {
			URL url = new URL(endPoint);
			Map<String, String> headerMap = new HashMap<String, String>();
			headerMap.put("Content-Type", kProtobufMediaType.toString());
			connection = HttpUtils.createHttpConnection(url, "POST", headerMap, true, timeoutMs);
			// A chunk length of 0 chooses the default chunk size, so the body streams out without
			// a known Content-Length.
			connection.setChunkedStreamingMode(0);
			OutputStream out = connection.getOutputStream();

			req.writeTo(out);
			// The request body has to be written before this call, because getResponseCode sends
			// the request and waits for the status.
			int responseCode = connection.getResponseCode();
			if (responseCode != HttpStatus.SC_OK) {
				String errorInfo = HttpUtils.dumpError(connection);
				logger.fine("error response: " + errorInfo.toString());
				return null;
			}
			// The response body is read straight from the stream as one protobuf message.
			resp = StartLotteryResponse.parseFrom(connection.getInputStream());
			connection.disconnect();
			return resp;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		return resp;
	}
}
