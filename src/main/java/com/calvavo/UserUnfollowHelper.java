/*
 * Sends an UnfollowUserRequest to endPoint as a protobuf POST body and parses the reply as an
 * UnfollowUserResponse. unfollow returns null on a non-200 status or any exception.
 */
package com.calvavo;

import com.calvavo.model.UnfollowUserRequest;
import com.calvavo.model.UnfollowUserResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class UserUnfollowHelper {

    private static final Logger logger = Logger.getLogger(UserUnfollowHelper.class.getName());

    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private String endPoint = null;
    private UnfollowUserRequest req = null;

    private int timeoutMs = 0;

    /**
     * The log line reads the first target id, so the request needs at least one target.
     */
    public UserUnfollowHelper(final String endPoint, final UnfollowUserRequest req) {
        logger.fine("UserUnfollowHelper endPoint:"  + endPoint  + ", userId=" + req.getUserId() + ", targetUserId=" + req.getTargetUserId(0));
        this.endPoint = endPoint;
        this.req = req;
        // 200000 ms, that is 200 seconds, passed to the connection helper.
        this.timeoutMs = 200000;
    }

    public final UnfollowUserResponse unfollow() {
        UnfollowUserResponse response = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(endPoint);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", kProtobufMediaType.toString());
            conn = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);
            // A chunk length of 0 selects the default chunk size, so the body length need not be
            // known before writing.
            conn.setChunkedStreamingMode(0);
            OutputStream out = conn.getOutputStream();
            req.writeTo(out);

            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                String error = HttpUtils.dumpError(conn);
                logger.fine("error response: " + error.toString());
            } else {
                InputStream is = conn.getInputStream();
                response = UnfollowUserResponse.parseFrom(is);
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected on every path, including failures.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }
}
