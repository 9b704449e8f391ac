/*
 * Sends a stored ListUserWithdrawalRequest as a protobuf POST and parses the reply into a
 * ListUserWithdrawalResponse. It returns null when the status is not 200 or when anything throws.
 * The endpoint and request are fixed at construction, along with a 200000 ms connection timeout.
 * listWithdraw() makes exactly one attempt, because its try block encloses the loop and no
 * exception type leads to a retry.
 */
package com.calvavo;

import com.calvavo.model.ListUserWithdrawalRequest;
import com.calvavo.model.ListUserWithdrawalResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

//请求用户的提现列表
public class UserListUserWithdrawHelper {
    private static final Logger logger = Logger.getLogger(UserListUserWithdrawHelper.class.getName());
    private String endPoint;
    private int timeoutMs;

    private ListUserWithdrawalRequest req;

    private static final ContentType kProtobufMediaType =
            ContentType.create("application/x-protobuf");

    public UserListUserWithdrawHelper(String endPoint,  ListUserWithdrawalRequest req) {
        this.endPoint = null;
        this.timeoutMs = 0;

        logger.fine("UserListMyWithdrawHelper endPoint:" + endPoint);
        this.endPoint = endPoint;
        this.req = req;
        this.timeoutMs = 200000;
    }

    public final ListUserWithdrawalResponse listWithdraw() {
        ListUserWithdrawalResponse result = null;
        HttpURLConnection conn = null;
        try {
            // The loop body always breaks or throws, so it executes exactly once.
            while (true) {
                URL url = new URL(this.endPoint);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", kProtobufMediaType.toString());
                conn = HttpUtils.createHttpConnection(url, "POST", headers, true, this.timeoutMs);
                // Chunked mode with the default chunk size must be chosen before getOutputStream
                // is called.
                conn.setChunkedStreamingMode(0);
                OutputStream out = conn.getOutputStream();


                req.writeTo(out);
                // Calling getResponseCode sends the body and waits for the status. A non-200 reply
                // is logged at FINE level and null is returned.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String errorText = HttpUtils.dumpError(conn);
                    logger.fine("error response: " + errorText.toString());
                    break;
                }

                ListUserWithdrawalResponse response = ListUserWithdrawalResponse.parseFrom(conn.getInputStream());

                conn.disconnect();
                result = response;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }
}
