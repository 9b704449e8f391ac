/*
 * Sends a live-show start request to an HTTP endpoint as a multipart POST and parses the protobuf
 * reply. start() copies the stored request into a builder and, when an avatar upload is flagged,
 * adds the file's MD5 and length. It then writes the serialized request as the "request" part and
 * either a gzip stream of the file or empty bytes as the "avatar" part. The body is posted chunked
 * with content-type and cookie headers. The parsed response is returned on HTTP 200; any other
 * status or an exception returns null.
 */
package com.calvavo;

import com.calvavo.model.FileMeta;
import com.calvavo.model.LiveShowStartRequest;
import com.calvavo.model.LiveShowStartResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class LiveshowStartHelper {
  private static final Logger logger = Logger.getLogger(LiveshowStartHelper.class.getName());
  /**
   * Content type of the serialized protobuf "request" part.
   */
  private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

  private String endPoint = null;
  private LiveShowStartRequest req;
  private String sessionId = "";
  /**
   * When true, start() hashes, measures and streams avatarFile.
   */
  private boolean uploadAvatar = false;
  private File avatarFile;
  private int timeoutMs = 0;

  public LiveshowStartHelper(String targetEndPoint, LiveShowStartRequest start) {
    logger.fine("LiveshowStartHelper endPoint:" + targetEndPoint + ", userId=" + start.getUserId() +", groupId=req.getGroupId()");
    endPoint = targetEndPoint;
    req = start;

    // Passed to createHttpConnection; 200000 ms is 200 seconds.
    timeoutMs = 200000;
  }

  public final LiveShowStartResponse start() {
    LiveShowStartResponse response = null;
    HttpURLConnection httpUrlConnection = null;

    try {
      List<InputStream> streams = new ArrayList<InputStream>();

      URL url = new URL(endPoint);

      // Copying into a builder leaves the stored request unchanged when avatar metadata is added.
      LiveShowStartRequest.Builder builder = LiveShowStartRequest.newBuilder(req);

      File imageFile = null;
      if(uploadAvatar)
      {
        imageFile = avatarFile;
        MD5Helper md5Helper = new MD5Helper();
        String md5 = md5Helper.md5(imageFile);

        FileMeta.Builder avatarMetaBuilder = FileMeta.newBuilder();
        avatarMetaBuilder.setMD5(md5);
        // Records the uncompressed file size, while the uploaded part is gzipped.
        avatarMetaBuilder.setLength(imageFile.length());
        builder.setAvatar(avatarMetaBuilder);

        logger.info("imageFile: " + imageFile.getAbsolutePath());
      }

      MultipartEntityBuilder multipartBuilder = MultipartEntityBuilder.create();
      multipartBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
      // Serialized after the avatar metadata is set, so the server receives it in the request
      // part.
      multipartBuilder.addBinaryBody("request", builder.build().toByteArray(), kProtobufMediaType, "request");

      if(uploadAvatar)
      {
        InputStream stream = new FileInputStream(imageFile);
        GZIPCompressorInputStream gzipIn = new GZIPCompressorInputStream(stream);
        multipartBuilder.addBinaryBody("avatar", gzipIn, ContentType.APPLICATION_OCTET_STREAM, "avatar");

        streams.add(stream);
        streams.add(gzipIn);
      } else {
        // The avatar part is always present; an empty body marks that no image was sent.
        multipartBuilder.addBinaryBody("avatar","".getBytes(),ContentType.APPLICATION_OCTET_STREAM, "avatar");
      }

      HttpEntity entity = multipartBuilder.build();

      Map<String, String> headers = new HashMap<String, String>();

      // Taken from the built entity so the header's multipart boundary matches the body.
      headers.put(entity.getContentType().getName(), entity.getContentType().getValue());
      // The cookie is the user id and session id joined by a comma.
      headers.put("Cookie", this.req.getUserId() + "," + sessionId);

      boolean isChunked=true;
      httpUrlConnection = HttpUtils.createHttpConnection(url, "POST", headers, isChunked, timeoutMs);

      // A chunk length of 0 selects the default chunk size, so the gzipped body's length never has
      // to be known.
      httpUrlConnection.setChunkedStreamingMode(0);

      entity.writeTo(httpUrlConnection.getOutputStream());

      // On any non-200 status the error is dumped and response stays null.
      if(httpUrlConnection.getResponseCode() != HttpURLConnection.HTTP_OK)
      {
        HttpUtils.dumpError(httpUrlConnection);
      }
      else
      {
        response = LiveShowStartResponse.parseFrom(httpUrlConnection.getInputStream());

        httpUrlConnection.disconnect();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      // Also runs after the success path's disconnect, so the connection is released on every
      // path.
      if(httpUrlConnection != null)
      {
        httpUrlConnection.disconnect();
      }
    }

    return response;
  }
}
