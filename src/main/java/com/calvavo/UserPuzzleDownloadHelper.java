/*
 * Requests one page of a user's puzzles. Download() builds a ListUserPuzzleRequest from the
 * constructor values, posts it as a raw protobuf body and parses a ListUserPuzzleResponse from an
 * HTTP 200 reply. An EOFException repeats the whole exchange on a new connection until the
 * deadline taken before the first attempt. Other exceptions and non-200 statuses yield null. All
 * parameters are fixed at construction, so repeated Download() calls send the same request.
 */
package com.calvavo;

import com.calvavo.model.ListUserPuzzleRequest;
import com.calvavo.model.ListUserPuzzleResponse;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class UserPuzzleDownloadHelper {

    private final static ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private final static Logger logger = Logger.getLogger(UserPuzzleDownloadHelper.class.getName());


    private String endPoint = null;
    private String userId;
    private String startPuzzleId;
    private int pageSize;
    boolean scanForward;
    /**
     * Used both as the connection timeout and as the retry budget. With 0 the deadline equals the
     * start time, so the first EOFException ends the loop with null.
     */
    private int timeoutMs = 0;
    private long startPuzzleTime;






	public UserPuzzleDownloadHelper(String endPoint, String userId,String startPuzzleId,long startPuzzleTime ,int pageSize ,boolean  scanForward ,int timeoutMs) {
        logger.fine("UserPuzzleDownloadHelper endPoint: " + endPoint + ",params userid=" + userId + ",startPuzzleId=" + startPuzzleId + ",startPuzzleTime" + startPuzzleTime + ",scanForward="+scanForward);
		
        this.endPoint = endPoint;
        this.timeoutMs = timeoutMs;  
        this.startPuzzleId=startPuzzleId;
        this.pageSize=pageSize;
        this.userId=userId;
        this.scanForward=scanForward;
        this.startPuzzleTime=startPuzzleTime;
	}
	
	public final ListUserPuzzleResponse Download() {

		ListUserPuzzleResponse protoBuf = null;
		long deadline = System.currentTimeMillis() + this.timeoutMs;
		retry:
		while (true) {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(endPoint);
				Map<String, String> headers = new HashMap<String, String>();
				// The body is a bare protobuf rather than multipart, so the Content-Type header is
				// set by hand.
				headers.put("Content-Type", kProtobufMediaType.toString());

				conn = HttpUtils.createHttpConnection(url, "POST", headers, true, this.timeoutMs);
				conn.setChunkedStreamingMode(0);
				ListUserPuzzleRequest.Builder builder =ListUserPuzzleRequest.newBuilder();
				
				{                                                                                           
					String value = this.userId;                                                    	
					if (value == null) {                                                                    
						throw new NullPointerException();                                                   
					}
					builder.setUserId(value);
				}
				
				// An empty startPuzzleId leaves both the start id and the start time out of the
				// request. A null startPuzzleId makes equals throw NullPointerException, which the
				// generic catch turns into a null result.
				if(!this.startPuzzleId.equals(""))
				{
					String value = this.startPuzzleId;
					if (value == null) {
						throw new NullPointerException();
					}
					builder.setStartPuzzleId(value);
					
					builder.setStartPuzzleCreateTime(this.startPuzzleTime);
				}
			
				
				// Page size and scan direction are sent on every request, whether or not a start
				// point is given.
				builder.setPageSize(this.pageSize);
				
				builder.setScanForward(this.scanForward);

				
				OutputStream out = conn.getOutputStream();
				builder.build().writeTo(out);
				// The request body is complete once the output is closed. getResponseCode() then
				// waits for the server's answer.
				out.close();

				int statusCode = conn.getResponseCode();
				if (statusCode == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					protoBuf = ListUserPuzzleResponse.parseFrom(is);
					is.close();
					conn.disconnect();
				} else {
					String error = HttpUtils.dumpError(conn);
					logger.fine("error response: " + error);
				}

				return protoBuf;
				
			} catch (EOFException ee) {
				ee.printStackTrace();
				if (System.currentTimeMillis() >= deadline) {
					return protoBuf;
				}
				continue retry;
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Runs after every attempt, including ones followed by a retry, so each loop pass
				// opens and releases its own connection.
				if (conn != null) {
					conn.disconnect();
				}
			}

			return protoBuf;

		}
	}

}
