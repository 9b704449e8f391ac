/*
 * Uploads a puzzle and its media files to a server endpoint in one multipart POST and parses the
 * protobuf reply. Upload builds parts named puzzle, image, wave, video and liveshowavatar. Each
 * file is checked against its MD5 before it is added. A missing media item is sent as an empty
 * part with the same name, so every request carries each part name. File streams opened while
 * building are kept in items and closed in finally, after the body has been written. The method
 * returns null on a failed MD5 check, a non-200 status or any exception.
 */
package com.calvavo;

import com.calvavo.model.Puzzle;
import com.calvavo.model.PuzzleUploadResponse;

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

public class PuzzleUploadHelper {
    private static final Logger logger = Logger.getLogger(PuzzleUploadHelper.class.getName());

    private final static ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private String endPoint = null;
    private Puzzle puzzle = null;

    private int timeoutMs = 0;

    public PuzzleUploadHelper(String endPoint, Puzzle puzzle) {
        this.endPoint = endPoint;
        this.puzzle = puzzle;

        timeoutMs = 200000;
    }

    public final PuzzleUploadResponse Upload() {
        PuzzleUploadResponse response = null;
        // Holds every stream opened for a part, in opening order. They must stay open until
        // entity.writeTo has read them.
        ArrayList<InputStream> items = new ArrayList<InputStream>();
        HttpURLConnection con = null;
        OutputStream outputStream = null;
        try {

            URL url = new URL(endPoint);

            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

            // The puzzle message itself goes first, serialized with toByteArray as the protobuf
            // part.
            builder.addBinaryBody("puzzle",
                    puzzle.toByteArray(),
                    kProtobufMediaType,
                    "puzzle");

            String puzzleId = puzzle.getPuzzleId();
            // With zero images, one empty image part is sent. With n images, n parts all named
            // image are added in index order.
            if (puzzle.getImageCount() <= 0) {
                logger.info("without image, mock with empty stream");
                builder.addBinaryBody("image",
                        "".getBytes(),
                        ContentType.APPLICATION_OCTET_STREAM,
                        "image");
            }
            //send all images
            else {
                for (int i = 0; i < puzzle.getImageCount(); i++) {
                    File image = FileHelper.getPuzzleImageFile(puzzleId, i);
                    logger.info("imageFile: " + image.getAbsolutePath());

                    // A mismatch aborts the whole upload and returns null before any connection is
                    // made. Streams already opened for earlier images are still closed in finally.
                    if (!FileHelper.isFileValid(image, puzzle.getImage(i).getMD5())) {
                        logger.info("image md5 not match: " + puzzle.getImage(i).getMD5());
                        return response;
                    }

                    FileInputStream fileInputStream = new FileInputStream(image);
                    // The file stream is wrapped, and the wrapper becomes the part body. Both
                    // streams are tracked, so both get closed.
                    GZIPCompressorInputStream gzipInputStream = new GZIPCompressorInputStream(fileInputStream);
                    builder.addBinaryBody("image",
                            gzipInputStream,
                            ContentType.APPLICATION_OCTET_STREAM,
                            "image");

                    items.add(fileInputStream);
                    items.add(gzipInputStream);
                }
            }

            // Wave, video and live show avatar follow the same pattern. Each is validated, wrapped
            // and added when present; otherwise an empty part is added.
            if (puzzle.hasWave()) {
                File wave = FileHelper.getPuzzleWaveFile(puzzleId);
                if (!FileHelper.isFileValid(wave, puzzle.getWave().getMD5())) {
                    return response;
                }

                FileInputStream fileInputStream = new FileInputStream(wave);
                GZIPCompressorInputStream gzipInputStream = new GZIPCompressorInputStream(fileInputStream);
                builder.addBinaryBody("wave",
                        gzipInputStream,
                        ContentType.APPLICATION_OCTET_STREAM,
                        "wave");

                items.add(fileInputStream);
                items.add(gzipInputStream);
            } else {
                logger.info("without wave, mock with empty stream");
                builder.addBinaryBody("wave",
                        "".getBytes(),
                        ContentType.APPLICATION_OCTET_STREAM,
                        "wave");
            }

            if (puzzle.hasVideo()) {
                File video = FileHelper.getPuzzleVideoFile(puzzleId);
                if (!FileHelper.isFileValid(video, puzzle.getVideo().getMD5())) {
                    return response;
                }

                FileInputStream fileInputStream = new FileInputStream(video);
                GZIPCompressorInputStream gzipInputStream = new GZIPCompressorInputStream(fileInputStream);
                builder.addBinaryBody("video",
                        gzipInputStream,
                        ContentType.APPLICATION_OCTET_STREAM,
                        "video");

                items.add(fileInputStream);
                items.add(gzipInputStream);
            } else {
                logger.info("without video, mock with empty stream");
                builder.addBinaryBody("video",
                        "".getBytes(),
                        ContentType.APPLICATION_OCTET_STREAM,
                        "video");
            }

            if (puzzle.hasLiveShowAvatar()) {
                // The avatar file is located by the live show's id, not by the puzzle id.
                File avatar = FileHelper.getLiveShowAvatarFile(puzzle.getLiveShow().getLiveShowId());
                if (!FileHelper.isFileValid(avatar, puzzle.getLiveShowAvatar().getMD5()))
                    return response;

                FileInputStream fileInputStream = new FileInputStream(avatar);
                GZIPCompressorInputStream gzipInputStream = new GZIPCompressorInputStream(fileInputStream);
                builder.addBinaryBody("liveshowavatar",
                        gzipInputStream,
                        ContentType.APPLICATION_OCTET_STREAM,
                        "liveshowavatar");

                items.add(fileInputStream);
                items.add(gzipInputStream);
            } else {
                logger.info("without video, mock with empty stream");
                builder.addBinaryBody("liveshowavatar", "".getBytes(), ContentType.APPLICATION_OCTET_STREAM, "liveshowavatar");

            }

            HttpEntity entity = builder.build();

            Map<String, String> headers = new HashMap<String, String>();
            // The multipart content type, including its boundary, comes from the built entity, so
            // the header matches the body written below.
            headers.put(entity.getContentType().getName(), entity.getContentType().getValue());

            con = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);
            // Streams the body in default-size chunks, so the total size of the media never has to
            // be known up front.
            con.setChunkedStreamingMode(0);

            outputStream = con.getOutputStream();

            // This is where the file streams are actually read and sent.
            entity.writeTo(outputStream);

            int responseCode = con.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                HttpUtils.dumpError(con);
            } else {
                response = PuzzleUploadResponse.parseFrom(con.getInputStream());
                con.disconnect();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each cleanup step has its own try, so a failure while closing the streams does not
            // stop the output stream from closing or the connection from disconnecting.
            try {
                for (int i = 0; i < items.size(); i++) {
                    items.get(i).close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (con != null) {
                con.disconnect();
            }
        }
        return response;
    }
}
