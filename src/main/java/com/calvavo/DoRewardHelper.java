/*
 * Sends a protobuf reward request as an HTTP POST to one endpoint and parses the reply into a
 * RewardResponse. The constructor stores the endpoint and request and fixes the timeout. reward()
 * opens the connection through HttpUtils, streams the request body, and parses the reply only when
 * the status is 200. Every exception is caught and printed, so any failure reaches the caller as
 * null.
 */
package com.calvavo;

import com.calvavo.model.RewardRequest;
import com.calvavo.model.RewardResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class DoRewardHelper {
  private final static ContentType kProtobufMediaType = ContentType.create(
      "application/x-protobuf");

  private final static Logger logger = Logger.getLogger(DoRewardHelper.class.getName());
  private RewardRequest req;
  private String endPoint = null;
  private int timeoutMs = 0;

  public DoRewardHelper(String end_point, RewardRequest rw) {
    logger.fine("DoRewardHelper endPoint:" + end_point);
    endPoint = end_point;
    req = rw;
    // Passed to HttpUtils.createHttpConnection in milliseconds, so 200000 is 200 seconds.
    timeoutMs = 200000;
  }

  public final RewardResponse reward() {
    RewardResponse reward_resp = null;
    HttpURLConnection httpConnection = null;
    try {
      URL endPointUrl = new URL(endPoint);
      Map<String, String> headers = new HashMap<String, String>();
      headers.put("Content-Type", kProtobufMediaType.toString());
      httpConnection = HttpUtils.createHttpConnection(endPointUrl, "POST", headers, true,
          timeoutMs);
      // A chunk length of 0 lets HttpURLConnection choose its default chunk size, so the body can
      // be streamed without knowing its length first.
      httpConnection.setChunkedStreamingMode(0);
      OutputStream outputStream = httpConnection.getOutputStream();
      req.writeTo(outputStream);
      int responseCode = httpConnection.getResponseCode();
      // On any status other than 200, reward_resp stays null and the error body is only logged at
      // fine level.
      if (responseCode != 200) {
        String error_response = HttpUtils.dumpError(httpConnection);
        logger.fine("error response: " + error_response.toString());
      } else {
        reward_resp = RewardResponse.parseFrom(httpConnection.getInputStream());
        httpConnection.disconnect();
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Runs on every path, including exceptions, so the connection is always released once it
      // exists.
      if (httpConnection != null) {
        httpConnection.disconnect();
      }
    }
    return reward_resp;
  }

}
