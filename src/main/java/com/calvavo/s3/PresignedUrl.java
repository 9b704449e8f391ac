package com.calvavo.s3;

import com.calvavo.s3.auth.AWS4SignerForQueryParameterAuth;

import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class PresignedUrl {

	/**
	 * Builds a GET URL for objectPath that stays valid for 3600 seconds. objectPath is joined
	 * straight onto serviceEndpoint, so one of them must supply the separating slash.
	 */
	public static String getPresignedUrlToS3Object(String serviceEndpoint, String region, String accessKey, String secretKey, String securityToken, String objectPath) {
		URL endpointUrl;
		String encodedSessionToken;

		try {
			endpointUrl = new URL(serviceEndpoint + objectPath);
			encodedSessionToken = URLEncoder.encode(
					securityToken, "UTF-8");
		} catch (Exception exception) {
			// A malformed URL and a failed token encoding both end here, with only the cause's
			// message kept.
			throw new RuntimeException("Unable to parse service endpoint: "
					+ exception.getMessage());
		}

		// TreeMap keeps keys sorted, which is the order the canonical query string for signing
		// needs.
		Map<String, String> sortedQueryParametersMap = new TreeMap<String, String>();
		sortedQueryParametersMap.put("X-Amz-Expires", "3600");
		// The session token is URL-encoded so it can be passed as a query parameter.
		sortedQueryParametersMap.put("X-Amz-Security-Token", encodedSessionToken);
		Map<String, String> headers = new HashMap<String, String>();

		// AWS4SignerForQueryParameterAuth is a helper class to
		// generate pre-signed URL to Amazon S3.
		// Notice that the signer uses UNSIGNED-PAYLOAD for payload hashes.
		AWS4SignerForQueryParameterAuth signer = new AWS4SignerForQueryParameterAuth(
				endpointUrl, "GET", "s3", region);
		String authorizationQueryParameters = signer.computeSignature(
				headers, sortedQueryParametersMap,
				"UNSIGNED-PAYLOAD", accessKey,
				secretKey);

		// The signature covers these exact parameters, so nothing may be added to the query
		// afterwards.
		return endpointUrl.toString() + "?" + authorizationQueryParameters;
	}

}
