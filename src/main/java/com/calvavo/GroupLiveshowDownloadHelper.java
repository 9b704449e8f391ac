/*
 * Fetches one page of a group's live shows from a server. The constructor stores the query and the
 * endpoint, and Download builds a protobuf LiveShowListGroupRequest, POSTs it with chunked
 * streaming and parses a LiveShowListGroupResponse from an HTTP 200 reply. Download loops only to
 * retry after an EOFException, and stops once a deadline equal to the 200-second connection
 * timeout has passed. A non-200 status or any other exception ends the loop with null. Download
 * changes none of the stored fields, so it can be called again with the same query.
 */
package com.calvavo;

import com.calvavo.model.LiveShowListGroupRequest;
import com.calvavo.model.LiveShowListGroupResponse;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class GroupLiveshowDownloadHelper {
    private static final Logger logger = Logger.getLogger(GroupLiveshowDownloadHelper.class.getName());

    private String userId;
    private String groupId;
    private String startLiveshowId;
    private long startLiveshowStartTime;
    private int pageSize;
    boolean scanForward;
    private String endPoint = null;
    private int timeoutMs = 0;

    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    public GroupLiveshowDownloadHelper(String endPoint, String userId, String groupId, String startLiveshowId,
            long startLiveshowStartTime, boolean scanForward, int pageSize) {
        logger.fine("GroupLiveshowDownloadHelper endPoint: "+endPoint
                +",params userid="+userId
                +",groupId="+groupId
                +",startLiveshowId="+startLiveshowId
                +",startLiveshowStartTime="+startLiveshowStartTime
                +",scanForward="+scanForward
                +",page size="+pageSize);
        this.endPoint = endPoint;
        // 200 * 1000 = 200000 ms, used both as the per-connection timeout handed to HttpUtils and
        // as the total retry budget in Download.
        this.timeoutMs = 200 * 1000;
        this.userId = userId;
        this.groupId = groupId;
        this.startLiveshowId = startLiveshowId;
        this.startLiveshowStartTime = startLiveshowStartTime;
        this.scanForward = scanForward;
        this.pageSize = pageSize;
    }

    public final LiveShowListGroupResponse Download() {
        LiveShowListGroupResponse response = null;
        // The deadline is computed once, before the loop, so all retries share one budget: started
        // at time t, an EOFException at or after t + 200000 ends the loop instead of retrying.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        while (true) {
            HttpURLConnection urlConnection = null;
            try {
                // Use stream that supports chunked encoding.
                URL url = new URL(this.endPoint);
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", kProtobufMediaType.toString());

                urlConnection = HttpUtils.createHttpConnection(url,
                        "POST", headers,
                        /* doOutput= */
                        true, this.timeoutMs);
                // A chunk length of 0 or less makes HttpURLConnection use its default chunk size,
                // and the body is sent without a Content-Length.
                urlConnection.setChunkedStreamingMode(0);

                OutputStream outstream;
                LiveShowListGroupRequest.Builder request = LiveShowListGroupRequest.newBuilder();
                {
                    String value = this.userId;
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    // Each setter also sets the field's presence bit in the builder:
                    // bits 0x1, 0x2 and 0x4 go with userId, groupId and
                    // startLiveShowId here.
                    request.setUserId(value);
                    value = this.groupId;
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    request.setGroupId(value);
                    // An empty start id means the first page, so neither the start id nor its
                    // begin time is set. A null startLiveshowId throws here, is caught by the
                    // general handler, and Download returns null.
                    if (!this.startLiveshowId.equals("")) {
                        value = this.startLiveshowId;
                        if (value == null) {
                            throw new NullPointerException();
                        }
                        request.setStartLiveShowId(value);
                        // The begin time is only sent together with the start id it belongs to.
                        request.setStartLiveShowBeginTime(this.startLiveshowStartTime);
                    } 
                    request.setScanForward(this.scanForward);

                    request.setPageSize(this.pageSize);
                }
                outstream = urlConnection.getOutputStream();
                request.build().writeTo(outstream);

                // Reading the status code completes the exchange, so the request body must already
                // be fully written to the output stream.
                int code = urlConnection.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    String error = HttpUtils.dumpError(urlConnection);
                    logger.fine("error response: "+error);
                    // A non-200 status is not retried and leaves response null.
                    break;
                } else {
                    InputStream replyStream = urlConnection.getInputStream();
                    LiveShowListGroupResponse result;
                    result = LiveShowListGroupResponse.parseFrom(replyStream);
                    // The finally block disconnects again, which covers the paths that leave
                    // through break or an exception.
                    urlConnection.disconnect();
                    response = result;
                    break;
                }
            } catch (EOFException e) {
                // retry
                e.printStackTrace();
                // Only an EOFException loops, and each new pass opens a fresh connection and
                // rebuilds the request. Without an EOFException there is exactly one attempt.
                if (System.currentTimeMillis() >= deadline) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any other failure, including the NullPointerExceptions thrown above for a null
                // userId or groupId, ends the loop with response still null.
                break;
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        return response;
    }
}
