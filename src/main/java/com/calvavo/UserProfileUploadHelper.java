/*
 * Builds a profile-update request from the values set through the constructor and the chained
 * update methods, and sends it as a multipart HTTP POST that carries the serialized request and an
 * avatar part. upload() drives the exchange by calling internalUpload(). That method assembles the
 * protobuf and reads the user's avatar file when uploadAvatar is set. It then writes the multipart
 * body over a chunked connection and parses a protobuf response on HTTP 200. The chained methods
 * must be called before upload(), because internalUpload() reads the fields only when it runs. An
 * EOFException leads to a retry until the deadline, while any other exception or a non-200 status
 * gives a null result.
 */
package com.calvavo;

import com.calvavo.model.FileMeta;
import com.calvavo.model.MailingAddress;
import com.calvavo.model.PhoneNumber;
import com.calvavo.model.UserUpdateProfileRequest;
import com.calvavo.model.UserUpdateProfileResponse;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

public class UserProfileUploadHelper {

    /**
     * Media type of the "request" part, which holds the serialized UserUpdateProfileRequest.
     */
    private final static ContentType kProtobufMediaType = ContentType.create("application/x-protobuf");
    private final static Logger logger = Logger.getLogger(UserProfileUploadHelper.class.getName());


    private String endPoint = null;
    private String userId;
    private String nickName;
    private String userDescription;
    private String baiduPushUserId;
    private List<PhoneNumber> phones;
    private String sessionId;
    private String appstoreType = null;
    /**
     * Defaults to true, so the avatar file is hashed and attached unless withUploadAvatar(false)
     * is called before upload().
     */
    private boolean uploadAvatar = true;
    private boolean updateMainAddress = false;
    private String addressName;
    private String addressPhone;
    private String addressDetail;
    private String addressPostcode; //邮编
    private boolean updateShop = false; // 变更转发商店
    private String shopUrl;
    private String shopName;
    private boolean updateShortId = false;
    private String shortId;


    /**
     * Serves both as the timeout handed to HttpUtils for the connection and as the total retry
     * budget in upload().
     */
    private int timeoutMs = 0;

    public UserProfileUploadHelper(String endPoint, String userId, String nickName, String personalDescription, String sessionId, String appstoreType) {
        logger.fine("UserProfileUploadHelper endPoint: " + endPoint + " nickName: " + nickName);

        this.endPoint = endPoint;
        this.userId = userId;
        this.nickName = nickName;
        this.userDescription = personalDescription;
        this.sessionId = sessionId;
        // The push id and the friend phone list start as null, so internalUpload() leaves both out
        // of the request.
        this.baiduPushUserId = null;
        this.phones = null;
        this.appstoreType = appstoreType;

        // 200 * 1000 = 200000 ms, so each upload() call may keep retrying for up to 200 seconds.
        this.timeoutMs = 200 * 1000;
    }

    public final UserProfileUploadHelper withUploadAvatar(boolean b) {
        uploadAvatar = b;
        return this;
    }

    /**
     * Sets the flag together with all four address parts. internalUpload() then requires the name,
     * detail and postcode to be non-null and throws NullPointerException otherwise, which upload()
     * turns into a null result.
     */
    public final UserProfileUploadHelper updateMainAddress(String addressName, String addressPhone, String addressDetail, String addressPostcode) {
        updateMainAddress = true;
        this.addressName = addressName;
        this.addressPhone = addressPhone;
        this.addressDetail = addressDetail;
        this.addressPostcode = addressPostcode;
        return this;
    }

    /**
     * Once the flag is set, a null shortId makes internalUpload() throw NullPointerException, so
     * upload() returns null.
     */
    public final UserProfileUploadHelper updateShortId(String shortId) {
        updateShortId = true;
        this.shortId = shortId;
        return this;
    }

    /**
     * Both the URL and the name must be non-null once the flag is set, or the request is never
     * sent.
     */
    public final UserProfileUploadHelper updateShopUrl(String shopUrl, String shopName) {
        updateShop = true;
        this.shopUrl = shopUrl;
        this.shopName = shopName;
        return this;
    }

