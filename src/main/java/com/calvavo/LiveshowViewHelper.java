/*
 * Sends one LiveShowViewRequest as a protobuf POST to the given endpoint and parses a
 * LiveShowViewResponse from the reply. The constructor stores the endpoint and request. view()
 * then opens the connection through HttpUtils, streams the serialized request, and parses a reply
 * only for HTTP 200. Any other status or any exception returns null; a non-200 reply also logs its
 * error body at fine level.
 */
package com.calvavo;

import com.calvavo.model.LiveShowViewRequest;
import com.calvavo.model.LiveShowViewResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class LiveshowViewHelper {

  private static final Logger logger = Logger.getLogger(LiveshowViewHelper.class.getName());
  private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
  private LiveShowViewRequest req;
  private String endPoint = null;
  private int timeoutMs = 0;
  
  public  LiveshowViewHelper(String endPoint_, LiveShowViewRequest req_){
    
	logger.fine("LiveshowViewHelper endPoint:"+endPoint_+", userId="+req_.getUserId() +
			", groupId=req.getGroupId(), liveshowId="+req_.getLiveShowId());

    endPoint = endPoint_;
    req = req_;
    // 200000 ms, that is 200 seconds, handed to HttpUtils as the connection timeout.
    timeoutMs = 200000;
  }
  
  public final  LiveShowViewResponse view(){
	  LiveShowViewResponse response = null;
	  HttpURLConnection conn = null;
	  try{

		  URL url = new URL(endPoint);
		  Map<String,String> additionalHeaders = new HashMap<String,String>();
		  additionalHeaders.put("Content-Type", kProtobufMediaType.toString());
		  
		  conn = HttpUtils.createHttpConnection(url, "POST", additionalHeaders, true,
		            timeoutMs);
		  // A chunk length of 0 selects the default chunk size, so the body streams without a
		  // precomputed Content-Length.
		  conn.setChunkedStreamingMode(0);
		  OutputStream out = conn.getOutputStream();
		  req.writeTo(out);
		  
	
		  if(conn.getResponseCode()!=HttpURLConnection.HTTP_OK){
			  String errorResponse = HttpUtils.dumpError(conn);
			  logger.fine("error response: " + errorResponse.toString());
		  }else{
			  InputStream in = conn.getInputStream();
			  response = LiveShowViewResponse.parseFrom(in);
			  conn.disconnect();
		  }
	  
	  } catch (Exception e) {
		   e.printStackTrace();
	  } finally {
		  if (conn != null) {
			  conn.disconnect();
		  }
	  }
    
      return response;
  }
}
