/*
 * Plain mutable holder for one phone contact; toString prints every field on one line.
 */
package com.calvavo;

public final class ContactEntry {
	public String contactId = null;
	public String rawContactId = null;
	public String displayName = null;
	public String phone = null;
	public String region;
	
	public final String toString() {
		String str = "ContactEntry:";
		str += "contactId=" + contactId + ", rawContactId=" + rawContactId + ", displayName=" + displayName + ", region=" + region + ", phone=" + phone;
		return str;
	}
}
