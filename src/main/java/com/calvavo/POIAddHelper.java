/*
 * Sends one PuzzlePoiAddRequest as a protobuf body in an HTTP POST to the endpoint and parses the
 * reply into a PuzzlePoiAddResponse. The connection comes from HttpUtils.createHttpConnection with
 * a Content-Type header and a timeout of 200000 ms. create() returns null on a non-200 status,
 * after HttpUtils.dumpError, and also on any exception. The finally block disconnects the
 * connection in every case.
 */
package com.calvavo;

import com.calvavo.model.PuzzlePoiAddRequest;
import com.calvavo.model.PuzzlePoiAddResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class POIAddHelper {
    private static final Logger logger = Logger.getLogger(POIAddHelper.class.getName());
    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private String endPoint = null;
    private PuzzlePoiAddRequest req = null;
    private int timeoutMs = 0;
    
    public POIAddHelper(final String endPoint, PuzzlePoiAddRequest req) {
        this.endPoint = endPoint;
        this.req = req;
        this.timeoutMs = 200000;
    }

    public final PuzzlePoiAddResponse create() {
        HttpURLConnection httpCon = null;
        try {
            final URL url = new URL(endPoint);
            Map<String, String> map = new HashMap<String, String>();
            map.put("Content-Type", kProtobufMediaType.toString());
            httpCon = HttpUtils.createHttpConnection(url, "POST", map, true, timeoutMs);
            
            // A chunk length of 0 selects the default chunk size, so the body is streamed instead
            // of buffered to compute a Content-Length.
            httpCon.setChunkedStreamingMode(0);
            // The try-with-resources block closes the request stream before getResponseCode, which
            // sends the request and waits for the reply.
            try (final OutputStream out = httpCon.getOutputStream()) {
                req.writeTo(out);
            }

            final int responseCode = httpCon.getResponseCode();
            final PuzzlePoiAddResponse pbPOIAddResponse;
            if(responseCode != HttpURLConnection.HTTP_OK) {
                HttpUtils.dumpError(httpCon);
                pbPOIAddResponse = null;
            } else {
                pbPOIAddResponse = PuzzlePoiAddResponse.parseFrom(httpCon.getInputStream());
                httpCon.disconnect();
            }
            return  pbPOIAddResponse;
        }catch (final Exception e){
            e.printStackTrace();
            return null;
        } finally {
            if (httpCon != null) {
                httpCon.disconnect();
            }
        }
    }
    
}
