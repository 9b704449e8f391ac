/*
 * Withdraws a like from one comment by POSTing a protobuf CommentUnlikeRequest to a given endpoint
 * and parsing the reply. The constructor keeps the endpoint and comment id with a 200000 ms
 * timeout, and unlike() sends the id in chunked mode and parses a CommentUnlikeResponse only when
 * the status is HTTP 200. A non-200 status is logged at fine level and an exception is printed;
 * both make unlike() return null.
 */
package com.calvavo;

import com.calvavo.model.CommentUnlikeRequest;
import com.calvavo.model.CommentUnlikeResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class CommentUnlikeHelper {
    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private static final Logger logger = Logger.getLogger(CommentUnlikeHelper.class.getName());

    private String endPoint = null;
    private String commentId = null;
    private int timeoutMs = 0;

    public CommentUnlikeHelper(String endPoint, String commentId)
    {
        logger.fine("CommentUnlikeHelper endPoint: " + endPoint + " commentId " + commentId);

        this.endPoint = endPoint;
        this.commentId = commentId;

        // 200000 ms, that is 200 seconds, used as the timeout for the connection.
        this.timeoutMs = 200000;
    }

    /**
     * Blocks the calling thread for the whole exchange; callers tell failure from success by a
     * null result.
     */
    public final CommentUnlikeResponse unlike() {
        CommentUnlikeResponse response = null;

        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.endPoint);
            Map<String, String> requestProperties = new HashMap<String, String>();
            requestProperties.put("Content-Type", kProtobufMediaType.toString());

            connection = HttpUtils.createHttpConnection(url, "POST", requestProperties, true, this.timeoutMs);
            // Length 0 means the default chunk size, so no Content-Length is sent with the body.
            connection.setChunkedStreamingMode(0);

            CommentUnlikeRequest.Builder requestBuilder = CommentUnlikeRequest.newBuilder();
            requestBuilder.setCommentId(this.commentId);

            OutputStream out = connection.getOutputStream();
            CommentUnlikeRequest post = requestBuilder.build();
            post.writeTo(out);

            // This call sends the request and waits for the status line before branching.
            int respCode = connection.getResponseCode();
            if (respCode != HttpURLConnection.HTTP_OK) {
                String error = HttpUtils.dumpError(connection);
                logger.fine("error response: " + error);
            } else {
                InputStream in = connection.getInputStream();
                response = CommentUnlikeResponse.parseFrom(in);

                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Disconnects on every exit path, including after an exception.
                connection.disconnect();
            }
        }

        return response;
    }
}
