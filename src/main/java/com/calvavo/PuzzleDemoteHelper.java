/*
 * Posts one protobuf-encoded demote request to a configured URL and parses the reply into a
 * response message. The constructor stores the endpoint and the request, and demote() builds the
 * connection through HttpUtils, writes the request as a chunked body and reads the status code.
 * Any non-200 status or exception leaves the result null, and exceptions are printed rather than
 * rethrown.
 */
package com.calvavo;

import com.calvavo.model.PuzzleDemoteRequest;
import com.calvavo.model.PuzzleDemoteResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class PuzzleDemoteHelper {

    private static final Logger logger = Logger.getLogger(PuzzleDemoteHelper.class.getName());

    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private String endPoint = null;

    private int timeoutMs = 0;

    private PuzzleDemoteRequest req;

    public PuzzleDemoteHelper(String endPoint, PuzzleDemoteRequest req) {
        logger.fine("PuzzleDemoteHelper endPoint:" + endPoint);
        this.endPoint = endPoint;
        this.req = req;
        // The timeout is 200 seconds, expressed in milliseconds for
        // HttpUtils.createHttpConnection.
        timeoutMs = 200 * 1000;
    }

    public final PuzzleDemoteResponse demote() {
        PuzzleDemoteResponse resp = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(endPoint);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", kProtobufMediaType.toString());
            conn = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);

            // With a chunk length of 0, HttpURLConnection picks its default chunk size, so the
            // body needs no Content-Length.
            conn.setChunkedStreamingMode(0);
            OutputStream os = conn.getOutputStream();
            req.writeTo(os);

            // This call sends the request and blocks until the reply arrives or the timeout
            // passes.
            int statusCode = conn.getResponseCode();
            if (statusCode != HttpURLConnection.HTTP_OK) {
                String error = HttpUtils.dumpError(conn);
                logger.fine("error response: " + error.toString());
            } else {
                // The response body is parsed only on HTTP 200.
                resp = PuzzleDemoteResponse.parseFrom(conn.getInputStream());
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs whether the call succeeded, failed or threw.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return resp;
    }
}
