/*
 * Posts a PuzzleBatchGetRequest as a protobuf body to one endpoint and parses the protobuf reply
 * into a PuzzleBatchGetResponse. The caller builds the helper with the endpoint and the request,
 * then calls batchGet() once.
 */
package com.calvavo;

import com.calvavo.model.PuzzleBatchGetRequest;
import com.calvavo.model.PuzzleBatchGetResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class PuzzleBatchGetHelper {

  private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

  private static final Logger logger = Logger.getLogger(PuzzleBatchGetHelper.class.getName());

  private String endPoint = null;
  /**
   * Set to 200000 ms in the constructor and used twice: as the connection timeout given to
   * HttpUtils and as the length of the retry window.
   */
  private int timeoutMs = 0;
  private PuzzleBatchGetRequest request;

  public PuzzleBatchGetHelper(String endPoint, PuzzleBatchGetRequest request) {
    logger.fine("PuzzleBatchGetHelper endPoint: " + endPoint);
    this.endPoint = endPoint;
    this.request = request;
    this.timeoutMs = 200000;
  }

  // Retries the request whenever the stream ends unexpectedly.
  public final PuzzleBatchGetResponse batchGet() {
    long deadline = System.currentTimeMillis() + this.timeoutMs;
    // Each retry opens a new connection and rewrites the whole request, with no delay, while less
    // than timeoutMs has passed since the first attempt. A non-200 status or any other exception
    // returns null, so callers cannot tell them apart.
    while (true) {
      HttpURLConnection connection = null;
      try {
        URL url = new URL(endPoint);
        Map<String, String> headParams = new HashMap<String, String>();
        headParams.put("Content-Type", kProtobufMediaType.toString());

        connection =
            HttpUtils.createHttpConnection(url, "POST", headParams, true, this.timeoutMs);
        // Chunk length 0 selects the default chunk size, so the body streams out without a
        // Content-Length being set first.
        connection.setChunkedStreamingMode(0);
        OutputStream outputStream = connection.getOutputStream();

        request.writeTo(outputStream);

        // Reading the response code finishes the request once the body is written.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
          PuzzleBatchGetResponse response =
              PuzzleBatchGetResponse.parseFrom(connection.getInputStream());

          connection.disconnect();
          return response;
        } else {
          String errorReason = HttpUtils.dumpError(connection);
          logger.fine("error response: " + errorReason);
          return null;
        }
      } catch (EOFException e) {
        e.printStackTrace();
        if (System.currentTimeMillis() >= deadline) {
          return null;
        }
        continue;
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      } finally {
        // Runs on every exit, so a success disconnects a second time and each retry closes the
        // previous connection before it opens a new one.
        if (connection != null) {
          connection.disconnect();
        }
      }
    }
  }
}
