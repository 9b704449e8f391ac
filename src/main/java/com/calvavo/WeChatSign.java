/*
 * Builds a WeChat pay signature as the uppercase hex MD5 of all parameters joined as key=value&
 * with the pay key appended last. The parameters appear in the map's own iteration order, so the
 * caller sets the order through the map it passes. On any failure the error is logged and null is
 * returned.
 */
package com.calvavo;

import com.google.common.base.Preconditions;
import com.google.common.io.BaseEncoding;

import java.security.MessageDigest;
import java.util.Map;
import java.util.logging.Logger;

public class WeChatSign {
    private static final Logger logger = Logger.getLogger(WeChatSign.class.getName());
    public static String sign(Map<String, String> parameters, String payKey) {
        String stringA = "";
        for (Map.Entry<String, String> pair : parameters.entrySet()) {
            stringA += pair.getKey() + "=" + pair.getValue() + "&";
        }
        // For {a=1, b=2} and key k this gives "a=1&b=2&key=k".
        stringA += "key=" + payKey;

        String sign = null;
        final BaseEncoding base16 = BaseEncoding.base16();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Uses the platform default charset, so non-ASCII values are hashed in that encoding.
            md.update(stringA.getBytes());
            byte[] bytes = md.digest();
            sign = base16.encode(Preconditions.checkNotNull(bytes), 0, bytes.length);
        } catch (Exception ex) {
            logger.info("exception: " + ex.toString());
        }

        return sign;
    }
}