    /**
     * Returns the parsed response, or null when the server answers with a status other than 200 or
     * an exception other than EOFException occurs. The deadline is fixed once before the loop, so
     * every retry shares the same budget. An EOFException before the deadline restarts
     * internalUpload() at once, with a new request and connection.
     */
    public final UserUpdateProfileResponse upload() {

        UserUpdateProfileResponse protoBuf = null;
        long deadline = System.currentTimeMillis() + this.timeoutMs;
        retry:
        while (true) {
            try {
                protoBuf = internalUpload();
            } catch (EOFException ee) {
                ee.printStackTrace();
                if (System.currentTimeMillis() >= deadline) {
                    // protoBuf is still null here, because a successful attempt returns straight
                    // away.
                    return protoBuf;
                }
                continue retry;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return protoBuf;
        }
    }

    /**
     * Each call builds a fresh request from the fields and opens its own connection. Streams
     * opened for the avatar are collected in uploadInputStreams so the finally block can close
     * them on every path.
     */
    private UserUpdateProfileResponse internalUpload() throws Exception {
        List<InputStream> uploadInputStreams = new ArrayList<InputStream>();
        HttpURLConnection conn = null;
        try {


            UserUpdateProfileRequest.Builder requestBuilder = UserUpdateProfileRequest.newBuilder();
            {

                // userId is mandatory: a null value throws before any file or network work, and
                // upload() catches it and returns null.
                String value = userId;
                if (value == null) {
                    throw new NullPointerException();
                }
                requestBuilder.setUserId(value);
            }
            if (this.nickName != null) {

                String value = this.nickName;
                if (value == null) {
                    throw new NullPointerException();
                }
                requestBuilder.setNickname(value);
            }
            if (this.userDescription != null) {

                String value = this.userDescription;
                if (value == null) {
                    throw new NullPointerException();
                }
                requestBuilder.setDescription(value);
            }
            if (baiduPushUserId != null) {
                String value = baiduPushUserId;
                if (value == null) {
                    throw new NullPointerException();
                }
                requestBuilder.setBaiduPushUserId(value);
            }
            if (phones != null) {
                for (PhoneNumber phone : this.phones) {
                    // Each phone is copied through its builder and appended, so the list order
                    // becomes the order of friend phones in the request.
                    PhoneNumber.Builder builder = PhoneNumber.newBuilder(phone);
                    requestBuilder.addFriendPhone(builder.build());
                }
            }
            if (this.appstoreType != null) {
                String value = this.appstoreType;
                if (value == null) {
                    throw new NullPointerException();
                }
                requestBuilder.setAppstoreType(value);
            }
            if (updateMainAddress) {
                MailingAddress.Builder builder = MailingAddress.newBuilder();
                {
                    PhoneNumber.Builder phoneBuilder = PhoneNumber.newBuilder();
                    phoneBuilder.setPhoneNumber(addressPhone);

                    String value = addressName;
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    builder.setName(value);
                    builder.setPhoneNumber(phoneBuilder.build());
                }
                {

                    String value = addressDetail;
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    builder.setAddress(value);
                }
                {

                    String value = addressPostcode;
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    builder.setPostCode(value);
                }
                requestBuilder.setMailingAddress(builder.build());
            }
            if (updateShop) {
                {

                    String value = shopUrl;
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    requestBuilder.setShopUrl(value);
                }

                {

                    String value = shopName;
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    requestBuilder.setShopName(value);
                }

            }
            if (updateShortId) {

                {

                    String value = shortId;
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    requestBuilder.setUserShortId(value);
                }


            }

            File imageFile = null;
            if (this.uploadAvatar) {
                // The avatar file is located by user id. Its MD5 and byte length go into the
                // request's FileMeta, while the file content travels in the separate "avatar"
                // part.
                imageFile = FileHelper.getUserAvatarFile(this.userId);

                MD5Helper md5Helper = new MD5Helper();
                String md5 = md5Helper.md5(imageFile);

                FileMeta.Builder builder = FileMeta.newBuilder();
                builder.setMD5(md5);
                builder.setLength(imageFile.length());

                requestBuilder.setAvatar(builder.build());

                this.logger.info("imageFile: " + imageFile.getAbsolutePath());
            }

            UserUpdateProfileRequest protoBuf = requestBuilder.build();

            URL url = new URL(endPoint);
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The serialized request is always the first part, named "request" with the protobuf
            // media type.
            builder.addBinaryBody("request", protoBuf.toByteArray(), kProtobufMediaType, "request");
            if (this.uploadAvatar) {
                InputStream fis = new FileInputStream(imageFile);
                // The avatar part reads from GZIPCompressorInputStream wrapped around the file
                // stream, so the bytes sent are whatever that stream yields, while FileMeta
                // carries the raw length from imageFile.length().
                GZIPCompressorInputStream gzipStream = new GZIPCompressorInputStream(fis);

                builder.addBinaryBody("avatar", gzipStream, ContentType.APPLICATION_OCTET_STREAM, "avatar");

                // The streams cannot be closed here, because reqEntity.writeTo() reads them later.
                // They are recorded for the finally block instead.
                uploadInputStreams.add(fis);
                uploadInputStreams.add(gzipStream);
            } else {
                // Without an avatar the part is still sent with an empty body, so the multipart
                // body always has both a "request" and an "avatar" part.
                builder.addBinaryBody("avatar", "".getBytes(), ContentType.APPLICATION_OCTET_STREAM, "avatar");
            }


            HttpEntity reqEntity = builder.build();

            Map<String, String> headers = new HashMap<String, String>();
            // Copies the entity's Content-Type header, including its multipart boundary, so the
            // server can split the parts.
            headers.put(reqEntity.getContentType().getName(), reqEntity.getContentType().getValue());
            // The cookie value is the user id and session id joined by a comma. For example, "u1"
            // and "s9" give "u1,s9".
            headers.put("Cookie", this.userId + "," + this.sessionId);

            conn = HttpUtils.createHttpConnection(url, "POST", headers, true, timeoutMs);
            // A chunk length of 0 makes HttpURLConnection use its default chunk size, so the body
            // is streamed without declaring its total length, which is never computed for the
            // avatar stream.
            conn.setChunkedStreamingMode(0);

            OutputStream out = conn.getOutputStream();
            reqEntity.writeTo(out);

            // Reading the status completes the request. Only 200 leads to parsing; any other
            // status is handed to HttpUtils.dumpError and yields null.
            int statusCode = conn.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                UserUpdateProfileResponse response = UserUpdateProfileResponse.parseFrom(is);
                conn.disconnect();
                return response;
            } else {
                HttpUtils.dumpError(conn);
                return null;
            }
        } finally {
            // Runs on success, non-200 and exception paths alike, so the file streams and the
            // connection are released after every attempt, including the ones that upload()
            // retries.
            try {
                for (InputStream is : uploadInputStreams) {
                    is.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
