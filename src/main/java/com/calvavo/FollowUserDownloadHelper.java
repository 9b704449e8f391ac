/*
 * Fetches one page of a user's follow list. The constructor stores the user id, a cursor made of
 * start user id and start time, the page size and the scan direction. Download sends these in a
 * POST as a protobuf ListFollowUserRequest to endPoint and parses the reply body as
 * ListFollowUserResponse. An empty startFollowUserId asks for the list from its start, with no
 * cursor. Download returns null on any failure, so callers must check.
 */
package com.calvavo;

import com.calvavo.model.ListFollowUserRequest;
import com.calvavo.model.ListFollowUserResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class FollowUserDownloadHelper {
    /**
     * Sent as the Content-Type header; it is created without a charset, so its string form is just
     * the mime type.
     */
    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private final static Logger logger = Logger.getLogger(FollowUserDownloadHelper.class.getName());

    private String endPoint = null;
    private String userId;
    private long startFollowTime;
    private String startFollowUserId;
    private int pageSize;
    private int timeoutMs = 0;
    boolean scanForward;

    public FollowUserDownloadHelper(String endPoint, String user_id, String startFollowUserId, long startFollowTime, int number, boolean forwards, int timeoutMs) {
        logger.fine("UserPuzzleDownloadHelper endPoint: " + endPoint + ",params userid=" + user_id + ",startFollowUserId=" + startFollowUserId + ",startFollowTime" + startFollowTime + ",scanForward=" + forwards);

        this.endPoint = endPoint;
        this.timeoutMs = timeoutMs;
        this.startFollowUserId = startFollowUserId;
        this.pageSize = number;
        this.userId = user_id;
        this.scanForward = forwards;
        this.startFollowTime = startFollowTime;
    }

    /**
     * Retries only on EOFException, while less than timeoutMs has passed since the first attempt. A
     * non-200 status or any other exception stops the loop and returns null.
     */
    public final ListFollowUserResponse Download() {
        ListFollowUserResponse response = null;
        // timeoutMs limits both each connection (through HttpUtils) and the whole retry window.
        // With timeoutMs 0 the deadline has already passed, so the first EOFException ends the
        // loop.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        while (response == null) {
            HttpURLConnection connection = null;
            try {
                URL url = new URL(endPoint);

                Map<String, String> requestProperties = new HashMap<String, String>();
                requestProperties.put("Content-Type", kProtobufMediaType.toString());
                connection = HttpUtils.createHttpConnection(url, "POST", requestProperties, true, timeoutMs);
                // A chunk length of 0 selects the default chunk size, so the body streams out
                // without a Content-Length worked out in advance.
                connection.setChunkedStreamingMode(0);

                ListFollowUserRequest.Builder requestBuilder = ListFollowUserRequest.newBuilder();
                String userId = this.userId;
                // A null userId throws here and is caught by the generic handler, so Download
                // returns null before any body is written.
                if (userId == null) {
                    throw new NullPointerException();
                }
                // Sets userId on the builder, which marks it present with bit 1.
                requestBuilder.setUserId(userId);

                // The two cursor fields are sent together, and only when startFollowUserId is
                // non-empty. A null startFollowUserId throws on equals and ends the call with
                // null.
                if (!startFollowUserId.equals("")) {
                    String targetUserId = this.startFollowUserId;
                    if (targetUserId == null) {
                        throw new NullPointerException();
                    }

                    requestBuilder.setStartFollowUserId(targetUserId);

                    requestBuilder.setStartFollowTime(startFollowTime);
                }

                requestBuilder.setPageSize(pageSize);
                requestBuilder.setScanForward(scanForward);

                // The body must be fully written before getResponseCode, which sends the request
                // and reads the reply.
                OutputStream os = connection.getOutputStream();
                ListFollowUserRequest request = requestBuilder.build();
                request.writeTo(os);

                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    String error = HttpUtils.dumpError(connection);
                    logger.fine("error response: " + error);
                    break;
                }

                // A successful parse makes response non-null, which ends the loop.
                response = ListFollowUserResponse.parseFrom(connection.getInputStream());

                connection.disconnect();
            } catch (EOFException e) {
                // connection closed early: retry the request
                e.printStackTrace();
                // Each retry builds a new connection and request from the same stored fields.
                if (System.currentTimeMillis() >= deadline) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return response;
    }
}
