/*
 * Posts a stored LiveShowLikeRequest to an endpoint as a protobuf body and decodes the
 * LiveShowLikeResponse it returns. The constructor logs the user and live show ids, keeps the
 * endpoint and request, and sets a 200000 ms timeout that is handed to HttpUtils. like() returns
 * the parsed response only when the server answers HTTP 200; a different status or any exception
 * yields null.
 */
package com.calvavo;

import com.calvavo.model.LiveShowLikeRequest;
import com.calvavo.model.LiveShowLikeResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class LiveshowLikeHelper {
    private final static Logger logger = Logger.getLogger(LiveshowLikeHelper.class.getName());
    private final static ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private String endPoint = null;
    private int timeoutMs=0;
    private LiveShowLikeRequest req = null;
    
    public LiveshowLikeHelper(String endpoint,LiveShowLikeRequest request) {
        logger.fine("LiveshowLikeHelper endPoint:" + endpoint + ", userId="+request.getUserId()+", liveshowId="+request.getLiveShowId());       
        endPoint = endpoint;
        req =  request;
        timeoutMs = 200000;
    }
     
    public final LiveShowLikeResponse like()
    {
        LiveShowLikeResponse liveResponse = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(endPoint);
            Map<String, String> headMap = new HashMap<>();
            headMap.put("Content-Type", kProtobufMediaType.toString());
            connection = HttpUtils.createHttpConnection(url, "POST", headMap, true, timeoutMs);
            // A chunk length of 0 selects the default chunk size, so the protobuf goes out with
            // chunked transfer encoding rather than a fixed length.
            connection.setChunkedStreamingMode(0);
            OutputStream out = connection.getOutputStream();
            req.writeTo(out);

            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                final String s = HttpUtils.dumpError(connection);
                logger.fine("error response: " + s.toString());
            }
            else {
                // parseFrom consumes the whole response stream; the finally block then releases
                // the connection whether or not parsing succeeded.
                liveResponse = LiveShowLikeResponse.parseFrom(connection.getInputStream());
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
