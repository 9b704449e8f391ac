/*
 * Sends a UserUpdateContactsRequest as a protobuf POST body with a Cookie made of the user id and
 * session id, and parses the reply as a UserUpdateContactsResponse. upload retries while the
 * stream ends early, until a deadline set when the first attempt starts.
 */
package com.calvavo;

import com.calvavo.model.UserUpdateContactsRequest;
import com.calvavo.model.UserUpdateContactsResponse;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class UserUpdateContactsHelper {

    private static final Logger logger = Logger.getLogger(UserUpdateContactsHelper.class.getName());

    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private String endPoint = null;
    private String nickName = null;
    private UserUpdateContactsRequest request = null;
    private int timeoutMs = 0;
    private String userId;
    private String sessionId;

    /**
     * timeoutMs is fixed at 200000 ms. It is passed to each connection and also bounds the retries
     * in upload.
     */
    public UserUpdateContactsHelper(final String endPoint, final String userId, final String sessionId, UserUpdateContactsRequest request) {
        logger.fine("UserUpdateContactsHelper endPoint: "  + endPoint  + " userId: " + userId);
        this.endPoint = endPoint;
        this.userId = userId;
        this.sessionId = sessionId;
        this.request = request;
        this.timeoutMs = 200000;
    }

    /**
     * Returns null on a non-200 status or any exception except EOFException. An EOFException
     * resends the same request while less than timeoutMs has passed since the first attempt.
     */
    public final UserUpdateContactsResponse upload() {
        UserUpdateContactsResponse response = null;
        // The deadline is set once, so each retry does not extend it.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        while (true) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(endPoint);

                MultipartEntityBuilder builder = MultipartEntityBuilder.create();
                builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

                builder.addBinaryBody("request", request.toByteArray(), kProtobufMediaType, "request");

                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", kProtobufMediaType.toString());
                // For example, user "u1" with session "s9" sends the Cookie "u1,s9".
                headers.put("Cookie", userId + "," + sessionId);
                conn = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);
                conn.setChunkedStreamingMode(0);
                OutputStream out = conn.getOutputStream();
                this.request.writeTo(out);

                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    HttpUtils.dumpError(conn);
                } else {
                    InputStream is = conn.getInputStream();
                    response = UserUpdateContactsResponse.parseFrom(is);
                    conn.disconnect();
                }
            } catch (EOFException e) {
                e.printStackTrace();
                // Past the deadline the loop gives up and returns null, since no attempt has
                // succeeded. Otherwise finally disconnects and the loop retries.
                if (System.currentTimeMillis() >= deadline) {
                    return response;
                }
                // the connection ended early; send the request again
                continue;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Reached after a success, a non-200 status or any other exception. None of these
            // retry.
            return response;
        }
    }
}
