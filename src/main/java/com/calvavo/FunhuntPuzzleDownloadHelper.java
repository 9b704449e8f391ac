/*
 * Sends one protobuf puzzle-list request by HTTP POST to a fixed endpoint and parses the protobuf
 * reply into a PuzzleListResponse. The constructor only stores the request parameters, and
 * Download rebuilds the request from them on every attempt, so the helper can be called more than
 * once. The start point attached to the request depends on the list type: latest, hottest and
 * follow lists get one only when a start puzzle id is given, while local lists always get one
 * carrying the location. A non-200 reply or any exception other than EOFException ends the call
 * with null.
 */
package com.calvavo;

import com.calvavo.model.Location;
import com.calvavo.model.PuzzleListRequest;
import com.calvavo.model.PuzzleListResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class FunhuntPuzzleDownloadHelper {
	private static final ContentType kProtobufMediaType = ContentType
			.create("application/x-protobuf");
	private static final Logger logger = Logger
			.getLogger(FunhuntPuzzleDownloadHelper.class.getName());
	private String userId;
	private PuzzleListRequest.ListType type;

	private String startPuzzleId;
	private long startPuzzleTime;
	
	private int pageSize;
	boolean scanForward;

	private String endPoint = null;
	private int timeoutMs = 0;
	
	private Location.Builder locationBuilder;
	/**
	 * The number argument becomes the page size, and startPuzzleTime is sent as a creation time
	 * for latest, local and follow lists but as the score for hottest lists; startPuzzleId is
	 * compared with "" for any local list and, for the other types, only when that type is chosen,
	 * so it must be non-null in those cases or Download returns null from the generic catch.
	 */
	public FunhuntPuzzleDownloadHelper(String endPoint, String user_id, PuzzleListRequest.ListType type, String startPuzzleId, long startPuzzleTime, int number, 
			boolean scanForward, int timeoutMs, Location.Builder locationBuilder) {
		logger.fine("PoiPuzzleDownloadHelper endPoint: "
				+ endPoint+",params userid="+user_id+",type " + type + ",startPuzzleId=" + startPuzzleId 
				+ ",scanForward=" + scanForward);
		this.endPoint = endPoint;
		this.timeoutMs = timeoutMs;
		
		this.pageSize = number;
		
		this.userId = user_id;
		this.type = type;
		this.scanForward = scanForward;
		this.startPuzzleTime = startPuzzleTime;
		this.startPuzzleId = startPuzzleId;
		
		this.locationBuilder = locationBuilder;
	}

	final public PuzzleListResponse Download() {
		
		// The deadline is fixed once before the first attempt, so with timeoutMs 0 the first
		// EOFException already ends the loop, and with 5000 retries stop five seconds after the
		// call began however many attempts fit.
		long deadline = System.currentTimeMillis() + this.timeoutMs;
		// An EOFException retries the whole request on a new connection, while less than timeoutMs
		// has passed since the first attempt. Any other exception leaves the loop and returns null.
		while (true) {
			HttpURLConnection conn = null;
			try {
				URL url = new URL(this.endPoint);

				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", kProtobufMediaType.toString());

				conn = HttpUtils.createHttpConnection(url,
						"POST", headers, true, timeoutMs);
				// A chunk length of 0 asks HttpURLConnection for its default chunk size, so the
				// protobuf body is streamed without knowing its length in advance.
				conn.setChunkedStreamingMode(0);

				PuzzleListRequest.Builder builder = PuzzleListRequest.newBuilder();

				builder.setUserId(this.userId);
				builder.setListType(this.type);
				
				// An empty start id means no start point is sent for this list type, so the
				// request carries only user, type, page size and direction.
				if (this.type == PuzzleListRequest.ListType.LATEST_ALL && !startPuzzleId.equals("")) {
					PuzzleListRequest.LatestAllStartPoint.Builder startPoint = PuzzleListRequest.LatestAllStartPoint.newBuilder();

					startPoint.setPuzzleId(this.startPuzzleId);
					startPoint.setCreateTime(this.startPuzzleTime);

					builder.setLatestAllStartPoint(startPoint);
				}
				
				if (this.type == PuzzleListRequest.ListType.HOTTEST_ALL && !startPuzzleId.equals("")) {
					PuzzleListRequest.HottestAllStartPoint.Builder startPoint = PuzzleListRequest.HottestAllStartPoint.newBuilder();

					startPoint.setPuzzleId(this.startPuzzleId);
					// The hottest list is paged by score, so the value passed as startPuzzleTime
					// is sent as the score here.
					startPoint.setScore(this.startPuzzleTime);

					builder.setHottestAllStartPoint(startPoint);
				}
				
				// Unlike the other types, a local list always sends a start point holding the
				// location, and adds the puzzle id and time only when an id is given.
				if (this.type == PuzzleListRequest.ListType.LOCAL) {
					PuzzleListRequest.LocalStartPoint.Builder startPoint = PuzzleListRequest.LocalStartPoint.newBuilder();

					if (startPoint != null) {
						startPoint.setLocation(locationBuilder);
					}
					
					if (!this.startPuzzleId.equals("")) {
						startPoint.setPuzzleId(this.startPuzzleId);
						startPoint.setCreateTime(this.startPuzzleTime);
					}

					builder.setLocalStartPoint(startPoint);
				}
				
				if (this.type == PuzzleListRequest.ListType.FOLLOW && !startPuzzleId.equals("")) {
					PuzzleListRequest.FollowStartPoint.Builder startPoint = PuzzleListRequest.FollowStartPoint.newBuilder();

					startPoint.setPuzzleId(this.startPuzzleId);
					startPoint.setCreateTime(this.startPuzzleTime);

					builder.setFollowStartPoint(startPoint);
				}

				builder.setPageSize(pageSize);
				builder.setScanForward(scanForward);
				
				OutputStream outputStream = conn.getOutputStream();
				builder.build().writeTo(outputStream);

				// Reading the response code completes the request and waits for the server's
				// reply.
				final int responseCode = conn.getResponseCode();
				// A non-200 status is not retried; the error body is logged at fine level and null
				// is returned.
				if (responseCode != HttpURLConnection.HTTP_OK) {
					String error = HttpUtils.dumpError(conn);
					logger.fine("error response: " + error);
					return null;
				}

				PuzzleListResponse response = PuzzleListResponse
						.parseFrom(conn.getInputStream());
				conn.disconnect();
				return response;
			} catch (EOFException ee) {
				ee.printStackTrace();
				if (System.currentTimeMillis() >= deadline) {
					break;
				}
				continue;
			} catch (Exception e) {
				e.printStackTrace();
				break;
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		}
		// Reached when the deadline has passed after an EOFException or when any other exception
		// was thrown.
		return null;
	}
}
