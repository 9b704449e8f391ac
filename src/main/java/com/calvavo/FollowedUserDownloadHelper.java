/*
 * Sends one ListFollowedUserRequest to endPoint as a protobuf POST and parses the reply into a
 * ListFollowedUserResponse. The constructor stores the request parameters: the user id, an
 * optional start cursor (followed user id plus followed time), the page size, the scan direction
 * and a timeout. Download returns the parsed response, or null if the server does not answer 200
 * or any exception occurs. Only an EOFException starts another attempt, and only while the shared
 * deadline has not passed.
 */
package com.calvavo;

import com.calvavo.model.ListFollowedUserRequest;
import com.calvavo.model.ListFollowedUserResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class FollowedUserDownloadHelper {
    private static final Logger logger = Logger.getLogger(FollowedUserDownloadHelper.class.getName());
    /**
     * Sent as the Content-Type header of each request.
     */
    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private String endPoint = null;
    private int timeoutMs = 0;
    private String userId, startFollowedUserId;
    private long startFollowedTime;
    private int pageSize;
    boolean scanForward = false;

    public FollowedUserDownloadHelper(String endPoint, String userid, String startFollowedUserId, long startFollowedTime, int pageSize, boolean scanForward, int timeoutMs) {
        logger.fine("UserPuzzleDownloadHelper endPoint: " + endPoint
                + ",params userid=" + userid
                + ",startFollowedUserId="+ startFollowedUserId
                + ",startFollowedTime" + startFollowedTime
                + ",scanForward="+scanForward);
        this.endPoint = endPoint;
        this.timeoutMs = timeoutMs;
        this.startFollowedUserId = startFollowedUserId;
        this.pageSize = pageSize;
        this.userId = userid;
        this.scanForward = scanForward;
        this.startFollowedTime = startFollowedTime;
    }

    public ListFollowedUserResponse Download() {
        ListFollowedUserResponse response = null;
        // The deadline is computed once, so all retries share one timeoutMs budget, while each
        // connection also gets timeoutMs as its own timeout.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        // Retries while the stream ends early (EOFException) and less than timeoutMs has passed
        while (true) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(endPoint);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", kProtobufMediaType.toString());
                conn = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);
                // Using chunked streaming mode so that the output is sent
                // straight through to the wire.
                conn.setChunkedStreamingMode(0);
                ListFollowedUserRequest.Builder build = ListFollowedUserRequest.newBuilder();
                build.setUserId(userId);
                // An empty startFollowedUserId means no cursor, so the first page is requested;
                // startFollowedTime is sent only together with a cursor id. The value must not be
                // null, because equals would throw here and Download would return null.
                if (!startFollowedUserId.equals("")) {
                    build.setStartFollowedUserId(startFollowedUserId);
                    build.setStartFollowedTime(startFollowedTime);
                }
                build.setPageSize(pageSize);
                build.setScanForward(scanForward);

                // Closing the stream finishes the chunked request body before the response code is
                // read.
                try (OutputStream out = conn.getOutputStream()) {
                    build.build().writeTo(out);
                }
                int responseCode = conn.getResponseCode();
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    // A non-200 reply is logged and not retried; response stays null and the loop
                    // ends at the final break.
                    String reason = HttpUtils.dumpError(conn);
                    logger.fine("error response: " + reason);
                } else {
                    response = ListFollowedUserResponse.parseFrom(conn.getInputStream());
                    conn.disconnect();
                    break;
                }
            } catch (EOFException e) {
                e.printStackTrace();
                if (System.currentTimeMillis() >= deadline) {
                    break;
                }
                // Skips the final break for another attempt; finally still disconnects this
                // attempt's connection first.
                continue;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached after a non-200 reply or a non-EOF exception, so those cases end after one
            // attempt.
            break;
        }
        return response;
    }

}
