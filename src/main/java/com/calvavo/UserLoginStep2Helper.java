/*
 * Performs the second login step by posting a stored UserLoginStep2Request as protobuf and parsing
 * the reply into a UserLoginStep2Response. The constructor keeps the endpoint and request and sets
 * a 200000 ms timeout. login2() repeats the whole connect, write and read sequence only after an
 * EOFException, and only until the deadline recorded before the first attempt. Any other failure,
 * or any non-200 status, yields null.
 */
package com.calvavo;

import com.calvavo.model.UserLoginStep2Request;
import com.calvavo.model.UserLoginStep2Response;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class UserLoginStep2Helper {
    private static final Logger logger = Logger.getLogger(UserLoginStep2Helper.class.getName());
    private String endPoint;
    private int timeoutMs;
    private UserLoginStep2Request req;
    /**
     * Header value that tells the server the POST body is a protobuf message.
     */
    private static final ContentType kProtobufMediaType =
            ContentType.create("application/x-protobuf");


    public UserLoginStep2Helper(String endPoint, UserLoginStep2Request req) {

        this.endPoint = null;
        this.timeoutMs = 0;

        this.endPoint = endPoint;
        // Used for each connection's timeout and as the overall retry window in login2().
        this.timeoutMs = 200000;
        this.req = req;
    }

    /**
     * Returns null on a non-200 status or on any exception except EOFException. EOFException
     * repeats the full request while less than timeoutMs has passed since the first attempt.
     */
    public final UserLoginStep2Response login2() {
        UserLoginStep2Response result = null;

        // A single deadline covers all attempts. For example, entry at T with a timeout of 200000
        // ms permits retries until T+200000 ms, with no delay between them.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        while (true) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(this.endPoint);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", kProtobufMediaType.toString());
                conn = HttpUtils.createHttpConnection(url, "POST", headers, true, this.timeoutMs);
                // Chunked streaming at the default size, which has to be set before
                // getOutputStream.
                conn.setChunkedStreamingMode(0);
                OutputStream out = conn.getOutputStream();

                req.writeTo(out);
                // Status 200 is required before parsing. Any other code logs the error text at
                // FINE level and returns null.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String errStr = HttpUtils.dumpError(conn);
                    logger.fine("error response: " + errStr);
                    break;
                }

                UserLoginStep2Response response = UserLoginStep2Response.parseFrom(conn.getInputStream());
                conn.disconnect();
                result = response;
                break;
            } catch (EOFException e) {
                e.printStackTrace();
                // Once the deadline has passed, the loop stops and null is returned. Otherwise the
                // request is sent again on a new connection.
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
            // Reached only after a non-EOF exception, which ends the method without a retry.
            break;
        }

        return result;
    }
}
