/*
 * Asks an endpoint for a user's prize list by building a ListPrizeRequest that carries only the
 * stored userId. It posts that request as protobuf and parses a ListPrizeResponse. The constructor
 * logs the endpoint at FINE level and sets a 200000 ms timeout. get() rebuilds the request on
 * every attempt and retries only on EOFException before the deadline. It returns null after a
 * non-200 status or any other exception.
 */
package com.calvavo;

import com.calvavo.model.ListPrizeRequest;
import com.calvavo.model.ListPrizeResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class UserPrizeGetHelper {
    private static final Logger logger = Logger.getLogger(UserPrizeGetHelper.class.getName());
    private String endPoint;
    private int timeoutMs;
    private String userId;
    private static final ContentType kProtobufMediaType =
            ContentType.create("application/x-protobuf");


    public UserPrizeGetHelper(String endPoint, String userId) {

        this.endPoint = null;
        this.userId = null;
        this.timeoutMs = 0;

        // The logged label names the profile helper, so FINE log lines from this class carry that
        // text.
        logger.fine("UserProfileGetHelper endPoint: " + endPoint);
        this.endPoint = endPoint;
        this.timeoutMs = 200000;
        this.userId = userId;
    }

    /**
     * Returns null on a non-200 status or on any exception. Only EOFException loops back to send
     * again, while less than timeoutMs has passed since the first attempt.
     */
    public final ListPrizeResponse get() {
        ListPrizeResponse result = null;
        // The deadline is recorded once before the loop and bounds all EOF retries. For example,
        // with 200000 ms, attempts may begin until 200 s after entry.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        while (true) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(this.endPoint);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", kProtobufMediaType.toString());
                conn = HttpUtils.createHttpConnection(url, "POST", headers, true, this.timeoutMs);
                // The default chunk size is chosen here, before the output stream is opened below.
                conn.setChunkedStreamingMode(0);
                // A new builder on each pass, so a retried attempt sends a freshly built request
                // with the same userId.
                com.calvavo.model.ListPrizeRequest.Builder builder = ListPrizeRequest.newBuilder();
                String userIdValue = this.userId;
                // The connection is already open at this point. A null userId therefore throws, is
                // caught by the generic handler, and the finally block closes the connection
                // before null is returned.
                if (userIdValue == null) {
                    throw new NullPointerException();
                } else {
                    builder.setUserId(userIdValue);
                    OutputStream out = conn.getOutputStream();
                    builder.build().writeTo(out);
                    // A non-200 status logs the error body at FINE level and returns null without
                    // a retry.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        String errorText = HttpUtils.dumpError(conn);
                        logger.fine("error response: " + errorText);
                        break;
                    }

                    ListPrizeResponse response = ListPrizeResponse.parseFrom(conn.getInputStream());
                    conn.disconnect();
                    result = response;
                    break;
                }
            } catch (EOFException e) {
                e.printStackTrace();
                // When the deadline has passed, the method gives up with null. Otherwise the loop
                // continues with a new connection.
                if (System.currentTimeMillis() >= deadline) {
                    break;
                }
                // retry the request
                continue;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Only non-EOF exceptions reach this point, and they end the loop.
            break;
        }

        return result;
    }
}
