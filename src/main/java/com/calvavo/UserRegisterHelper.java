/*
 * Sends a prebuilt UserRegisterRequest as a protobuf POST body and returns the parsed
 * UserRegisterResponse, or null on a non-200 status or an exception other than EOFException. The
 * request object is supplied once and written again unchanged on each retry. A retry happens only
 * after an EOFException and only until the deadline set when register() starts.
 */
package com.calvavo;

import com.calvavo.model.UserRegisterRequest;
import com.calvavo.model.UserRegisterResponse;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class UserRegisterHelper {

    private final static ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private final static Logger logger = Logger.getLogger(UserRegisterHelper.class.getName());


    private String endPoint = null;
    private UserRegisterRequest req;

    private int timeoutMs = 0;

    public UserRegisterHelper(String endPoint,UserRegisterRequest req) {
        this.endPoint = endPoint;
        // 200 * 1000 = 200000 ms, used for the connection timeout and as a 200-second retry
        // budget.
        this.timeoutMs = 200 * 1000;
        this.req =req;
    }



    public final UserRegisterResponse register() {

        UserRegisterResponse protoBuf = null;
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        retry:
        while (true) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(endPoint);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", kProtobufMediaType.toString());

                conn = HttpUtils.createHttpConnection(url, "POST", headers, true, this.timeoutMs);
                // Chunk length 0 selects the default chunk size, so the body is streamed without a
                // Content-Length header.
                conn.setChunkedStreamingMode(0);

                OutputStream out = conn.getOutputStream();
                // Writes the request in protobuf wire form straight to the connection body, with
                // no multipart wrapping.
                this.req.writeTo(out);

                int statusCode = conn.getResponseCode();
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    protoBuf = UserRegisterResponse.parseFrom(is);
                    conn.disconnect();
                } else {
                    // The error text from HttpUtils is logged at fine level, and protoBuf stays
                    // null.
                    String error = HttpUtils.dumpError(conn);
                    logger.fine("error response: " + error);
                }

                return protoBuf;
            } catch (EOFException ee) {
                ee.printStackTrace();
                if (System.currentTimeMillis() >= deadline) {
                    return protoBuf;
                }
                continue retry;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return protoBuf;
        }
    }
}
