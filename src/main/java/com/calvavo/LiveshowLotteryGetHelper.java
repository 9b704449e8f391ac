/*
 * Requests the lottery list for one user and live show by posting a freshly built
 * ListLiveShowLotteryRequest as protobuf and parsing a ListLiveShowLotteryResponse. get() loops,
 * and an EOFException restarts the whole request until a deadline of call time plus timeoutMs has
 * passed. Any other exception, a non-200 status or a successful parse ends the loop after that
 * attempt. The result is null unless some attempt got HTTP 200 and parsed.
 */
package com.calvavo;

import com.calvavo.model.ListLiveShowLotteryRequest;
import com.calvavo.model.ListLiveShowLotteryResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class LiveshowLotteryGetHelper {
    private final static Logger logger = Logger.getLogger(LiveshowLotteryGetHelper.class.getName());
    private final static ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private String endPoint = null;
    private String userId = null;
    private String liveshowId=null;
    private int timeoutMs=0;
    
    public LiveshowLotteryGetHelper(String endpoint,String userId,String liveshowId) {
        logger.fine("LiveshowLotteryGetHelper endPoint: " + endpoint);       
        endPoint = endpoint;
        timeoutMs = 200000;
        this.liveshowId = liveshowId;
        this.userId=userId;
    }

    public final ListLiveShowLotteryResponse get()
    {
        ListLiveShowLotteryResponse liveResponse = null;
        HttpURLConnection connection = null;
        // The deadline is fixed once per call, so with the 200000 ms timeout, retries after an
        // early end of stream only start within about 200 seconds of the call.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        // retry the request when the response stream ends early
        for(;;) {
            try {
                URL url = new URL(endPoint);
                Map<String, String> headMap = new HashMap<String, String>();
                headMap.put("Content-Type", kProtobufMediaType.toString());
                connection = HttpUtils.createHttpConnection(url, "POST", headMap, true, timeoutMs);
                connection.setChunkedStreamingMode(0);
                // The request is rebuilt on each attempt from the stored ids, so every retry sends
                // the same content.
                ListLiveShowLotteryRequest.Builder reqBuilder = ListLiveShowLotteryRequest.newBuilder();
                reqBuilder.setUserId(userId);
                reqBuilder.setLiveShowId(liveshowId);
                OutputStream out = connection.getOutputStream();
                ListLiveShowLotteryRequest req = reqBuilder.build();
                req.writeTo(out);

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    final String s = HttpUtils.dumpError(connection);
                    logger.fine("error response: " + s);
                } else {
                    liveResponse = ListLiveShowLotteryResponse.parseFrom(connection.getInputStream());
                    connection.disconnect();
                }
            } catch (EOFException e) {
                e.printStackTrace();
                // The deadline is checked only after a failed attempt, so at least one attempt
                // always runs, and a retry started just before the deadline may finish after it.
                if (System.currentTimeMillis() >= deadline) {
                    break;
                }
                continue;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Also runs on continue, so each attempt's connection is closed before the next
                // one opens.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // Reached after a normal attempt or a non-EOF exception, neither of which is retried.
            break;
        }
        return liveResponse;
    }
    
}
