/*
 * Sends one live-show ranking request to a server as a protobuf POST body and parses the protobuf
 * reply. The constructor stores the endpoint and request and fixes the timeout. ranking() opens
 * the connection through HttpUtils and streams the request. It returns the parsed response, or
 * null when the status isn't 200 or any step throws.
 */
package com.calvavo;

import com.calvavo.model.LiveShowRankingRequest;
import com.calvavo.model.LiveShowRankingResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class LiveshowRankingHelper{
    private static final Logger logger = Logger.getLogger(LiveshowRankingHelper.class.getName());

    private static final ContentType kProtobufMediaType =
            ContentType.create("application/x-protobuf");

    private String endPoint = null;
    private LiveShowRankingRequest req;
    private int timeoutMs = 0;

    public LiveshowRankingHelper(String endPoint, LiveShowRankingRequest req) {
        logger.fine("LiveshowRankingHelper endPoint:"+endPoint+", userId="+req.getUserId()
                +", groupId=req.getGroupId(), liveshowId="+req.getLiveShowId()+", rank="+req.getRank());
        this.endPoint = endPoint;
        this.req = req;
        // 200 * 1000 = 200000, passed unchanged to HttpUtils.createHttpConnection as its timeout
        // argument.
        this.timeoutMs = 200 * 1000;
    }

    public final LiveShowRankingResponse ranking() {
        LiveShowRankingResponse rsp = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(endPoint);

            Map<String, String> attachedHeaders = new HashMap<String, String>();
            attachedHeaders.put("Content-Type", kProtobufMediaType.toString());

            conn = HttpUtils.createHttpConnection(url, "POST", attachedHeaders, true, timeoutMs);
            // A chunk length of 0 selects the default chunk size, so the body is streamed without
            // knowing its length first.
            conn.setChunkedStreamingMode(0);
            OutputStream out = conn.getOutputStream();
            try {
                // Serializes the protobuf request straight into the connection; closing in finally
                // ends the body even if writing throws.
                this.req.writeTo(out);
            } finally {
                out.close();
            }

            int ret = conn.getResponseCode();
            // A non-200 status leaves rsp null, so callers get null both for server errors and for
            // exceptions.
            if (ret != HttpURLConnection.HTTP_OK) {
                String err = HttpUtils.dumpError(conn);
                logger.fine("error response: " + err.toString());
            } else {
                InputStream in = conn.getInputStream();
                try {
                    rsp = LiveShowRankingResponse.parseFrom(in);
                } finally {
                    in.close();
                }
                conn.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including the early null return from the catch.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return rsp;
    }
}
