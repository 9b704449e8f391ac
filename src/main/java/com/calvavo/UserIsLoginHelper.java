/*
 * Sends a stored UserIsLoginRequest to a fixed endpoint as a protobuf HTTP POST and parses the
 * reply into a UserIsLoginResponse. The constructor keeps the endpoint and the request and sets
 * the timeout to 200000 ms. isLogin() then opens a fresh connection on each attempt, streams the
 * request body, and checks the status before it reads anything. Only an EOFException starts
 * another attempt, and all attempts share one deadline taken before the loop.
 */
package com.calvavo;

import com.calvavo.model.UserIsLoginRequest;
import com.calvavo.model.UserIsLoginResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class UserIsLoginHelper {
    private static final Logger logger = Logger.getLogger(UserIsLoginHelper.class.getName());
    private String endPoint;
    private int timeoutMs;
    private UserIsLoginRequest req;
    /**
     * Sent as the Content-Type header so the server reads the body as protobuf bytes rather than
     * form or text data.
     */
    private static final ContentType kProtobufMediaType =
            ContentType.create("application/x-protobuf");


    public UserIsLoginHelper(String endPoint, UserIsLoginRequest req) {

        this.endPoint = null;
        this.timeoutMs = 0;
        this.endPoint = endPoint;
        // The same value is passed to the connection as its timeout and also sets the retry budget
        // in isLogin().
        this.timeoutMs = 200000;
        this.req = req;
    }

    /**
     * Returns null on a non-200 status or on any exception except EOFException. An EOFException
     * restarts the whole request while less than timeoutMs has passed since the first attempt.
     */
    public final UserIsLoginResponse isLogin() {
        UserIsLoginResponse result = null;
        // The deadline is computed once, so every retry draws on one budget. If the first attempt
        // starts at time T with timeoutMs 200000, new attempts may start until T+200000 ms, with
        // no pause between them.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        while (true) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(this.endPoint);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", kProtobufMediaType.toString());
                conn = HttpUtils.createHttpConnection(url, "POST", headers, true, this.timeoutMs);
                // A chunk length of 0 selects the default chunk size. It has to be set before
                // getOutputStream, so the body is streamed without a known length.
                conn.setChunkedStreamingMode(0);
                OutputStream out = conn.getOutputStream();
                req.writeTo(out);
                // Reading the status code finishes sending the request. Any code other than 200
                // logs the error body at FINE level and leaves result null.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String errorText = HttpUtils.dumpError(conn);
                    logger.fine("error response: " + errorText);
                    break;
                }

                UserIsLoginResponse response = UserIsLoginResponse.parseFrom(conn.getInputStream());
                conn.disconnect();
                result = response;
                break;
            } catch (EOFException e) {
                e.printStackTrace();
                // The finally block has already disconnected this attempt's connection before the
                // loop continues with a new one.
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
            // Reached only after a non-EOF exception, which ends the method with null.
            break;
        }

        return result;
    }
}
