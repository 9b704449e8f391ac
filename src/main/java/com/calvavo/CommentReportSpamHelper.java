/*
 * Reports one comment as spam, under a numeric category, by POSTing a protobuf request and parsing
 * the reply. The constructor records the endpoint, comment id and category along with a 200000 ms
 * timeout, and reportSpam() sends a CommentReportSpamRequest holding the id and category. A
 * CommentReportSpamResponse is parsed only for HTTP 200; an error status is logged at fine level,
 * an exception is printed, and either case returns null.
 */
package com.calvavo;

import com.calvavo.model.CommentReportSpamRequest;
import com.calvavo.model.CommentReportSpamResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class CommentReportSpamHelper {
    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private static final Logger logger = Logger.getLogger(CommentReportSpamHelper.class.getName());

    private String endPoint = null;
    private String commentId = null;
    private int timeoutMs = 0;
    /**
     * Passed unchanged into the request; no range is checked here.
     */
    private int category;

    public CommentReportSpamHelper(String endPoint, String commentId, int category)
    {
        logger.fine("CommentReportSpamHelper endPoint: " + endPoint + " commentId " + commentId);

        this.endPoint = endPoint;
        this.commentId = commentId;
        this.category = category;

        // 200 seconds, handed to HttpUtils.createHttpConnection for the connection.
        this.timeoutMs = 200000;
    }

    /**
     * Blocking call that opens a fresh connection each time and returns null whenever the status
     * is not 200 or anything throws.
     */
    public final CommentReportSpamResponse reportSpam() {
        CommentReportSpamResponse response = null;

        HttpURLConnection connection = null;
        try {
            URL url = new URL(this.endPoint);
            Map<String, String> requestProperties = new HashMap<String, String>();
            requestProperties.put("Content-Type", kProtobufMediaType.toString());

            connection = HttpUtils.createHttpConnection(url, "POST", requestProperties, true, this.timeoutMs);
            // Chunked mode with length 0 uses the default chunk size and avoids buffering the
            // whole body to compute its length.
            connection.setChunkedStreamingMode(0);

            CommentReportSpamRequest.Builder requestBuilder = CommentReportSpamRequest.newBuilder();
            requestBuilder.setCommentId(this.commentId);
            requestBuilder.setCategory(category);

            OutputStream out = connection.getOutputStream();
            CommentReportSpamRequest post = requestBuilder.build();
            post.writeTo(out);

            // Reading the status code finishes sending the body and waits for the reply.
            int respCode = connection.getResponseCode();
            if (respCode != HttpURLConnection.HTTP_OK) {
                String error = HttpUtils.dumpError(connection);
                logger.fine("error response: " + error);
            } else {
                InputStream in = connection.getInputStream();
                response = CommentReportSpamResponse.parseFrom(in);

                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                // Runs whether the call succeeded, failed or threw, so the connection is always
                // released.
                connection.disconnect();
            }
        }

        return response;
    }
}
