/*
 * Holds one non-friend user and the static helpers that convert its type list and common group ids
 * to and from pipe-separated strings. The parse methods split on "|" and drop empty pieces, and
 * the 2Str methods join values with "|". NonFriendTable uses these helpers to store and read the
 * same strings.
 */
package com.calvavo;

import java.util.Iterator;
import java.util.Vector;

public final class NonFriendEntry {
    public String userId;
    public String nickName;
    public Vector<Integer> types;
    public Vector<String> commonGroupIds = new Vector();
    public int commonGroupCnt;

    public NonFriendEntry(String Id) {
        userId = Id;
        types = new Vector();
    }

    public static Vector<Integer> parseNonFriendTypes(String nonFriendTypeStr) {
        Vector nonFriendTypes;
        nonFriendTypes = new Vector();
        // An empty string or a single space yields an empty vector, and a null argument throws
        // NullPointerException.
        if (!nonFriendTypeStr.equals("") && !nonFriendTypeStr.equals(" ")) {
            // A limit of -1 keeps trailing empty pieces, which the loop then skips; "3||5|" gives
            // [3, 5]. A non-numeric piece throws NumberFormatException.
            String[] typeArray = nonFriendTypeStr.split("\\|", -1);
            for (String nonFriendType : typeArray) {
                if (!nonFriendType.equals(""))
                    nonFriendTypes.add(Integer.valueOf(Integer.parseInt(nonFriendType)));
            }
        }
        return nonFriendTypes;
    }

    public static Vector<String> parseGroupIds(String groupIdStr) {
        Vector groupIds = new Vector();
        if (!groupIdStr.equals("") && !groupIdStr.equals(" ")) {
            String[] groupIdArray = groupIdStr.split("\\|", -1);
            for (String groupId : groupIdArray) {
                if (!groupId.equals(""))
                    groupIds.add(groupId);
            }
        }
        return groupIds;
    }

    public static String nonFriendTypes2Str(Vector<Integer> nonFriendTyes) {
        String typeStr = "";
        for (Iterator iterator = nonFriendTyes.iterator(); iterator.hasNext();) {
            int t = ((Integer) iterator.next()).intValue();
            // A separator is added only once typeStr is non-empty, so [2, 4] gives "2|4" and an
            // empty vector gives "".
            if (typeStr.equals(""))
                typeStr = typeStr + t;
            else {
                typeStr = typeStr + "|" + t;
            }
        }
        return typeStr;
    }

    public static String groupIds2Str(Vector<String> groupIds) {
        String idStr = "";
        for (String groupId : groupIds) {
            // Because the check is on idStr, a leading "" entry adds no separator: ["", "a"] gives
            // "a".
            if (idStr.equals(""))
                idStr = groupId;
            else {
                idStr = idStr + "|" + groupId;
            }
        }
        return idStr;
    }
}
