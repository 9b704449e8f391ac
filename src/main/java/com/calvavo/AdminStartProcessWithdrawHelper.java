/*
 * Posts one UserStartProcessWithdrawalRequest to a configured endpoint as a protobuf body and
 * decodes the protobuf reply. The constructor fixes the endpoint, request and timeout.
 * startProcess opens a fresh connection through HttpUtils, streams the request, checks the status
 * and parses the body. It returns null on any failure instead of throwing.
 */
package com.calvavo;

import com.calvavo.model.UserStartProcessWithdrawalRequest;
import com.calvavo.model.UserStartProcessWithdrawalResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class AdminStartProcessWithdrawHelper {

  private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
  private static final Logger logger = Logger.getLogger(AdminStartProcessWithdrawHelper.class.getName());
  private String endPoint = null;
  private UserStartProcessWithdrawalRequest req;
  private int timeoutMs = 0;

  public AdminStartProcessWithdrawHelper(String endPoint, UserStartProcessWithdrawalRequest inReq) {
    logger.fine("AdminStartProcessWithdrawHelper endPoint:" + endPoint);
    this.endPoint = endPoint;
    this.req = inReq;
    // 200 * 1000 ms is 200 seconds, which is passed to HttpUtils.createHttpConnection on each
    // call.
    this.timeoutMs = 200 * 1000;
  }


  public final UserStartProcessWithdrawalResponse startProcess() {

    UserStartProcessWithdrawalResponse resp = null;
    HttpURLConnection con = null;

    try {
      final URL url = new URL(endPoint);
      // set headers
      Map<String, String> httpHeadersMap = new HashMap();
      httpHeadersMap.put("Content-Type", kProtobufMediaType.toString());


      con = HttpUtils.createHttpConnection(url, "POST", httpHeadersMap, true, timeoutMs);

      // A chunk length of 0 selects the default chunk size, so writeTo can stream the body without
      // its serialized length being known first.
      con.setChunkedStreamingMode(0);

      OutputStream os = con.getOutputStream();
      req.writeTo(os);

      final int code = con.getResponseCode();
      // Only status 200 yields a parsed response; any other code is logged and leaves resp null,
      // as does any exception caught below.
      if (code != HttpURLConnection.HTTP_OK) {
        String err = HttpUtils.dumpError(con);
        logger.fine("error response: " + err.toString());
      } else {
        resp = UserStartProcessWithdrawalResponse.parseFrom(con.getInputStream());
        con.disconnect();
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (con != null) {
        con.disconnect();
      }
    }

    return resp;
  }

}
