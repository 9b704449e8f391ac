/*
 * Sends a prepared LiveShowFinishRequest to a configured endpoint as a protobuf HTTP POST and
 * parses the reply into a LiveShowFinishResponse. The constructor stores the endpoint and request
 * and fixes a 200000 ms timeout, and finish() then opens the connection through HttpUtils, streams
 * the request body and decodes the reply only on HTTP 200. Every failure path, a non-200 status or
 * any exception, ends with finish() returning null, so callers must treat null as failure.
 */
package com.calvavo;

import com.calvavo.model.LiveShowFinishRequest;
import com.calvavo.model.LiveShowFinishResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class LiveshowFinishHelper {
    private final static Logger logger = Logger.getLogger(LiveshowFinishHelper.class.getName());
    private final static ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private String endPoint = null;
    private LiveShowFinishRequest req = null;
    private int timeoutMs=0;
    
    public LiveshowFinishHelper(String endpoint,LiveShowFinishRequest request) {
        logger.fine("LiveshowFinishHelper endPoint:" + endpoint + ", userId="+request.getUserId()+", groupId=req.getGroupId(), liveshowId="+request.getLiveShowId());       
        endPoint = endpoint;
        req =  request;
        timeoutMs = 200000;
    }
     
    /**
     * Each call builds a new connection from the same stored request, so it can be called again
     * after a null result.
     */
    public final LiveShowFinishResponse finish()
    {
        LiveShowFinishResponse liveResponse = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(endPoint);
            Map<String, String> headMap = new HashMap<String, String>();
            headMap.put("Content-Type", kProtobufMediaType.toString());
            connection = HttpUtils.createHttpConnection(url, "POST", headMap, true, timeoutMs);
            // A chunk length of 0 lets HttpURLConnection choose its default chunk size, so the
            // body is streamed without a known length.
            connection.setChunkedStreamingMode(0);
            OutputStream out = connection.getOutputStream();
            req.writeTo(out);

            // Reading the status code completes sending the request; a non-200 reply only logs the
            // error body and leaves liveResponse null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                final String s = HttpUtils.dumpError(connection);
                logger.fine("error response: " + s.toString());
            }
            else {
                liveResponse = LiveShowFinishResponse.parseFrom(connection.getInputStream());
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
       
        return liveResponse;
    }
    
}
