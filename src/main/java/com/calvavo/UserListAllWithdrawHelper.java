/*
 * Posts a stored ListAllWithdrawalRequest to an endpoint as protobuf and returns the parsed
 * ListAllWithdrawalResponse, or null. The constructor logs the endpoint at FINE level and sets the
 * timeout to 200000 ms. listAllWithdraw() then makes a single request. Here the try block wraps
 * the loop, so any exception, EOFException included, ends the call without another attempt.
 */
package com.calvavo;

import com.calvavo.model.ListAllWithdrawalRequest;
import com.calvavo.model.ListAllWithdrawalResponse;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class UserListAllWithdrawHelper {
    private static final Logger logger = Logger.getLogger(UserListAllWithdrawHelper.class.getName());
    private String endPoint;
    private int timeoutMs;

    private ListAllWithdrawalRequest req;

    private static final ContentType kProtobufMediaType =
            ContentType.create("application/x-protobuf");

    public UserListAllWithdrawHelper(String endPoint,  ListAllWithdrawalRequest req) {
        this.endPoint = null;
        this.timeoutMs = 0;

        logger.fine("UserListAllWithdrawHelper endPoint:" + endPoint);
        this.endPoint = endPoint;
        this.req = req;
        this.timeoutMs = 200000;
    }

    public final ListAllWithdrawalResponse listAllWithdraw() {
        ListAllWithdrawalResponse result = null;
        HttpURLConnection conn = null;
        try {
            // Every path through this body ends in a break or a thrown exception, so it runs
            // exactly once.
            while (true) {
                URL url = new URL(this.endPoint);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", kProtobufMediaType.toString());
                conn = HttpUtils.createHttpConnection(url, "POST", headers, true, this.timeoutMs);
                // Default-size chunked streaming, set before the output stream is opened, so the
                // request is sent without a Content-Length.
                conn.setChunkedStreamingMode(0);
                OutputStream out = conn.getOutputStream();


                req.writeTo(out);
                // On a non-200 status the error text is logged at FINE level and result stays
                // null.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String errorText = HttpUtils.dumpError(conn);
                    logger.fine("error response: " + errorText.toString());
                    break;
                }

                ListAllWithdrawalResponse response = ListAllWithdrawalResponse.parseFrom(conn.getInputStream());

                conn.disconnect();
                result = response;
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return result;
    }
}
