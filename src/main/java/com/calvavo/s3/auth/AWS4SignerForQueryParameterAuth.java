/*
 * Builds a presigned query string for AWS Signature Version 4 on each call, stamped with the
 * current time. computeSignature puts together the canonical headers (lower-cased, sorted, with
 * Host taken from the endpoint), the canonical query (encoded and sorted by name) and the encoded
 * path into a canonical request. It hashes that into the string to sign, then signs it with a key
 * made by chained HMACs over date, region, service and terminator. The static helpers encode,
 * hash, sign and hex-format and keep no state, and the instance holds only the endpoint, method,
 * service and region given to the constructor.
 */
package com.calvavo.s3.auth;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a request with AWS Signature Version 4 carried in the query string (a presigned URL).
 * computeSignature returns the whole query string: the caller's parameters, the X-Amz-Algorithm,
 * X-Amz-Credential, X-Amz-Date and X-Amz-SignedHeaders parameters, and X-Amz-Signature last.
 */
public final class AWS4SignerForQueryParameterAuth {
	private static final String kAlgorithm = "AWS4-HMAC-SHA256";
	/**
	 * Last part of the credential scope and input to the last step of the key derivation.
	 */
	private static final String kTerminator = "aws4_request";

	private final URL endpointUrl;
	private final String httpMethod;
	private final String serviceName;
	private final String regionName;

	/**
	 * The fields never change, so one signer can sign many requests; each call reads the clock
	 * itself.
	 */
	public AWS4SignerForQueryParameterAuth(URL endpointUrl, String httpMethod, String serviceName, String regionName) {
		this.endpointUrl = endpointUrl;
		this.httpMethod = httpMethod;
		this.serviceName = serviceName;
		this.regionName = regionName;
	}

	/**
	 * @param headers headers to sign besides Host, which is always signed
	 * @param queryParameters parameters to carry; a value may already be percent-encoded, and its
	 *        escapes are kept as they are
	 * @param bodyHash hex SHA-256 of the body, or "UNSIGNED-PAYLOAD"
	 */
	public final String computeSignature(Map<String, String> headers, Map<String, String> queryParameters,
			String bodyHash, String awsAccessKey, String awsSecretKey) {
		// One Date feeds both formats, so the timestamp and the scope's date agree even across
		// midnight UTC.
		Date now = new Date();
		String amzDate = utcFormat("yyyyMMdd'T'HHmmss'Z'").format(now);
		String dateStamp = utcFormat("yyyyMMdd").format(now);
		// Has the form date/region/service/aws4_request, with the date as yyyyMMdd.
		String scope = dateStamp + "/" + regionName + "/" + serviceName + "/" + kTerminator;

		// Canonical header names are lower case and sorted.
		TreeMap<String, String> signedHeaders = new TreeMap<String, String>();
		for (Map.Entry<String, String> header : headers.entrySet()) {
			// Names are lower-cased with the US locale so the device's locale cannot change their
			// letters, and values are trimmed; two caller names that differ only in case end up as
			// one entry, the one iterated later winning.
			signedHeaders.put(header.getKey().toLowerCase(Locale.US), header.getValue().trim());
		}
		String host = endpointUrl.getHost();
		// getPort returns -1 when the URL names no port, and then the Host value has no port
		// suffix.
		if (endpointUrl.getPort() != -1) {
			host += ":" + endpointUrl.getPort();
		}
		// Put after the caller's headers, so a caller's Host header in any case is replaced by the
		// endpoint's host.
		signedHeaders.put("host", host);
		StringBuilder canonicalHeaders = new StringBuilder();
		StringBuilder signedHeaderNames = new StringBuilder();
		for (Map.Entry<String, String> header : signedHeaders.entrySet()) {
			canonicalHeaders.append(header.getKey()).append(':').append(header.getValue()).append('\n');
			// Names are joined by ';' with no trailing separator, for example content-type;host.
			if (signedHeaderNames.length() > 0) {
				signedHeaderNames.append(';');
			}
			signedHeaderNames.append(header.getKey());
		}

		// Parameters are sorted by their encoded names.
		TreeMap<String, String> parameters = new TreeMap<String, String>();
		for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
			// Names and values are both encoded with '/' escaped, and the TreeMap sorts on the
			// encoded names because those are its keys.
			parameters.put(uriEncode(parameter.getKey(), true), uriEncode(parameter.getValue(), true));
		}
		parameters.put("X-Amz-Algorithm", kAlgorithm);
		// The credential contains '/' separators, which become %2F like in any other value.
		parameters.put("X-Amz-Credential", uriEncode(awsAccessKey + "/" + scope, true));
		// amzDate holds only digits, 'T' and 'Z', so it needs no encoding.
		parameters.put("X-Amz-Date", amzDate);
		// A ';' between header names becomes %3B.
		parameters.put("X-Amz-SignedHeaders", uriEncode(signedHeaderNames.toString(), true));
		StringBuilder canonicalQuery = new StringBuilder();
		// Encoded names are plain ASCII, so the TreeMap's string order matches byte order and the
		// X-Amz entries sort in among the caller's parameters.
		for (Map.Entry<String, String> parameter : parameters.entrySet()) {
			if (canonicalQuery.length() > 0) {
				canonicalQuery.append('&');
			}
			canonicalQuery.append(parameter.getKey()).append('=').append(parameter.getValue());
		}

