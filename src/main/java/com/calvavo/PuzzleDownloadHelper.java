/*
 * Builds a protobuf puzzle download request from the values given to the constructor, POSTs it to
 * the endpoint, and parses the body of a 200 reply into a PuzzleDownloadResponse. Download is the
 * only entry point, and each call opens its own connection from the stored endpoint string. The
 * same timeoutMs value serves two purposes: it is passed to HttpUtils when the connection is
 * created, and it sets the wall-clock limit for retries after an EOFException.
 */
package com.calvavo;

import com.calvavo.model.Language;
import com.calvavo.model.Location;
import com.calvavo.model.PuzzleDownloadRequest;
import com.calvavo.model.PuzzleDownloadResponse;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class PuzzleDownloadHelper {
	/**
	 * Content type sent with every request, so the server reads the body as a protobuf message
	 * rather than form or JSON data.
	 */
	private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
	
	private static final Logger logger = Logger.getLogger(PuzzleDownloadHelper.class.getName());
    private String endPoint = null;
    
    private Language language = null;
    private Location center;
    private int downloadNumber = 0;
    private String userId;
    /**
     * Ids are copied into the request only when this list is non-null and non-empty; the
     * constructor sets it to null.
     */
    private List<String> excludePuzzleId = null;

    private int timeoutMs = 0;
    
    public PuzzleDownloadHelper(String endPoint, Language language, int number, Location center, String user_id,int timeoutMs) {
    	logger.fine("PuzzleDownloadHelper endPoint: " + endPoint + " language " + language);
        this.endPoint = endPoint;
        
        this.language = language;
        this.downloadNumber = number;
        this.excludePuzzleId = null;
        this.timeoutMs = timeoutMs;
        this.center = center;
        this.userId = user_id;
    }
    
    /**
     * Returns null on a non-200 status or on any exception other than EOFException. An
     * EOFException repeats the whole request on a new connection, while less than timeoutMs has
     * passed since the first attempt.
     */
    public final PuzzleDownloadResponse Download() {
    	PuzzleDownloadResponse downloadResponse = null;
    	
    	// The deadline is fixed once before the first attempt, so retries share one budget. For
    	// example, with timeoutMs = 5000, no new attempt starts once 5 s have passed since this
    	// line.
    	long deadline = System.currentTimeMillis() + this.timeoutMs;
    	// retries only when the stream ends unexpectedly
    	for(boolean timeout = true; timeout;) {
	        HttpURLConnection connection = null;
	        try {
	            URL endPointUrl = new URL(endPoint);
	            Map<String,String> headers = new HashMap<String,String>();
	            headers.put("Content-Type", kProtobufMediaType.toString());
	            connection = HttpUtils.createHttpConnection(endPointUrl, "POST", headers, true ,timeoutMs);
	            // Argument 0 selects the default chunk size, so the body can be streamed without
	            // setting a content length beforehand.
	            connection.setChunkedStreamingMode(0);
	            PuzzleDownloadRequest.Builder request = PuzzleDownloadRequest.newBuilder();

    			request.setLanguage(language);
    			request.setDownloadNumber(downloadNumber);
    			request.setCenterPoint(center);
                request.setUserId(userId);
    			
    			if (excludePuzzleId != null && excludePuzzleId.size() > 0) {
    				for(String item : excludePuzzleId) {
    					request.addExcludePuzzleId(item);
    				}
    			}
	                
	            OutputStream connectionOutputStream = connection.getOutputStream();
	            request.build().writeTo(connectionOutputStream);

	            // Reading the status code here completes the write of the request and waits for
	            // the server's reply.
	            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
	            	String responseErrorString = HttpUtils.dumpError(connection);
                    logger.fine("error response: " + responseErrorString);
                    break;
	            } else {
                    InputStream inputStream = connection.getInputStream();
                    downloadResponse = PuzzleDownloadResponse.parseFrom(inputStream);
                    connection.disconnect();
                    break;
	            }
	        } catch (EOFException e) {
	            e.printStackTrace();
	            if (System.currentTimeMillis() >= deadline) {
	                break;
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	            break;
	        } finally {
	            if (connection != null) {
	                connection.disconnect();
	            }
	        }
    	}	
        return downloadResponse;
    }
  
}
