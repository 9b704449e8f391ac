/*
 * Sends an unlike for one puzzle to a server endpoint, as a protobuf POST carrying only the puzzle
 * id. unlike runs the whole exchange synchronously and returns the parsed protobuf reply on HTTP
 * 200. On any other status it passes the connection to HttpUtils.dumpError and returns null. Any
 * exception is printed and also yields null.
 */
package com.calvavo;

import com.calvavo.model.PuzzleUnlikeRequest;
import com.calvavo.model.PuzzleUnlikeResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class PuzzleUnlikeHelper {
    private static final Logger logger = Logger.getLogger(PuzzleUnlikeHelper.class.getName());

    private final static ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");

    private String endPoint = null;

    private String puzzleId = null;

    private int timeoutMs = 0;


    public PuzzleUnlikeHelper(String endPoint, String puzzleId) {
        logger.fine("PuzzleUnlikeHelper endPoint: " + endPoint + " puzzleId " + puzzleId);

        this.endPoint = endPoint;
        this.puzzleId = puzzleId;

        // Passed as the timeout argument when the connection is created.
        timeoutMs = 200000;

    }


    public final PuzzleUnlikeResponse unlike() {
        PuzzleUnlikeResponse response = null;
        HttpURLConnection con = null;
        try {

            URL url = new URL(endPoint);

            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Content-Type", kProtobufMediaType.toString());

            con = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);
            con.setChunkedStreamingMode(0);

            PuzzleUnlikeRequest.Builder builder = PuzzleUnlikeRequest.newBuilder();
            builder.setPuzzleId(puzzleId);

            // The protobuf request is written directly into this stream. All of it must be written
            // before getResponseCode reads the server's answer.
            OutputStream out = con.getOutputStream();

            PuzzleUnlikeRequest request = builder.build();

            request.writeTo(out);

            int responseCode = con.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                HttpUtils.dumpError(con);
            }
            else {
                response = PuzzleUnlikeResponse.parseFrom(con.getInputStream());
                con.disconnect();
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Runs on success, on an error status and on an exception alike.
            if (con != null) {
                con.disconnect();
            }
        }
        return response;
    }


}
