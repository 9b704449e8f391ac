/*
 * Sends one like for one puzzle. The constructor stores the endpoint and the puzzle id. Each
 * like() call opens a POST connection to that endpoint, writes a protobuf PuzzleLikeRequest
 * carrying the id, and parses a PuzzleLikeResponse from the reply. A non-200 status or any thrown
 * exception makes it return null, and the finally block disconnects the connection on every path.
 */
package com.calvavo;

import com.calvavo.model.PuzzleLikeRequest;
import com.calvavo.model.PuzzleLikeResponse;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class PuzzleLikeHelper {
    private static final Logger logger = Logger
            .getLogger(PuzzleLikeHelper.class.getName());

    /**
     * Sent as the Content-Type header so the server reads the request body as a protobuf message.
     */
    private static final ContentType kProtobufMediaType = ContentType
            .create("application/x-protobuf");

    private String endPoint = null;
    private String puzzleId = null;
    private int timeoutMs = 0;

    public PuzzleLikeHelper(String endPoint, String puzzleId) {
        logger.fine(
                "PuzzleLikeHelper endPoint: " + endPoint + " puzzleId " + puzzleId);
        this.endPoint = endPoint;
        this.puzzleId = puzzleId;
        // 20 * 10000 gives 200000, which is handed to HttpUtils.createHttpConnection as the
        // timeout.
        timeoutMs = 20 * 10000;
    }

    public final PuzzleLikeResponse like()
    {
        PuzzleLikeResponse rsp = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(endPoint);

            Map<String, String> extraHeadMap = new HashMap<String, String>();
            extraHeadMap.put("Content-Type", kProtobufMediaType.toString());

            connection = HttpUtils.createHttpConnection(url, "POST",
                    extraHeadMap, true, timeoutMs);

            // Passing 0 selects the default chunk length, so the body streams without a
            // Content-Length header. This must be set before getOutputStream opens the connection.
            connection.setChunkedStreamingMode(0);
            OutputStream output = null;

            PuzzleLikeRequest.Builder puzzleLikeReqBuilder = PuzzleLikeRequest
                    .newBuilder();
            puzzleLikeReqBuilder.setPuzzleId(puzzleId);

            // send the like request
            output = connection.getOutputStream();
            PuzzleLikeRequest puzzleLikeReq = puzzleLikeReqBuilder.build();
            puzzleLikeReq.writeTo(output);

            // Reading the status code completes the request and waits for the response headers.
            int responseCode = connection.getResponseCode();

            if (responseCode != HttpURLConnection.HTTP_OK) {
                // read the error message
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(connection.getErrorStream()));
                // Each line of the error body is collected with a carriage return after it. The
                // method still returns null on this path.
                StringBuffer errMsg = new StringBuffer();
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null)
                        break;
                    errMsg.append(line).append('\r');
                }
                bufferedReader.close();
                return rsp;
            }
            else {
                // The connection is disconnected here and again in the finally block.
                rsp = PuzzleLikeResponse.parseFrom(connection.getInputStream());
                connection.disconnect();
                return rsp;
            }
        } catch (Exception e) {
            // Failures while connecting, writing or parsing are printed and swallowed, so rsp
            // stays null for the return below.
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return rsp;
    }
}
