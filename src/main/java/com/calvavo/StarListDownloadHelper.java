/*
 * Fetches one page of a user's star list by POSTing a protobuf UserListStarRequest and parsing a
 * UserListStarResponse. The constructor only stores the paging parameters. Download() builds the
 * connection and the request again on each attempt. It returns null on a non-200 status or any
 * failure other than an EOFException, which it retries until the timeout has passed.
 */
package com.calvavo;

import com.calvavo.model.UserListStarRequest;
import com.calvavo.model.UserListStarResponse;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class StarListDownloadHelper {

    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private static final Logger logger = Logger.getLogger(StarListDownloadHelper.class.getName());
    private String endPoint = null;
    private int timeoutMs = 0;

    private String userId;
    private String startUserId;
    boolean scanForward;
    private int pageSize;
    private long startRank;

    public StarListDownloadHelper(String endPoint, String userId, String startUserId, long startRank, int pageSize, boolean scanForward, int timeoutMs) {
        logger.fine("UserPuzzleDownloadHelper endPoint: " + endPoint + ",params userid=" + userId + ",startUserId=" + startUserId + ",startRank" + startRank + ",scanForward=" + scanForward);
        this.endPoint = endPoint;
        this.timeoutMs = timeoutMs;
        this.startUserId = startUserId;
        this.pageSize = pageSize;
        this.userId = userId;
        this.scanForward = scanForward;
        this.startRank = startRank;
    }

    public final UserListStarResponse Download() {
        // The same timeout bounds both each connection and the whole retry loop; with a timeout of
        // 0 the deadline is already reached, so the first EOFException ends the loop.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        // EOFException 时重试
        while (true) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(this.endPoint);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", kProtobufMediaType.toString());
                conn = HttpUtils.createHttpConnection(url, "POST",
                        headers, true, this.timeoutMs);
                // A chunk length of 0 selects the default chunk size, so the body is streamed
                // without a known length.
                conn.setChunkedStreamingMode(0);

                // write request
                UserListStarRequest.Builder builder = UserListStarRequest.newBuilder();
                String uid = this.userId;
                // A null userId throws here, and the generic catch below turns that into a null
                // result.
                if (uid == null) {
                    throw new NullPointerException();
                }
                builder.setUserId(uid);
                // A non-empty startUserId continues from that user and rank, while an empty one
                // requests the first page; a null startUserId throws at the equals call and ends
                // as a null result.
                if (!this.startUserId.equals("")) {
                    String startUid = this.startUserId;
                    if (startUid == null) {
                        throw new NullPointerException();
                    }

                    builder.setStartUserId(startUid);
                    builder.setStartStarRank(this.startRank);
                }
                builder.setPageSize(this.pageSize);
                builder.setScanForward(this.scanForward);

                OutputStream output = conn.getOutputStream();
                UserListStarRequest request = builder.build();
                request.writeTo(output);

                String respDump = "error response: ";
                int rc = conn.getResponseCode();
                // Any status other than 200 is logged with the error body and returned as null
                // without a retry.
                if (rc != 200) {
                    respDump += HttpUtils.dumpError(conn);
                    logger.fine(respDump);
                    return null;
                }

                InputStream in = conn.getInputStream();
                UserListStarResponse resp = UserListStarResponse.parseFrom(in);
                conn.disconnect();
                return resp;
            } catch (EOFException e) {
                e.printStackTrace();
                if (System.currentTimeMillis() >= deadline) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } finally {
                // Runs on every path, including the retry path, so each attempt's connection is
                // closed before the next one opens.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
        return null;
    }
}
