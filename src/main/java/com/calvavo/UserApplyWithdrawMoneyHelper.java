/*
 * Writes the request given to the constructor as a protobuf POST body and parses a 200 reply into
 * a UserApplyWithdrawMoneyResponse. applyWithdraw repeats the whole request only after an
 * EOFException, while the 200000 ms window is still open; a success, a non-200 status or any other
 * exception ends it after one pass.
 */
package com.calvavo;

import com.calvavo.model.UserApplyWithdrawMoneyRequest;
import com.calvavo.model.UserApplyWithdrawMoneyResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

/**
 * Sends one UserApplyWithdrawMoneyRequest as a protobuf POST and parses the reply.
 */
public class UserApplyWithdrawMoneyHelper {
    private static final Logger logger = Logger.getLogger(UserApplyWithdrawMoneyHelper.class.getName());
    private String endPoint;
    private int timeoutMs;
    /**
     * Kept for the helper's whole lifetime and written out again on every attempt, so each retry
     * sends the same request.
     */
    private UserApplyWithdrawMoneyRequest req;
    private static final ContentType kProtobufMediaType =
            ContentType.create("application/x-protobuf");

    public UserApplyWithdrawMoneyHelper(String endPoint, UserApplyWithdrawMoneyRequest req) {
        this.endPoint = endPoint;
        this.timeoutMs = 200000;
        this.req = req;
    }

    /**
     * Returns null on a non-200 status or on any exception except EOFException, which repeats the
     * request.
     */
    public final UserApplyWithdrawMoneyResponse applyWithdraw() {
        UserApplyWithdrawMoneyResponse result = null;
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        while (true) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(this.endPoint);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", kProtobufMediaType.toString());
                conn = HttpUtils.createHttpConnection(url, "POST", headers, true, this.timeoutMs);
                conn.setChunkedStreamingMode(0);
                OutputStream out = conn.getOutputStream();
                // The body is written before getResponseCode, which sends the request and waits
                // for the status line.
                req.writeTo(out);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String errorText = HttpUtils.dumpError(conn);
                    logger.fine("error response: " + errorText);
                    // The error body is logged only at the fine level, and the method then returns
                    // null without retrying.
                    break;
                }

                result = UserApplyWithdrawMoneyResponse.parseFrom(conn.getInputStream());
                conn.disconnect();
                break;
            } catch (EOFException e) {
                e.printStackTrace();
                if (System.currentTimeMillis() >= deadline) {
                    // For example, an EOFException 199 seconds in still allows another attempt,
                    // and that attempt's connection again gets the full timeout handed to
                    // HttpUtils.
                    break;
                }
                continue;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            break;
        }

        return result;
    }
}
