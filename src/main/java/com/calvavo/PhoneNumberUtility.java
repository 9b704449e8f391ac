/*
 * Splits a phone number string into region code and local number, then builds a PhoneNumber from
 * them. A leading "+digits " prefix becomes the region code; otherwise the given default is used.
 */
package com.calvavo;

import com.calvavo.model.PhoneNumber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class PhoneNumberUtility {

	private static final String Tag = PhoneNumber.class.getName();

	private static final Pattern regionCodePattern = Pattern
			.compile("^[+][0-9]{1,}[ ]");

	public static PhoneNumber parsePhoneNumber(String phoneNo,
			String defaultRegionCode) {
		String regionCode = defaultRegionCode;
		Matcher m = regionCodePattern.matcher(phoneNo);
		if (m.lookingAt()) {
			regionCode = m.group();
			phoneNo = phoneNo.substring(regionCode.length());
		}
		// Both parts lose every '-', '+' and space, e.g. "+44 20-7946" gives region "44" and
		// number "207946".
		phoneNo = phoneNo.replaceAll("[-+ ]", "");
		regionCode = regionCode.replaceAll("[-+ ]", "");
		PhoneNumber.Builder pNB = PhoneNumber.newBuilder();
		pNB.setPhoneNumber(phoneNo);
		pNB.setRegionCode(regionCode);
		return pNB.build();
	}
}
