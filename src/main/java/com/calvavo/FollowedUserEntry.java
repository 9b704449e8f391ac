/*
 * Holds one row of the followed-user list: either a user with protobuf info, or a footer marker
 * with extraType 2 and no userInfo.
 */
package com.calvavo;

import com.calvavo.model.ListFollowedUserResponse;

public final class FollowedUserEntry
{
    public String userId;
    public long   followedTime;

    public int extraType;
    boolean needReload;
    /**
     * FollowedUserListAdjust sets its own is_last once any entry it receives has this flag set.
     */
    boolean isLast;
    public ListFollowedUserResponse.FollowedUserInfo userInfo;


    @Override
    public String toString()
    {
        String str = "FollowedUserEntry:";
        if (userInfo == null)
            return str + "null";

        str += "id="  + this.userId
                + ",followTime=" + this.followedTime
                + ",targetNickName=" + this.userInfo.getNickname()
                + ",targetFollowNumber=" + this.userInfo.getFollowUserCount()
                + ",targetFollowedNumber=" + this.userInfo.getFollowedUserCount();

        return str;
    }
    
}