		String path = endpointUrl.getPath();
		// An empty path becomes "/"; otherwise every byte is encoded except '/', which separates
		// path segments.
		String canonicalUri = (path == null || path.isEmpty()) ? "/" : uriEncode(path, false);

		// canonicalHeaders already ends in a newline, so the extra newline leaves an empty line
		// before the signed header names.
		String canonicalRequest = httpMethod + "\n" + canonicalUri + "\n" + canonicalQuery + "\n"
				+ canonicalHeaders + "\n" + signedHeaderNames + "\n" + bodyHash;
		// Binds the algorithm, timestamp and scope to the hex SHA-256 of the canonical request.
		String stringToSign = kAlgorithm + "\n" + amzDate + "\n" + scope + "\n"
				+ toHex(hash(canonicalRequest));

		// Four chained HMAC-SHA256 steps, each keyed with the previous result; the secret key
		// enters only the first, with AWS4 in front of it.
		byte[] signingKey = hmac(utf8("AWS4" + awsSecretKey), dateStamp);
		signingKey = hmac(signingKey, regionName);
		signingKey = hmac(signingKey, serviceName);
		signingKey = hmac(signingKey, kTerminator);
		String signature = toHex(hmac(signingKey, stringToSign));

		// The signature goes after the sorted parameters and is itself outside the string it
		// signs.
		return canonicalQuery + "&X-Amz-Signature=" + signature;
	}

	private static SimpleDateFormat utcFormat(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
		// A fixed zero-offset zone makes both stamps UTC whatever the device's time zone.
		format.setTimeZone(new SimpleTimeZone(0, "UTC"));
		return format;
	}

	/**
	 * RFC 3986 encoding: unreserved characters stay, every other byte becomes %XX in upper-case
	 * hex. A '%' that already starts an escape is kept, and '/' is kept when encodeSlash is false.
	 */
	private static String uriEncode(String value, boolean encodeSlash) {
		StringBuilder sb = new StringBuilder();
		byte[] bytes = utf8(value);
		for (int i = 0; i < bytes.length; i++) {
			// Masking makes the byte unsigned, so a UTF-8 byte such as 0xC3 reads as 195 rather
			// than -61 and goes to the escape branch.
			int c = bytes[i] & 0xff;
			if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')
					|| c == '-' || c == '_' || c == '.' || c == '~' || (c == '/' && !encodeSlash)
					|| (c == '%' && i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]))) {
				sb.append((char) c);
			} else {
				// Writes the high nibble and then the low one in upper case, so a space (0x20)
				// becomes %20 and an escaped '/' becomes %2F.
				sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
						.append(Character.toUpperCase(Character.forDigit(c & 0xf, 16)));
			}
		}
		return sb.toString();
	}

	private static boolean isHex(byte b) {
		// Character.digit gives -1 for any character that is not a hex digit in upper or lower
		// case.
		return Character.digit((char) b, 16) >= 0;
	}

	private static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java guarantees UTF-8 support, so this only wraps a checked exception that does not
			// occur.
			throw new RuntimeException(e);
		}
	}

	private static byte[] hash(String text) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(utf8(text));
		} catch (Exception e) {
			throw new RuntimeException("Unable to compute hash: " + e.getMessage(), e);
		}
	}

	private static byte[] hmac(byte[] key, String data) {
		try {
			// A new Mac for each call, so calls share no state.
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			return mac.doFinal(utf8(data));
		} catch (Exception e) {
			throw new RuntimeException("Unable to sign: " + e.getMessage(), e);
		}
	}

	private static String toHex(byte[] data) {
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			// Writes two lower-case hex digits per byte, and the mask handles negative bytes:
			// (byte) 0xAB gives "ab".
			sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
		}
		return sb.toString();
	}
}
