/*
 * Fetches a user profile by posting a UserGetProfileRequest as protobuf and parsing a
 * UserGetProfileResponse. The requester's userId is always sent. A target user id, a target user
 * name built from region code and phone number, and a target short id are added only when
 * non-empty. The constructor sets every field except shortId, which only searchByShortId sets, so
 * that call must come before get() to take effect. get() retries only on EOFException within one
 * 200000 ms window.
 */
package com.calvavo;

import com.calvavo.model.UserGetProfileRequest;
import com.calvavo.model.UserGetProfileResponse;

import java.io.EOFException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.entity.ContentType;

public class UserProfileGetHelper {
    private static final Logger logger = Logger.getLogger(UserProfileGetHelper.class.getName());
    private String endPoint;
    private int timeoutMs;
    private String userId;
    private String targetUserId;
    /**
     * Stays null unless searchByShortId is called, and in that case no short id is sent.
     */
    private String shortId;
    private String regionCode;
    private String phoneNumber;
    private static final ContentType kProtobufMediaType =
            ContentType.create("application/x-protobuf");


    public UserProfileGetHelper(String endPoint, String userId, String targetUserId, String regionCode,
                                String phoneNumber) {

        this.endPoint = null;
        this.userId = null;
        this.targetUserId= null;
        this.regionCode = null;
        this.phoneNumber = null;
        this.shortId = null;
        this.timeoutMs = 0;

        // Logs the region code and phone number as given, at FINE level.
        logger.fine("UserProfileGetHelper endPoint: " + endPoint + " regionCode: " + regionCode + " phoneNumber: " + phoneNumber);
        this.endPoint = endPoint;
        this.regionCode = regionCode;
        this.phoneNumber = phoneNumber;
        this.timeoutMs = 200000;
        this.targetUserId  = targetUserId;
        this.userId = userId;
    }

    /**
     * Returns null on a non-200 status or on any exception. A null userId throws a
     * NullPointerException that is caught below without a retry. EOFException alone repeats the
     * request, while less than timeoutMs has passed since the first attempt.
     */
    public final UserGetProfileResponse get() {
        UserGetProfileResponse result = null;
        // The deadline is set once at entry, so all EOF retries share the 200000 ms budget.
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        while (true) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(this.endPoint);
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", kProtobufMediaType.toString());
                conn = HttpUtils.createHttpConnection(url, "POST", headers, true, this.timeoutMs);
                // Default-size chunked streaming has to be chosen before getOutputStream.
                conn.setChunkedStreamingMode(0);
                // The builder is rebuilt on each attempt from the current field values.
                com.calvavo.model.UserGetProfileRequest.Builder builder = UserGetProfileRequest.newBuilder();
                String userIdValue = this.userId;
                if (userIdValue == null) {
                    throw new NullPointerException();
                }

                // The requester id is always present in the request. The target fields below are
                // optional.
                builder.setUserId(userIdValue);
                String value;
                // Both null and "" mean no target user id, and the field is then left unset.
                if (this.targetUserId != null && !this.targetUserId.equals("")) {
                    value = this.targetUserId;
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    builder.setTargetUserId(value);
                }

                // Only the phone number is tested, not the region code. Region "86" with phone
                // "5550100" gives "86-5550100", while a null region code gives "null-5550100"
                // through string concatenation.
                if (this.phoneNumber != null && !this.phoneNumber.equals("")) {
                    value = this.regionCode + "-" + this.phoneNumber;
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    builder.setTargetUserName(value);
                }

                // Uses the value stored by searchByShortId at the time of the attempt, and skips
                // it when null or empty.
                if (this.shortId != null && !this.shortId.equals("")) {
                    value = this.shortId;
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    builder.setTargetUserShortId(value);
                }

                // The body is written only after all optional fields are set, because build()
                // fixes the request.
                OutputStream out = conn.getOutputStream();
                builder.build().writeTo(out);
                // A non-200 status logs the error body at FINE level and returns null with no
                // retry.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String errorText = HttpUtils.dumpError(conn);
                    logger.fine("error response: " + errorText);
                    break;
                }

                UserGetProfileResponse response = UserGetProfileResponse.parseFrom(conn.getInputStream());
                conn.disconnect();
                result = response;
                break;
            } catch (EOFException e) {
                e.printStackTrace();
                // After the deadline the method stops with null. Before it, a fresh connection and
                // request are tried again at once.
                if (System.currentTimeMillis() >= deadline) {
                    break;
                }
                // retry the request
                continue;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Only a non-EOF exception reaches this point, and it ends the method.
            break;
        }

        return result;
    }

    /**
     * Stores the short id to look up and returns this instance so the call can be chained before
     * get(). Passing null or "" leaves the short id out of the request.
     */
    public final UserProfileGetHelper searchByShortId(String shortId) {
        this.shortId = shortId;
        return this;
    }
}
