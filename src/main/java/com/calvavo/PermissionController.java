/*
 * Checks at run time whether the app can read and write the system contacts by trying those
 * operations. Reading counts as allowed when a query for phone-number data rows returns at least
 * one row. Writing is tested by renaming an existing contact and reading it back, or, when no
 * contact can be read, by inserting the user's own contact and reading that back. Any failure
 * inside the probe results in false.
 */
package com.calvavo;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.calvavo.model.Friend;

public final class PermissionController {
    private static final String Tag = PermissionController.class.getName();

    /**
     * Created on the first getInstance call, which also fetches the PackageManager from the
     * application context.
     */
    private static PermissionController instance=null;

    private PackageManager pm = null;

    private PermissionController(){
        Context ctx = CalvaVoApplication.getContext();
        pm = ctx.getPackageManager();
    }

    public static PermissionController getInstance() {
        if (instance == null) {
            instance = new PermissionController();
        }
        return instance;
    }

    /**
     * An allowed read with no phone rows also gives false, because only a non-empty result counts.
     * Exceptions thrown by the query are swallowed and give false as well.
     */
    public static boolean grantContractRead() {
        Cursor phonesCursor = null;
        try {
            ContentResolver cr = CalvaVoApplication.getContext().getContentResolver();
            phonesCursor = cr.query(ContactsContract.Data.CONTENT_URI,
                    FriendTable.kData_Column,
                    ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE +  "'", null,
                    null, null);
            if (phonesCursor != null) {
                if (phonesCursor.getCount() != 0) {
                    return true;
                }
            }
        } catch(Exception e) {
            // reading the contacts is not permitted
        } finally{
            if (phonesCursor != null) {
                phonesCursor.close();
            }
        }
        return false;
    }

    /**
     * Takes the first phone row, appends "-" to its display name, reads the contact back by phone
     * number, then restores the original name. Returns true only if the read-back name matched:
     * "Ann" becomes "Ann-", it reads back as "Ann-", so the result is true.
     */
    public static boolean grantContractWrite() {
        Cursor phonesCursor = null;
        ContactEntry entry = null;
        try {
            ContentResolver cr = CalvaVoApplication.getContext().getContentResolver();
            phonesCursor = cr.query(ContactsContract.Data.CONTENT_URI,
                    FriendTable.kData_Column,
                    ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE +  "'", null,
                    null, null);
            if (phonesCursor != null) {
                if (phonesCursor.moveToNext()) {
                    Friend friend = FriendTable.getFriendFromDataColumn(phonesCursor, LoginSession.getInstance().getRegionCode());
                    entry = new ContactEntry();
                    entry.displayName = friend.getDisplayName();
                    entry.phone = friend.getPhoneNumber().getPhoneNumber();
                }
            }
        } catch(Exception e) {
            entry = null;
        } finally{
            if (phonesCursor != null) {
                phonesCursor.close();
            }
        }

        if (entry != null) {
            String newDisplayName = entry.displayName + "-";
            //UpdateSysContact
            if (Utility.updateSysContact(entry.phone, newDisplayName)) {
                ContactEntry updateEntry = Utility.getContactEntryByPhoneNumber(CalvaVoApplication.getContext(), entry.phone);
                // The original name is restored before the comparison, so the contact is renamed
                // back whichever way the check goes.
                Utility.updateSysContact(entry.phone, entry.displayName);
                if (updateEntry != null) {
                    if (updateEntry.displayName.equals(newDisplayName)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } else {
            LoginSession session = LoginSession.getInstance();
            // When no contact could be read, the user's own nickname and phone number are inserted
            // as a probe, and the new contact remains in the system contacts afterwards.
            Utility.insertUser2SysContact(session.getNickname(), session.getPhoneNumber());
            ContactEntry updateEntry = Utility.getContactEntryByPhoneNumber(CalvaVoApplication.getContext(), session.getPhoneNumber());
            if (updateEntry != null && updateEntry.displayName.equals(session.getNickname())) {
                return true;
            }
        }
        return false;
    }
}
