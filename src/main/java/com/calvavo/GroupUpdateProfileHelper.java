/*
 * Sends a group profile update to the server as a multipart POST with two parts. The "avatar" part
 * is the gzip-compressed avatar file, or an empty body when the avatar is unchanged. The "request"
 * part is the protobuf request, with the avatar's MD5 and length added. create wraps
 * internalUpload and retries only on EOFException until a 200-second deadline; other errors and
 * non-200 replies give null. internalUpload records the streams it opens and closes them in its
 * outer finally, after the body has been written.
 */
package com.calvavo;

import com.calvavo.model.FileMeta;
import com.calvavo.model.GroupUpdateProfileRequest;
import com.calvavo.model.GroupUpdateProfileResponse;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class GroupUpdateProfileHelper {

  private static final Logger logger = Logger.getLogger(GroupUpdateProfileHelper.class.getName());
  
  private GroupUpdateProfileRequest request;
  private String endPoint = null;
  private int timeoutMs = 0;
  private String sessionId;

  /**
   * These are Boolean objects, and isAvatarChanged is unboxed in internalUpload, so a null value
   * throws there and create returns null.
   */
  private Boolean isNameChanged;
  private Boolean isAvatarChanged;
	private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

  public GroupUpdateProfileHelper(String endPoint, GroupUpdateProfileRequest request, 
		  String sessionId, Boolean isNameChanged, Boolean isAvatarChanged) {
	logger.fine("CreateGroupHelper endPoint: "+endPoint);
    this.endPoint = endPoint;
    this.sessionId = sessionId;
    this.request = request;
    this.timeoutMs = 200 * 1000;
    this.isNameChanged = isNameChanged;
    this.isAvatarChanged = isAvatarChanged;
  }

  public final GroupUpdateProfileResponse create()  {
    GroupUpdateProfileResponse response = null;
    // One deadline covers all retries, for example 200000 ms after the first attempt started.
    long deadline = System.currentTimeMillis() + this.timeoutMs;
    while (true) {
      try {
        response = this.internalUpload();
        // Any return ends the loop, including null from a non-200 reply, so only an EOFException
        // causes another attempt.
        break;
      } catch (EOFException e) {
        // retry
        e.printStackTrace();
        if (System.currentTimeMillis() >= deadline) {
          break;
        }
      } catch (Exception e) {
        e.printStackTrace();
        response = null;
        break;
      }
    }
    return response;
  }
  private GroupUpdateProfileResponse internalUpload() throws Exception {
    ArrayList<InputStream> streams = new ArrayList<InputStream>();
    try {
      // The builder starts as a copy of the caller's request, so the avatar metadata is added
      // without changing this.request, and each retry starts again from the original.
      GroupUpdateProfileRequest.Builder builder =
              GroupUpdateProfileRequest.newBuilder(this.request);

      URL url = new URL(endPoint);
      
      MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
  	  entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
  	  if(this.isAvatarChanged)
  	  {
  		  // Add the avatar meta to request.
  		  String avatarId = this.request.getGroupId();
  		  File imageFileSent = FileHelper.getGroupAvatarFile(avatarId);
  		  // The MD5 and the length describe the uncompressed file, while the body that is sent is
  		  // gzip-compressed.
  		  String avatarMD5 =  new MD5Helper().md5(imageFileSent);
  		  
  		  FileMeta.Builder avatarBuilder = FileMeta.newBuilder();
  		  avatarBuilder.setMD5(avatarMD5);
  		  avatarBuilder.setLength(imageFileSent.length());
  		  
  		  builder.setAvatar(avatarBuilder.build());
  		  
  		    logger.info("imageFile: "+imageFileSent.getAbsolutePath());

  		     FileInputStream stream = new FileInputStream(imageFileSent);
             GZIPCompressorInputStream gzipStream = new GZIPCompressorInputStream(stream);

  		    // The entity reads this stream only when writeTo runs, which is why the streams stay
  		    // open until the outer finally instead of being closed here.
  		    entityBuilder.addBinaryBody("avatar", gzipStream, ContentType.APPLICATION_OCTET_STREAM, "avatar");
            streams.add(stream);
            streams.add(gzipStream);
  	  }
  	  else
  	  {
  		  // Empty avatar part when the avatar is unchanged.
  		  entityBuilder.addBinaryBody("avatar", "".getBytes(), ContentType.APPLICATION_OCTET_STREAM, "avatar");
  	  }
  	  
  	  byte [] requestBytes = builder.build().toByteArray();
  	  entityBuilder.addBinaryBody("request", requestBytes, kProtobufMediaType, "request");
  	  
      HttpEntity entity = entityBuilder.build();

      Map<String, String> headers = new HashMap<String, String>();
      // The multipart Content-Type, which includes the part boundary, must be taken from the built
      // entity so the server can split the parts.
      headers.put(entity.getContentType().getName(),entity.getContentType().getValue());
      String userIdFinal = this.request.getUserId();
      // The cookie is the user id and the session id joined by a comma, for example "u1,s1".
      headers.put("Cookie", userIdFinal+","+this.sessionId);

      HttpURLConnection urlConnection = HttpUtils.createHttpConnection(url, 
          "POST", headers, 
          /*doOutput=*/ true, 
          this.timeoutMs);
      // Chunked streaming sends the body without a Content-Length, so the size of the gzip stream
      // does not need to be known beforehand.
      urlConnection.setChunkedStreamingMode(0);
      
      try {
      OutputStream outstream;
      outstream = urlConnection.getOutputStream();
      entity.writeTo(outstream);

      int code = urlConnection.getResponseCode();
      if (code != HttpURLConnection.HTTP_OK) {
    	  // The error body is dumped and the method returns null, which create does not retry.
    	  HttpUtils.dumpError(urlConnection);
        return null;
      } else {
        GroupUpdateProfileResponse result;
        InputStream replyStream = urlConnection.getInputStream();
        try {
          result = GroupUpdateProfileResponse.parseFrom(replyStream);
        } finally {
          replyStream.close();
        }
        return result;
      }
      } finally {
        // This disconnect runs whether the exchange succeeded, returned null or threw.
        urlConnection.disconnect();
      }
    } finally {
      try {
        // The streams are closed here, after the connection has finished, so both the file stream
        // and the gzip stream are released on every path out of the upload.
        for (int i = 0; i < streams.size(); i++) {
          InputStream s = streams.get(i);
          s.close();
        }
      } catch(Exception e) {
        e.printStackTrace();
      }
    }
  }
  
  
}
