/*
 * Posts a CreateLotteryGroupRequest to the endpoint as a protobuf body and parses a
 * CreateLotteryGroupResponse from a 200 reply. create() returns null for any other status, after
 * logging the error body, and also when any step throws.
 */
package com.calvavo;

import com.calvavo.model.CreateLotteryGroupRequest;
import com.calvavo.model.CreateLotteryGroupResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class LotteryGroupCreateHelper {
    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private static final Logger logger = Logger.getLogger(LotteryGroupCreateHelper.class.getName());
    private String endPoint = null;
    private int timeoutMs = 0;
    private CreateLotteryGroupRequest req;

    public LotteryGroupCreateHelper(String endpoint, CreateLotteryGroupRequest req) {
        logger.fine("LotteryGroupCreateHelper endPoint:" + endpoint
        + ", userId=" + req.getUserId() + ", liveshowId=" + req.getLotteryId());
        this.endPoint  = endpoint;
        this.req       = req;
        // 200000 ms, or 200 seconds, handed to HttpUtils.createHttpConnection.
        this.timeoutMs = 200000;
    }

    public final CreateLotteryGroupResponse create() {
        CreateLotteryGroupResponse resp = null;

        HttpURLConnection conn = null;
        try {
            URL url = new URL(endPoint);
            Map<String, String> prop = new HashMap<String, String>();
            prop.put("Content-Type", kProtobufMediaType.toString());

            conn = HttpUtils.createHttpConnection(url, "POST", prop, true, timeoutMs);
            // A chunk length of 0 lets HttpURLConnection pick its default chunk size, so the body
            // is streamed without a known length.
            conn.setChunkedStreamingMode(0);

            OutputStream outs = conn.getOutputStream();

            req.writeTo(outs);

            // Reading the status completes the streamed request and waits for the reply.
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                String error = HttpUtils.dumpError(conn);
                logger.fine("error response: " + error.toString());
            }
            else {
                CreateLotteryGroupResponse ret = CreateLotteryGroupResponse.parseFrom(conn.getInputStream());
                // The finally block disconnects again on every path, including this one.
                conn.disconnect();

                resp = ret;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return resp;
    }
}
