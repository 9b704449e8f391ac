/*
 * Sends a spam report for one puzzle to a server endpoint as a protobuf POST and parses the
 * protobuf reply. The constructor only stores the endpoint, puzzle id and category. reportSpam
 * does all the network work synchronously and returns null on a non-200 status or on any
 * exception.
 */
package com.calvavo;

import com.calvavo.model.PuzzleReportSpamRequest;
import com.calvavo.model.PuzzleReportSpamResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class PuzzleReportSpamHelper {
    private static final Logger logger = Logger.getLogger(PuzzleReportSpamHelper.class.getName());

    private final static ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private String endPoint = null;

    private String puzzleId = null;

    private int timeoutMs = 0;
    private int category = 0;

    public PuzzleReportSpamHelper(String endPoint, String puzzleId, int category) {
        logger.fine("PuzzleReportSpamHelper endPoint: " + endPoint + " puzzleId " + puzzleId);

        this.endPoint = endPoint;
        this.puzzleId = puzzleId;

        this.category = category;

        // Passed unchanged to HttpUtils.createHttpConnection as its timeout argument.
        timeoutMs = 200000;
    }

    public final PuzzleReportSpamResponse reportSpam() {
        PuzzleReportSpamResponse response = null;
        HttpURLConnection con = null;
        try {

            URL url = new URL(endPoint);

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", kProtobufMediaType.toString());

            con = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);
            // A chunk length of 0 makes HttpURLConnection stream the body in chunks of its default
            // size, rather than buffering it to compute a Content-Length.
            con.setChunkedStreamingMode(0);

            PuzzleReportSpamRequest.Builder builder = PuzzleReportSpamRequest.newBuilder();
            builder.setPuzzleId(puzzleId);

            builder.setCategory(category);

            OutputStream out = con.getOutputStream();

            PuzzleReportSpamRequest request = builder.build();

            request.writeTo(out);

            // Reading the status code completes the request, so the whole protobuf must be written
            // to out before this call.
            int responseCode = con.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                // On a non-200 status the error body is read line by line, and the method then
                // returns null.
                try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getErrorStream()))) {
                    String inputLine = null;
                    StringBuffer buf = new StringBuffer();
                    while ((inputLine = in.readLine()) != null) {
                        buf.append(inputLine).append('\r');
                    }
                }

                return response;

            }
            else {
                response = PuzzleReportSpamResponse.parseFrom(con.getInputStream());
                con.disconnect();
            }

        }
        catch (Exception e) {
            // Any failure, from a malformed endpoint to a parse error, is printed and leaves
            // response null.
            e.printStackTrace();
        }
        finally {
            // Runs on every path, including the early return, so the connection is released each
            // time.
            if (con != null) {
                con.disconnect();
            }
        }
        return response;
    }

}
