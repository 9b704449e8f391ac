/*
 * Sends an HTTP POST with a protobuf body holding a source and a destination user id, and parses
 * the protobuf reply. The constructor stores the endpoint and ids and sets a 200 000 ms timeout.
 * queryState uses that timeout both as the connection timeout and as its retry deadline.
 * queryState returns the parsed response only on HTTP 200. It returns null on a non-200 status, on
 * any other exception, and when an EOFException happens after the deadline.
 */
package com.calvavo;

import com.calvavo.model.QueryAnonymousTouchConnectedRequest;
import com.calvavo.model.QueryAnonymousTouchConnectedResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class QueryCommonbeatStateHelper {
    private static final Logger logger = Logger.getLogger(QueryCommonbeatStateHelper.class.getName());

    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private String endPoint = null;
    private String srcUserId = null;
    private String dstUserId = null;
    private int timeoutMs = 0;

    public QueryCommonbeatStateHelper(String endPoint,
                                      String srcUserId,
                                      String dstUserId) {
        logger.fine("QueryCommonbeatStateHelper endPoint: " + endPoint
                + " srcUserId: " + srcUserId
                + " dstUserId: " + dstUserId);
        this.endPoint = endPoint;
        this.srcUserId = srcUserId;
        this.dstUserId = dstUserId;
        // 200 × 1000 = 200 000 ms, i.e. 200 seconds.
        this.timeoutMs = 200 * 1000;
    }

    public final QueryAnonymousTouchConnectedResponse queryState() {
        // The deadline is fixed once before the loop, so retries share a single 200-second budget
        // rather than each getting a new one.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        // Repeats only after an EOFException, while less than timeoutMs has passed since the first
        // attempt; every other outcome returns after one attempt.
        while (true) {
            QueryAnonymousTouchConnectedResponse response = null;
            HttpURLConnection connection = null;
            try {
                URL url = new URL(this.endPoint);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", QueryCommonbeatStateHelper.kProtobufMediaType.toString());
                boolean doOutput = true;
                connection = HttpUtils.createHttpConnection(url, "POST", headers, doOutput, this.timeoutMs);
                // A chunk length of 0 selects HttpURLConnection's default chunk size, so the body
                // streams without a known length.
                connection.setChunkedStreamingMode(0);

                QueryAnonymousTouchConnectedRequest.Builder requestBuilder = QueryAnonymousTouchConnectedRequest.newBuilder();
                // A null user id throws here; the generic catch then logs it and the method
                // returns null, and finally disconnects the connection that was already created.
                if (this.srcUserId == null) {
                    throw new NullPointerException();
                } else {
                    requestBuilder.setSrcUserId(this.srcUserId);
                    if (this.dstUserId == null) {
                        throw new NullPointerException();
                    } else {
                        requestBuilder.setDstUserId(this.dstUserId);

                        // Try-with-resources closes the request stream after the message is
                        // written and before the response code is read.
                        try (OutputStream oStream = connection.getOutputStream()) {

                            QueryAnonymousTouchConnectedRequest request = requestBuilder.build();

                            request.writeTo(oStream);
                        }
                    }
                }
                // On a non-200 status the error body is only logged at FINE level, and response
                // stays null.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String error = HttpUtils.dumpError(connection);

                    logger.fine("error response: " + error);
                } else {
                    QueryAnonymousTouchConnectedResponse parsedResponse = QueryAnonymousTouchConnectedResponse.parseFrom(connection.getInputStream());

                    // The connection is disconnected here and again in finally.
                    connection.disconnect();
                    response = parsedResponse;
                }
            } catch (EOFException e) {
                e.printStackTrace();
                if (System.currentTimeMillis() >= deadline) {
                    return response;
                }
                continue;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return response;
        }
    }
}
