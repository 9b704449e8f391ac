/*
 * Merges lists of FollowUserEntry items into a FollowUserAdapter without adding the same user
 * twice. An entry whose userId this instance has already seen is skipped; a new one is appended at
 * the end or put at the top. Across calls it also tracks the oldest and latest followTime seen,
 * with their user ids, and whether any entry was marked as the last one.
 */
package com.calvavo;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FollowUserListAdjust {

	private static final String Tag = FollowUserListAdjust.class.getName();
	
	private FollowUserAdapter adapter;
	
    private static final Comparator<FollowUserEntry> comparatorUpdateTime = new Comparator<FollowUserEntry>() {
        @Override
        public int compare(FollowUserEntry a, FollowUserEntry b) {
            return a.followTime < b.followTime ? -1
                    : a.followTime > b.followTime ? 1 
                            : 0;
        }
    };

	/**
	 * The oldest time starts at Long.MAX_VALUE and the latest at Long.MIN_VALUE, so the first
	 * entry of the first non-empty list sets both.
	 */
	public FollowUserListAdjust(FollowUserAdapter adapter) {
		this.adapter = adapter;
        is_last = false;
        oldestFollowTime = Long.MAX_VALUE;
        latestFollowTime = Long.MIN_VALUE;
        oldestFollowUserId = "";
        latestFollowUserId = "";
	}
	
	public final boolean adjustBack(List<FollowUserEntry> list) {
		return adjust(list, false);
	}

	public final boolean adjustFront(List<FollowUserEntry> list) {
		return adjust(list, true);
	}
	
	long oldestFollowTime;
	long latestFollowTime;
	String oldestFollowUserId;
	String latestFollowUserId;
	boolean is_last;
	/**
	 * Holds the userIds already added by this instance. It is never cleared, so a user seen once
	 * is never added again through this object.
	 */
	private HashMap<String, FollowUserEntry> followUserMap = new HashMap<String, FollowUserEntry>();
	
	/**
	 * Returns false only for a null or empty list. Any non-empty list returns true, even when
	 * every entry was already known, and the adapter is then notified.
	 */
	private boolean adjust(List<FollowUserEntry> list, boolean front) {
		boolean bDataSetChanged = false;
		if (list != null && list.size() != 0) {
            // Turns off the adapter's per-change notification while entries are added, so the
            // adapter is told once, at the end.
            adapter.setNotifyOnChange(false);
            
            Logger.v(Tag, "adjust, adapter count: " + adapter.getCount());
            
            FollowUserEntry followUserEntry = null;
            for (int i = 0; i < list.size(); i++) {
            	followUserEntry = list.get(i);
                if (oldestFollowTime > followUserEntry.followTime) {
                    oldestFollowTime = followUserEntry.followTime;
                    oldestFollowUserId = followUserEntry.userId;
                }
                if (latestFollowTime < followUserEntry.followTime) {
                    latestFollowTime = followUserEntry.followTime;
                    latestFollowUserId = followUserEntry.userId;
                }
                // Once any entry carries isLast, is_last stays true for the life of this instance.
                if (!is_last && followUserEntry.isLast) {
                    is_last = true;
                }
                FollowUserEntry tmp = followUserMap.get(followUserEntry.userId);
                if (null == tmp) {
                    followUserMap.put(followUserEntry.userId, followUserEntry);
                	bDataSetChanged = true;
                    // With front, each new entry goes to index 0. A list [A, B] therefore ends up
                    // as B, A above the rows already shown.
                    if (front) {
                        this.adapter.insert(followUserEntry, 0);
                        this.adapter.followUserMap.put(followUserEntry.userId, followUserEntry);
                    } else {
                        this.adapter.add(followUserEntry);
                        this.adapter.followUserMap.put(followUserEntry.userId, followUserEntry);
                    }
                } else {
                	bDataSetChanged = true;
                }
            }

            Logger.v(Tag, "adapter count: " + this.adapter.getCount());
            if (bDataSetChanged == true) {
            	this.adapter.notifyDataSetChanged();
            }
        }
		return bDataSetChanged;
	}
}
