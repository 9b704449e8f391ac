/*
 * Tells a server endpoint that a puzzle was resolved at a given step, by sending a protobuf POST
 * and parsing the protobuf reply. resolved blocks until the server answers. It returns the parsed
 * response on HTTP 200. On any other status it hands the connection to HttpUtils.dumpError and
 * returns null, and any exception also yields null.
 */
package com.calvavo;

import com.calvavo.model.PuzzleResolvedRequest;
import com.calvavo.model.PuzzleResolvedResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class PuzzleResolvedHelper {
    private static final Logger logger = Logger.getLogger(PuzzleResolvedHelper.class.getName());

    private final static ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private String endPoint = null;

    private String puzzleId = null;

    private int timeoutMs = 0;

    /**
     * Sent as the request's resolve step. It is stored as given, with no range check.
     */
    private int puzzleResolveStep = 0;

    public PuzzleResolvedHelper(String endPoint, String puzzleId, int puzzleResolveStep) {
        logger.fine("PuzzleResolvedHelper endPoint: " + endPoint + " puzzleId " + puzzleId);

        this.endPoint = endPoint;
        this.puzzleId = puzzleId;

        timeoutMs = 200000;
        this.puzzleResolveStep = puzzleResolveStep;
    }

    public final PuzzleResolvedResponse resolved() {
        PuzzleResolvedResponse response = null;
        HttpURLConnection con = null;
        try {

            URL url = new URL(endPoint);

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", kProtobufMediaType.toString());

            con = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);
            // Streams the body in default-size chunks, rather than buffering it for a
            // Content-Length.
            con.setChunkedStreamingMode(0);

            PuzzleResolvedRequest.Builder builder = PuzzleResolvedRequest.newBuilder();
            builder.setPuzzleId(puzzleId);
            builder.setResolveStep(puzzleResolveStep);

            OutputStream out = con.getOutputStream();

            PuzzleResolvedRequest request = builder.build();

            // The request must be fully written before getResponseCode, which sends it and waits
            // for the reply.
            request.writeTo(out);

            int responseCode = con.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                HttpUtils.dumpError(con);
            }
            else {
                response = PuzzleResolvedResponse.parseFrom(con.getInputStream());
                con.disconnect();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Releases the connection on every path, including after an exception.
            if (con != null) {
                con.disconnect();
            }
        }
        return response;
    }
}
