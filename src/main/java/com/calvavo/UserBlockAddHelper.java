/*
 * Sends one blocking request over HTTP. The constructor stores the endpoint, the acting user and a
 * single contact to block. add() builds a UserAddBlackUserRequest protobuf, POSTs it and parses
 * the reply. A null return covers both a non-200 status and any exception along the way.
 */
package com.calvavo;

import com.calvavo.model.UserAddBlackUserRequest;
import com.calvavo.model.UserAddBlackUserResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class UserBlockAddHelper {

  private static final ContentType kProtobufMediaType
      = ContentType.create("application/x-protobuf");
  private static final Logger logger = Logger.getLogger(UserBlockAddHelper.class.getName());

  private String endPoint = null;
  private String contactId = null;
  private String userId = null;
  /**
   * Set to 200000 by the constructor and passed as the timeout argument to
   * HttpUtils.createHttpConnection on each add() call.
   */
  private int timeoutMs = 0;

  public UserBlockAddHelper(String endPoint, String userId, String contactId) {
    logger.fine("UserBlockAddHelper endPoint: " + endPoint + " contactId " + contactId);
    this.endPoint = endPoint;
    this.userId = userId;
    this.contactId = contactId;
    timeoutMs = 200000;
  }

  public final UserAddBlackUserResponse add() {
    UserAddBlackUserResponse resp = null;
    HttpURLConnection conn = null;
    try {
      URL url = new URL(endPoint);

      Map<String, String> headers = new HashMap<String, String>();
      headers.put("Content-Type", kProtobufMediaType.toString());
      conn = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);
      // Chunk length 0 picks the default chunk size, so writeTo can stream the protobuf without
      // knowing its length first. This must be set before getOutputStream opens the connection.
      conn.setChunkedStreamingMode(0);

      UserAddBlackUserRequest.Builder builder = UserAddBlackUserRequest.newBuilder();
      builder.setUserId(userId);
      // Only one id goes into the repeated black-user list, so each helper instance blocks exactly
      // one contact.
      builder.addBlackUserId(contactId);

      OutputStream os = conn.getOutputStream();
      UserAddBlackUserRequest req = builder.build();
      req.writeTo(os);

      int statusCode = conn.getResponseCode();
      if (statusCode != HttpURLConnection.HTTP_OK) {
        // The error body is fetched but not logged here. The method returns null, and the finally
        // block still disconnects.
        HttpUtils.dumpError(conn);
        return null;
      }

      resp = UserAddBlackUserResponse.parseFrom(conn.getInputStream());

      conn.disconnect();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (conn != null) {
        conn.disconnect();
      }
    }
    return resp;
  }
}
