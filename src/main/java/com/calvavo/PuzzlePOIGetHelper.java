/*
 * Fetches a POI's puzzle data from the server. It POSTs a protobuf request carrying the user and
 * POI ids to a fixed endpoint and parses the protobuf reply. get opens a new connection on each
 * attempt. It retries only when the exchange ends with an EOFException and the deadline has not
 * passed. A non-OK status or any other exception gives null.
 */
package com.calvavo;

import com.calvavo.model.PuzzlePoiGetRequest;
import com.calvavo.model.PuzzlePoiGetResponse;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class PuzzlePOIGetHelper {
	
	private static final Logger logger = Logger.getLogger(PuzzlePOIGetHelper.class.getName());
    
    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private String endPoint = null;
    
    private String userId;
    
    private String poiId;
    
    private int timeoutMs = 0;

    public PuzzlePOIGetHelper(String endPoint, String userId, String poiId) {
    	logger.fine("PuzzlePOIGetHelper endPoint: " + endPoint);
        this.endPoint = endPoint;
        this.userId = userId;
        this.poiId = poiId;
        // 200000 ms is passed to the connection as its timeout and also sets the overall retry
        // deadline in get.
        timeoutMs = 200000;
    }

    public final PuzzlePoiGetResponse get() {
    	PuzzlePoiGetResponse getResponse = null; 
    	
    	// The deadline is set once before the loop, so all retries share one time budget instead
    	// of each getting a full timeout.
    	long deadline = System.currentTimeMillis() + this.timeoutMs;
    	// Retried while the connection ends early and less than timeoutMs has passed.
    	while (true) {
	    	HttpURLConnection conn = null;
	        // Send post message.
			try {
	            URL url = new URL(endPoint);
	            Map<String, String> requestHeaders = new HashMap<String, String>();
	            requestHeaders.put("Content-Type", kProtobufMediaType.toString());
	            
	            conn =
	                    HttpUtils.createHttpConnection(url, "POST", requestHeaders, true, timeoutMs);
	    		
	            // Chunk length 0 asks for the default chunk size, so the body streams without a
	            // known Content-Length.
	            conn.setChunkedStreamingMode(0);
	            OutputStream out = conn.getOutputStream();
	        
	            PuzzlePoiGetRequest.Builder builder = PuzzlePoiGetRequest.newBuilder();
	            builder.setUserId(userId);
	            builder.setPoiId(poiId);
	            
	    		PuzzlePoiGetRequest request =builder.build();
	    		request.writeTo(out);
	    		out.close();
	    		// On a non-200 status the error body is only logged at fine level, and getResponse
	    		// stays null.
	    		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
	                String error = HttpUtils.dumpError(conn);
	                logger.fine("error response: " + error);
	            } else {
	        		InputStream in = conn.getInputStream();
	        		getResponse = PuzzlePoiGetResponse.parseFrom(in);
	        		in.close();
	        		conn.disconnect();
	            }
			} catch(EOFException ex) {
				ex.printStackTrace();
				// getResponse is assigned only after a full parse, so a timed-out retry run
				// returns null.
				if (System.currentTimeMillis() >= deadline) {
					return getResponse;
				}
				continue;
	    	} catch(Exception e) {
				e.printStackTrace();
	    	} finally {
	    		if (conn != null) {
	    			conn.disconnect();
	    		}
	    	}
			// A pass that does not end in an EOFException leaves the loop here. Only the continue
			// above starts another attempt.
			return getResponse;
    	}
    }
}
