/*
 * Sends the SMS verification code the user typed, together with the phone number and region code,
 * to a server endpoint as a protobuf POST, and parses the protobuf reply. The constructor only
 * stores the values and fixes the timeout, and verifyCode does the blocking work. A null result
 * means the request failed.
 */
package com.calvavo;

import com.calvavo.model.UserRegisterVerifyRequest;
import com.calvavo.model.UserRegisterVerifyResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class RegisterVerifyCodeHelper {
	
	private static final Logger logger = Logger.getLogger(RegisterVerifyCodeHelper.class.getName());
	
	private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
	
	private String endPoint = null;
	
	private String regionCode = null;
	
	private String phoneNumber = null;
	
	private String verifyCode = null;
	
	private int timeoutMs = 0;
	
	public RegisterVerifyCodeHelper(String endPoint, String regionCode, String phoneNumber, String verifyCode) {
		logger.fine("RegisterVerifyCodeHelper endPoint: " + endPoint + " regionCode: " + regionCode + " phoneNumber: " + phoneNumber);
		this.endPoint = endPoint; 
		this.regionCode = regionCode;
		this.phoneNumber = phoneNumber;
		this.verifyCode = verifyCode;
		// This 200000 ms value serves both as the connection timeout given to HttpUtils and as the
		// overall retry window.
		timeoutMs = 200000;
	}
	
	/**
	 * Returns null on a non-200 status or on any exception. Only an EOFException repeats the whole
	 * request, while less than timeoutMs has passed since the first attempt.
	 */
	public final UserRegisterVerifyResponse verifyCode() {
		UserRegisterVerifyResponse response = null;
		// The deadline is fixed once, before the first attempt, so all retries share one window.
		// For example, if an EOF occurs 250000 ms after the start, the loop ends.
		long deadline = System.currentTimeMillis() + this.timeoutMs;
		do {
			String error = null;
			HttpURLConnection conn = null;
			try {
				URL url = new URL(endPoint);
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", kProtobufMediaType.toString());
				conn = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);
				// With chunked streaming, the body is sent without knowing its length in advance,
				// and 0 selects the default chunk size.
				conn.setChunkedStreamingMode(0);
				UserRegisterVerifyRequest.Builder builder = UserRegisterVerifyRequest.newBuilder();
				{ // build request proto
					builder.setPhoneNumber(phoneNumber);
					builder.setRegionCode(regionCode);
					builder.setVerificationCode(verifyCode);
				} // end build request proto
				OutputStream out = conn.getOutputStream();
				UserRegisterVerifyRequest request = builder.build();
				request.writeTo(out);
				// Any status other than 200 ends the loop at once with no retry, and response
				// stays null.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					error = HttpUtils.dumpError(conn);
	                logger.fine("error response: " + error);
	                break;
				}
				// An EOFException thrown while parsing lands in the catch below and leads to a
				// fresh attempt with a new connection.
				response = UserRegisterVerifyResponse.parseFrom(conn.getInputStream());
				conn.disconnect();
                break;
			} catch (EOFException e) {
				// a truncated response is retried
				e.printStackTrace();
				if (System.currentTimeMillis() >= deadline) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			} finally {
				// Disconnects on every exit path, including retries.
				if (conn != null) {
					conn.disconnect();
				}
			}
		} while (true);
		return response;
	}

}
