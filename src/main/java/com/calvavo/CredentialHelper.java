/*
 * Fetches a credential from a server by POSTing a protobuf CredentialGetRequest and parsing the
 * body of an HTTP 200 reply into a CredentialGetResponse. get opens a fresh connection for each
 * attempt. It retries only when an attempt ends in EOFException before the 200-second deadline. A
 * non-200 reply or any other exception ends the loop and returns null.
 */
package com.calvavo;

import com.calvavo.model.CredentialGetRequest;
import com.calvavo.model.CredentialGetResponse;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class CredentialHelper {

    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private static final Logger logger = Logger.getLogger(CredentialHelper.class.getName());
    
    private String endPoint = null;
    private int timeoutMs = 0;
    
    private CredentialGetRequest request = null;

    // 向服务器申请证书
    public CredentialHelper(final String endPoint, final CredentialGetRequest request) {
         this.endPoint = endPoint;
         // 200 * 1000 ms = 200 seconds, used both as the retry window and as the connection
         // timeout passed to HttpUtils.createHttpConnection.
         this.timeoutMs = 200 * 1000;
         this.request = request;
    }
   
    public final CredentialGetResponse get() {
        CredentialGetResponse result = null;
        
        /* retry while the connection ends early and less than timeoutMs has passed */
        
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        while (true) {
            HttpURLConnection connection = null;
            try {
            	URL url = new URL(endPoint);
            	Map<String,String> requestHeaderMap = new HashMap<String, String>();
    			requestHeaderMap.put("Content-Type", kProtobufMediaType.toString());
    			
    			connection = HttpUtils.createHttpConnection(url, "POST", 
    					requestHeaderMap, true, timeoutMs);
    			// A chunk length of 0 selects the default chunk size, so the serialized request is
    			// streamed without a preset Content-Length.
    			connection.setChunkedStreamingMode(0);

                OutputStream outStream = connection.getOutputStream();
                // process request
                request.writeTo(outStream);

                // wait for response
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    result = CredentialGetResponse.parseFrom(inputStream);
                    connection.disconnect();
                } else {
                	String errorText = HttpUtils.dumpError(connection);
                    logger.fine("error response: " + errorText);
                }
                // The loop ends after one completed exchange whatever the status code, so only
                // EOFException leads to another attempt.
                break;
            } catch (EOFException e) {
                e.printStackTrace();
                if (System.currentTimeMillis() >= deadline) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            } finally {
                // This runs after every attempt, so each retry starts with a new connection.
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        
        return result;
    }
}
