/*
 * Downloads a URL to a file with GET, making up to two attempts and optionally checking an MD5
 * sum. DownloadToFile parses the URL, then calls downloadToFile, which returns an int outcome: 1
 * success, 2 stream ended early, 3 checksum mismatch with the file deleted, 4 any other failure.
 * Outcomes 2 and 3 lead to a second attempt, while 4 stops at once. The class is static-only.
 */
package com.calvavo;

import java.io.EOFException;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

public class FileDownloadHelper {
    private final static Logger logger = Logger.getLogger(FileDownloadHelper.class.getName());

    private FileDownloadHelper() {
    }

    public static boolean DownloadToFile(String endPoint, File file, String md5, int timeoutMs) {
        boolean success = false;
        // One MD5Helper is shared by both attempts.
        MD5Helper md5_helper = new MD5Helper();
        URL endPointUrl;
        try {
            endPointUrl = new URL(endPoint);
        } catch (Exception e) {
            logger.info("fail to download " + endPoint + " : " + e.toString());
            return false;
        }
        // At most two attempts. For example, 2 then 1 succeeds on the second try, while 3 then 3
        // ends with false and a log line.
        for (int i = 0; i < 2; i++) {
            int result = FileDownloadHelper.downloadToFile(endPointUrl, file, md5, timeoutMs, md5_helper);
            if (result == 1) {
                success = true;
                break;
            } else if (result == 2) {
                continue;
            } else if (result == 3) {
                continue;
            } else if (result == 4) {
                // An HTTP error status or an unexpected exception is not retried.
                return false;
            }
        }
        // Reached when neither attempt returned 1, that is, both attempts ended with 2 or 3.
        if (!success) {
            logger.info("fail to download " + endPoint + " after 2 retry");
        }
        return success;
    }

    private static int downloadToFile(URL endPoint, File out_file, String md5, int timeoutMs,
                                      MD5Helper md5_helper) {
        InputStream input_stream = null;
        HttpURLConnection http_connection = null;
        try {
            Map<String, String> headers = new HashMap<String, String>();
            http_connection =
                    HttpUtils.createHttpConnection(endPoint, "GET", headers, false, timeoutMs);
            int responseCode = http_connection.getResponseCode();
            // Any status but 200, such as 404, yields 4, which DownloadToFile does not retry.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                String error_response = HttpUtils.dumpError(http_connection);
                logger.info("error response: " + error_response);
                return 4;
            }
            input_stream = http_connection.getInputStream();
            // Replaces any existing content of out_file with the response body.
            FileUtils.copyInputStreamToFile(input_stream, out_file);
            if (md5 != null) {
                String actual_md5sum = md5_helper.md5(out_file.getAbsolutePath());
                // A plain equals, so md5 must match the exact text format MD5Helper.md5 returns,
                // letter case included.
                if (!actual_md5sum.equals(md5)) {
                    logger.info("md5 not match:" + md5);
                    FileUtils.deleteQuietly(out_file);
                    return 3;
                }
            }
            return 1;
        } catch (EOFException e) {
            return 2;
        } catch (Exception e) {
            // Other exceptions are logged and fall through to the final return of 4, after the
            // cleanup below.
            logger.info("download file error: " + endPoint.toString() + " : " + e.toString());
        } finally {
            // Cleanup runs on every return path; failures while closing are only printed and do
            // not change the outcome.
            try {
                if (input_stream != null) {
                    input_stream.close();
                }
                if (http_connection != null) {
                    http_connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 4;
    }

}
