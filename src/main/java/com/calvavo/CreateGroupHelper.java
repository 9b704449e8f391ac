/*
 * Sends a group-creation request and the group's avatar image to a server as one multipart POST.
 * create calls internalUpload in a loop that repeats only when an attempt ends in EOFException,
 * until timeoutMs has passed. internalUpload reads the avatar file for the request's group id,
 * adds the file's MD5 and length to a copy of the request, and streams the request bytes plus a
 * gzip-compressed copy of the file. The parsed response is returned on HTTP 200; every other
 * outcome gives null.
 */
package com.calvavo;

import com.calvavo.model.FileMeta;
import com.calvavo.model.GroupCreateRequest;
import com.calvavo.model.GroupCreateResponse;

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

public class CreateGroupHelper {

	private static final ContentType kProtobufMediaType = ContentType
			.create("application/x-protobuf");

	private static final Logger logger = Logger.getLogger(CreateGroupHelper.class.getName());
	
	// 创建群组时更新群组头像
	private String endPoint = null;
	private int timeoutMs = 0;
	private String sessionId;
	private GroupCreateRequest request;

	public CreateGroupHelper(final String endPoint, final GroupCreateRequest request,
			final String sessionId) {
		logger.fine("CreateGroupHelper endPoint: " + endPoint);
		this.endPoint = endPoint;
		this.sessionId = sessionId;
		this.request = request;
		// 200 * 1000 = 200000 ms, i.e. 200 seconds. The same value bounds the EOF retry window in
		// create and is passed to HttpUtils.createHttpConnection as the connection timeout.
		this.timeoutMs = 200 * 1000;
	}

	/**
	 * Returns null on a non-200 response or on any exception other than EOFException. The loop has
	 * no attempt count; it repeats while each attempt ends in EOFException and less than timeoutMs
	 * has passed since the first attempt.
	 */
	public final GroupCreateResponse create() {
		GroupCreateResponse result = null;
		// The deadline is fixed once, before the first attempt. With 200000 ms, an EOFException at
		// 150 s leads to another attempt, while one at 201 s ends the loop with result still null.
		long deadline = System.currentTimeMillis() + this.timeoutMs;
		// retry while the connection ends early and less than timeoutMs has passed
		while (true) {
			try {
				result = internalUpload();
				break;
			} catch (EOFException e) {
				e.printStackTrace();
				if (System.currentTimeMillis() >= deadline) {
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return result;
	}

	private GroupCreateResponse internalUpload() throws Exception {
		GroupCreateResponse response = null;
		ArrayList<InputStream> streams = new ArrayList<InputStream>();
		HttpURLConnection connection = null;
		try {

			String groupId = request.getGroupId();
			File imageFile = FileHelper.getGroupAvatarFile(groupId);
			// update request
			GroupCreateRequest.Builder updatedRequest = GroupCreateRequest
					.newBuilder(request);

			MD5Helper md5Helper = new MD5Helper();
			// The MD5 and length describe the raw file on disk, not the gzip bytes sent in the
			// avatar part.
			String filemd5 = md5Helper.md5(imageFile);
			FileMeta.Builder builder = FileMeta.newBuilder();
			builder.setMD5(filemd5);
			builder.setLength(imageFile.length());
			updatedRequest.setAvatar(builder.build());

			// build entity for http call
			URL url = new URL(endPoint);
			MultipartEntityBuilder entityBuilder = MultipartEntityBuilder
					.create();
			entityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			entityBuilder.addBinaryBody("request", updatedRequest.build()
					.toByteArray(), kProtobufMediaType, "request");
			logger.info("imageFile: " + imageFile.getAbsolutePath());

			// Every stream opened here goes into streams so the finally block can close it. Each
			// stream must stay open until entity.writeTo has read it.
			FileInputStream rawStream = new FileInputStream(imageFile);
			streams.add(rawStream);
			GZIPCompressorInputStream gzipInputStream = new GZIPCompressorInputStream(
					rawStream);
			streams.add(gzipInputStream);
			entityBuilder.addBinaryBody("avatar", gzipInputStream,
					ContentType.APPLICATION_OCTET_STREAM, "avatar");

			HttpEntity entity = entityBuilder.build();

			Map<String, String> requestHeaderMap = new HashMap<String, String>();
			// A multipart Content-Type value carries the boundary string, so the header has to be
			// copied from the built entity.
			requestHeaderMap.put(entity.getContentType().getName(), entity
					.getContentType().getValue());
			StringBuilder sb = new StringBuilder();
			sb.append(request.getUserId());
			sb.append(",");
			sb.append(this.sessionId);
			// The Cookie value is the request's user id and the session id joined by a comma, e.g.
			// "42,abc".
			requestHeaderMap.put("Cookie", sb.toString());

			connection = HttpUtils.createHttpConnection(url,
					"POST", requestHeaderMap, true, timeoutMs);
			// A chunk length of 0 selects HttpURLConnection's default chunk size, so the gzip body
			// can be streamed without knowing its size.
			connection.setChunkedStreamingMode(0);

			OutputStream output = connection.getOutputStream();

			entity.writeTo(output);

			//wait for response
			int responseCode = connection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				InputStream responseStream = connection.getInputStream();
				response = GroupCreateResponse.parseFrom(responseStream);
				connection.disconnect();
			} else {
				HttpUtils.dumpError(connection);
			}
			// any non-200 response returns null
			return response;
		} finally {
			try {
				for (InputStream stream : streams) {

					stream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

	}
}
