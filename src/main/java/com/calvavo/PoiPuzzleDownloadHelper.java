/*
 * Fetches one page of POI puzzles by POSTing a protobuf ListPoiPuzzleRequest built from the
 * constructor's parameters and parsing a ListPoiPuzzleResponse. The constructor only stores the
 * query fields, and Download performs the exchange. Download returns the parsed response on HTTP
 * 200 and null on a non-200 status, on any non-EOF exception, or when EOF retries run past the
 * deadline.
 */
package com.calvavo;

import com.calvavo.model.ListPoiPuzzleRequest;
import com.calvavo.model.ListPoiPuzzleResponse;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class PoiPuzzleDownloadHelper 
{
	private final static Logger logger = Logger.getLogger(PoiPuzzleDownloadHelper.class.getName());

	/**
	 * Content-Type header value marking the request body as protobuf.
	 */
	private final static ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

	private String userId;
	private String poiId;
	private String startPuzzleId;
	private int pageSize;
	private long startPuzzleTime;
	boolean scanForward;
	
	private String endPoint = null;
	private int timeoutMs = 0;
	
	/**
	 * timeout is used both as the per-connection timeout and as the window for EOF retries.
	 */
	public PoiPuzzleDownloadHelper(String endPoint, String user_id, String poiId, String startPuzzleId, long startPuzzleCreationTime, int page_size, boolean scanFwd, int timeout) {
		
		logger.fine("PoiPuzzleDownloadHelper endPoint: " + endPoint + ",params userid=" + user_id
				+ ",poiId " + poiId + ",startPuzzleId=" + startPuzzleId + ",scanForward=" + scanFwd);
		
		this.endPoint = endPoint;
		this.timeoutMs = timeout;
		this.startPuzzleId = startPuzzleId;
		this.pageSize = page_size;
		this.userId = user_id;
		this.poiId = poiId;
		this.scanForward = scanFwd;
		this.startPuzzleTime = startPuzzleCreationTime;
	}	
	
	public final ListPoiPuzzleResponse Download()
	{
		ListPoiPuzzleResponse messageBack = null;
		
		// Fixed once before the first attempt, so the retries share a single window instead of
		// each getting a fresh one.
		long deadline = System.currentTimeMillis() + this.timeoutMs;
		// retry while the connection ends prematurely and less than timeoutMs has passed
		while (true) { 
			HttpURLConnection httpConn = null;
			try {
				URL url = new URL(endPoint);
				Map<String, String> headerAttr = new HashMap<String, String>();
				headerAttr.put("Content-Type", kProtobufMediaType.toString());

				httpConn = HttpUtils.createHttpConnection(url, "POST", headerAttr,
						true, timeoutMs);
				// A chunk length of 0 lets HttpURLConnection choose its default chunk size, so the
				// body streams without a known length.
				httpConn.setChunkedStreamingMode(0);

				ListPoiPuzzleRequest.Builder builder = ListPoiPuzzleRequest.newBuilder();

				builder.setUserId(userId);
				builder.setPoiId(poiId);
				
				// The start id and its creation time are sent together, and only when
				// startPuzzleId is non-empty.
				if (!startPuzzleId.equals("")) {
					builder.setStartPuzzleId(startPuzzleId);
					builder.setStartPuzzleCreateTime(startPuzzleTime);
				}
				builder.setPageSize(pageSize);
				builder.setScanForward(scanForward);
				
				OutputStream outputStream = httpConn.getOutputStream();
				ListPoiPuzzleRequest request = builder.build();
				request.writeTo(outputStream);

				// A non-200 status is only logged and leaves messageBack null.
				if (httpConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					String message = HttpUtils.dumpError(httpConn);
					logger.fine("error response: " + message);

				} else {
					InputStream inputStream = httpConn.getInputStream();

					ListPoiPuzzleResponse response = ListPoiPuzzleResponse.parseFrom(inputStream);
					httpConn.disconnect();

					messageBack = response;
				}
			} catch (EOFException ex) {
				ex.printStackTrace();
				// With timeoutMs 5000, an EOF at 3000 ms retries, while one at 5200 ms stops with
				// messageBack still null.
				if (System.currentTimeMillis() >= deadline) {
					break;
				}
				// Retries with a fresh connection and rebuilt request, while less than timeoutMs
				// has passed since the first attempt.
				continue;
			} catch (Exception ex) {
				// Any other failure ends the loop after this attempt, with messageBack null.
				ex.printStackTrace();
			} finally {
				if (httpConn != null) {
					httpConn.disconnect();
				}
			}

			// Reached after success, a non-200 status or a non-EOF error, so only EOF leads to
			// another attempt.
			break;
		}
		return messageBack;
	}
}
