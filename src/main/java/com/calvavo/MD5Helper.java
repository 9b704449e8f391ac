/*
 * Computes MD5 digests: a 64-bit fingerprint of a string, and a Base64 digest of a file's bytes,
 * given either as a File or as a path. The file variants open a stream and pass it to a private
 * reader, which resets and updates the shared digester field. Both file variants return null on
 * any failure.
 */
package com.calvavo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.logging.Logger;

import org.apache.commons.codec.binary.Base64;

public class MD5Helper {
    private static final Logger logger = Logger.getLogger(MD5Helper.class.getName());
    /**
     * Set in the constructor and left null if MD5 is unavailable. fingerprint() replaces it with a
     * new instance, which later stream digests reuse.
     */
    private MessageDigest digester = null;

    public MD5Helper() {
        try {
            digester = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            logger.severe("fail to get md5 insance: " + e.toString());
        }
    }

    /**
     * BigInteger reads the 16 digest bytes as a signed big-endian number, and longValue() keeps
     * its low 64 bits, so the result is the last 8 digest bytes as a signed long. If anything
     * throws, the string's hashCode() widened to long is returned instead.
     */
    public final long fingerprint(String str) {
        long fingerprint = 0;

        try {
            digester = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so strings with non-ASCII characters
            // depend on that setting.
            digester.update(str.getBytes());
            BigInteger value = new BigInteger(digester.digest());
            fingerprint = value.longValue();
        } catch (Exception e) {
            e.printStackTrace();
            fingerprint = str.hashCode();
        }

        return fingerprint;
    }

    /*
    * Return null if exception
    */
    public final String md5(File file) {
        String ret = null;

        InputStream is = null;
        try {
            is = new FileInputStream(file);
            ret = md5(is);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = null;
            }
        }

        return ret;
    }

    /*
    * Return null if exception
    */
    public final String md5(String path) {
        String ret = null;

        InputStream is = null;
        try {
            is = new FileInputStream(path);
            ret = md5(is);
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != is) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ret = null;
            }
        }

        return ret;
    }

    private String md5(InputStream is) {
        String ret = null;

        try {
            final int BUFFER_SIZE = 1024;
            byte[] buffer = new byte[BUFFER_SIZE];
            // reset drops anything left in the digester before this stream is hashed. If the
            // digester is null, this call throws and the method returns null.
            digester.reset();
            // Reads 1024-byte chunks until read() returns -1, so an empty stream yields the digest
            // of zero bytes.
            for (;;) {
                int len = is.read(buffer);
                if (-1 == len) {
                    break;
                }
                digester.update(buffer, 0, len);
            }

            // The 16-byte digest encodes to 24 Base64 characters, the last two being padding.
            byte[] base64_bytes = Base64.encodeBase64(digester.digest());
            ret = new String(base64_bytes);
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }
}
