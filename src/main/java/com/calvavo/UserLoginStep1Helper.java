/*
 * Performs the first login step as one protobuf POST of a stored UserLoginStep1Request and parses
 * the reply into a UserLoginStep1Response. The constructor fixes the endpoint, the request and a
 * 200000 ms timeout. login1() opens a new connection on each pass, writes the request, and accepts
 * only status 200. It loops back only when an EOFException is raised before the deadline that was
 * set at entry.
 */
package com.calvavo;

import com.calvavo.model.UserLoginStep1Request;
import com.calvavo.model.UserLoginStep1Response;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class UserLoginStep1Helper {
    private static final Logger logger = Logger.getLogger(UserLoginStep1Helper.class.getName());
    private String endPoint;
    private int timeoutMs;
    private UserLoginStep1Request req;
    /**
     * Supplies the Content-Type header value that marks the body as protobuf.
     */
    private static final ContentType kProtobufMediaType =
            ContentType.create("application/x-protobuf");


    public UserLoginStep1Helper(String endPoint,UserLoginStep1Request req) {

        this.endPoint =  null;
        this.timeoutMs = 0;

        this.endPoint = endPoint;
        // Serves both as the connection timeout and as the total window for EOF retries.
        this.timeoutMs = 200000;
        this.req = req;
    }

    /**
     * Returns null on a non-200 status or on any exception other than EOFException. EOFException
     * sends the request again while less than timeoutMs has passed since the first attempt.
     */
    public final UserLoginStep1Response login1() {
        UserLoginStep1Response result = null;

        // The deadline is taken before the first attempt, so retries do not extend it. With 200000
        // ms, an EOF 150 s in still retries, while one at 201 s ends with null.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        while(true) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(this.endPoint);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", kProtobufMediaType.toString());
                conn = HttpUtils.createHttpConnection(url, "POST", headers, true, this.timeoutMs);
                // A chunk length of 0 means the default chunk size, and it must be set before the
                // output stream exists.
                conn.setChunkedStreamingMode(0);
                OutputStream out = conn.getOutputStream();
                req.writeTo(out);
                // A non-200 status logs the error body at FINE level and breaks out with result
                // still null.
                if(conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String errStr = HttpUtils.dumpError(conn);
                    logger.fine("error response: " + errStr);
                    break;
                }

                UserLoginStep1Response response = UserLoginStep1Response.parseFrom(conn.getInputStream());
                conn.disconnect();
                result = response;
                break;
            } catch (EOFException e) {
                e.printStackTrace();
                // Each retry runs at once after finally has closed the failed connection.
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
            // Reached only from the generic catch, so such errors end the method without a retry.
            break;
        }

        return result;
    }
}
