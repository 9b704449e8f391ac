/*
 * Sends a message and its media as a multipart POST and parses the reply as a protobuf
 * MessageSendResponse. upload retries internalUpload while EOFException occurs and the 200-second
 * deadline has not passed. Any other exception, a failed check or a non-200 status ends in null.
 * internalUpload adds an image, a voice and a video part: each is a gzip-compressed stream of a
 * local file after its MD5 check, or an empty placeholder when the message lacks that media. It
 * adds the serialized request last, streams the body in chunked mode, and closes the streams and
 * disconnects in a finally block.
 */
package com.calvavo;

import com.calvavo.model.Message;
import com.calvavo.model.MessageSendRequest;
import com.calvavo.model.MessageSendResponse;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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

public class MessageUploadHelper {
	private static final Logger logger = Logger.getLogger(MessageUploadHelper.class.getName());
    /**
     * Content type of the "request" part, which carries the serialized request.
     */
    private static final ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private String endPoint = null;
    private MessageSendRequest request = null;
    /**
     * Serves both as the retry budget in upload and as the timeout passed to HttpUtils when
     * opening the connection.
     */
    private int timeoutMs = 0;

    public MessageUploadHelper(String endPoint, MessageSendRequest request) {
        this.endPoint = endPoint;
        this.request = request;
        // 200s超时
        timeoutMs = 200000;
    }

    /**
     * Example: an EOF at 150 s triggers an immediate retry with no delay, while an EOF at or after
     * 200 s returns null. A null returned from internalUpload itself, such as after an MD5
     * mismatch, is returned at once without a retry.
     */
    public final MessageSendResponse upload() {
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        while (true) {
            try {
                return internalUpload();
            } catch (EOFException eOf) {
                eOf.printStackTrace();
                if (System.currentTimeMillis() >= deadline) {
                    return null;
                }
                continue;// 重试
            } catch(Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    private MessageSendResponse internalUpload() throws Exception {
        MessageSendResponse response= null;
        // Collects every opened stream so the finally block can close it; each file stream and its
        // gzip wrapper are both added.
        ArrayList<InputStream> streams = new ArrayList<InputStream>();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(endPoint);
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            Message message = request.getMessage();
            String messageId = message.getGlobalMessageId();
            if (message.hasImage()) {
                File imageFile = FileHelper.getMessageImageFile(messageId);
                logger.info("imageFile: " + imageFile.getAbsolutePath());
                // A file whose MD5 does not match the message aborts the whole upload before any
                // connection is opened.
                if (!FileHelper.isFileValid(imageFile, message.getImage().getMD5())) {
                    logger.info("image file md5 not match: " + message.getImage().getMD5());
                    return null;
                }
                InputStream inputStream = new FileInputStream(imageFile);
                InputStream gzipInputStream = new GZIPCompressorInputStream(inputStream);
                builder.addBinaryBody("image", gzipInputStream, ContentType.APPLICATION_OCTET_STREAM, "image");
                streams.add(inputStream);
                streams.add(gzipInputStream);
            } else {
                // An empty part keeps the image, voice and video fields present in every request,
                // whatever media the message has.
                logger.info("without image, mock with empty stream");
                builder.addBinaryBody("image", "".getBytes(), ContentType.APPLICATION_OCTET_STREAM, "image");
            }

            if (message.hasVoice()) {
                File waveFile = FileHelper.getMessageVoiceFile(messageId);
                if (!FileHelper.isFileValid(waveFile, message.getVoice().getMD5())) {
                    logger.info("wave file md5 not match: " + message.getVoice().getMD5());
                    return null;
                }
                InputStream inputStream = new FileInputStream(waveFile);
                InputStream gzipInputStream = new GZIPCompressorInputStream(inputStream);
                builder.addBinaryBody("voice", gzipInputStream, ContentType.APPLICATION_OCTET_STREAM, "voice");
                streams.add(inputStream);
                streams.add(gzipInputStream);
            } else {
                logger.info("without wave, mock with empty stream");
                builder.addBinaryBody("voice", "".getBytes(), ContentType.APPLICATION_OCTET_STREAM, "voice");
            }

            if (message.hasVideo()) {
                File videoFile = FileHelper.getMessageVideoFile(messageId);
                if (!FileHelper.isFileValid(videoFile, message.getVideo().getMD5())) {
                    logger.info("wave file md5 not match: " + message.getVideo().getMD5());
                    return null;
                }
                InputStream inputStream = new FileInputStream(videoFile);
                InputStream gzipInputStream = new GZIPCompressorInputStream(inputStream);
                builder.addBinaryBody("video", gzipInputStream, ContentType.APPLICATION_OCTET_STREAM, "video");
                streams.add(inputStream);
                streams.add(gzipInputStream);
            } else {
                logger.info("without video, mock with empty stream");
                builder.addBinaryBody("video", "".getBytes(), ContentType.APPLICATION_OCTET_STREAM, "video");
            }

            byte[] metadataBytes = request.toByteArray();
            builder.addBinaryBody("request", metadataBytes, MessageUploadHelper.kProtobufMediaType, "request");

            HttpEntity entity = builder.build();
            Map<String, String> header = new HashMap<String, String>();
            // The multipart boundary is part of the Content-Type value, so the header has to come
            // from the built entity.
            header.put(entity.getContentType().getName(), entity.getContentType().getValue());
            conn = HttpUtils.createHttpConnection(url, "POST", header, true, timeoutMs);
            // setChunkedStreamingMode最小值为1, 设置为0表示使用系统默认值
            conn.setChunkedStreamingMode(0);
            // The entity pulls the gzip streams while writing, so files are compressed as they are
            // sent; chunked mode means the body length need not be known in advance.
            entity.writeTo(conn.getOutputStream());

            // 检查HTTP结果
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // A non-200 response is logged through HttpUtils and returned as null, and upload
                // does not retry it.
                HttpUtils.dumpError(conn);
                return null;
            }
            InputStream responseStream = conn.getInputStream();
            streams.add(responseStream);
            // The response stream is also added to the list so the finally block closes it.
            response = MessageSendResponse.parseFrom(responseStream);
        } finally {
            try {
                // A failure while closing is printed rather than thrown, and disconnect still runs
                // afterwards.
                for (int i = 0; i < streams.size(); i++) {
                    streams.get(i).close();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }
}
