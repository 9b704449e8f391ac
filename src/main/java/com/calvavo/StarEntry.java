/*
 * Holds one star list row: user id, update time, sequence id and the server's star record.
 * toString prints these fields, or only "StarEntry:null" when there is no star record.
 */
package com.calvavo;

import com.calvavo.model.UserListStarResponse;

public final class StarEntry {
    public String userId;
    public long updateTime;
    public long seqid;
    public UserListStarResponse.Star starInfo;

    @Override
    public final String toString() {
        String text = "StarEntry:";
        if (this.starInfo == null) {
            text += "null";
            return text;
        }
        return text + "id=" + this.userId + ",updateTime=" + this.updateTime + ",nick=" + this.starInfo.getNickname() + ",starRank=" + this.starInfo.getStarRank() + ",seqid=" + this.seqid;
    }
}
