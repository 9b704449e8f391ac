/*
 * Sends one protobuf request as an HTTP POST to a fixed endpoint and parses the reply into a
 * protobuf message. Subclasses pass in the typed request and a builder for the response type.
 * fetch writes the request as a chunked body with an application/x-protobuf content type. On HTTP
 * 200 it merges the body into the builder and keeps the built message in response. It runs on the
 * calling thread and blocks it for the whole exchange.
 */
package com.calvavo;

import com.google.protobuf.Message;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.ContentType;

public abstract class NetFetcher<RequestType extends Message, ResponseType extends Message> {
  private static final String Tag = NetFetcher.class.getName();
  private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

  /**
   * mergeFrom adds to whatever the builder already holds, and this class never clears it.
   */
  private Message.Builder builder = null;
  private RequestType request = null;
  ResponseType response = null;

  private String endPoint = null;

  public NetFetcher(Message.Builder builder, String endPoint, RequestType request) {
    this.builder = builder;
    this.request = request;
    this.endPoint = endPoint;
  }

  /**
   * Blocks on the network. Returns true only with a parsed 200 reply. An EOFException restarts the
   * whole request while less than 200000 ms has passed since the first attempt; a non-200 status or
   * any other exception ends with false.
   */
  final boolean fetch() {
    boolean success = false;
    // Fixed before the first attempt, so all retries share one 200000 ms budget.
    long deadline = System.currentTimeMillis() + 200000;
    while (true) {
      HttpURLConnection conn = null;
      try {
        final URL url = new URL(this.endPoint);
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", kProtobufMediaType.toString());
        conn = HttpUtils.createHttpConnection(url, "POST",
            headers, true, 200000);

        // A chunk length of 0 selects the default chunk size, so the body streams without a known
        // length.
        conn.setChunkedStreamingMode(0);

        final OutputStream os = conn.getOutputStream();
        this.request.writeTo(os);
        // getResponseCode() connects implicitly
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
          HttpUtils.dumpError(conn);
          success = false;
        } else {
          // The cast is unchecked, so a builder for another message type fails not here but where
          // response is later used as ResponseType.
          response = (ResponseType) builder.mergeFrom(conn.getInputStream()).build();
          success = (response != null ? true : false);
          if (success == true) {
            conn.disconnect();
            break;
          }
        }
      } catch (EOFException eofe) {
        // continue skips the closing break to retry from a new connection, and finally still
        // disconnects the old one first.
        eofe.printStackTrace();
        if (System.currentTimeMillis() >= deadline) {
          break;
        }
        continue;
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        if (conn != null) {
          conn.disconnect();
        }
      }
      // Reached after a non-200 reply or a non-EOF exception, so those end without a retry.
      break;
    }
    return success;
  }
}
