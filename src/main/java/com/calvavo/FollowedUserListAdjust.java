/*
 * Merges pages of FollowedUserEntry into a FollowedUserAdapter. adjustFront puts new entries at
 * the top and adjustBack puts them at the end. Across all calls it tracks the oldest and latest
 * followedTime, with their user ids, so that callers can use them as paging cursors, and it sets
 * is_last once any entry is marked last. It records the user ids it has seen in its own map and
 * copies each new entry into adapter.followedUserMap.
 */
package com.calvavo;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

// Adds followed users to the adapter, skipping user ids that are already present.
public class FollowedUserListAdjust
{
    private static final String Tag = FollowedUserListAdjust.class.getName();
    private HashMap<String, FollowedUserEntry> followedUserMap = new HashMap<String, FollowedUserEntry>();
    private FollowedUserAdapter adapter;
    boolean is_last;
    long oldestFollowedTime;
    String oldestFollowedUserId;
    long latestFollowedTime;
    String latestFollowedUserId;

    public FollowedUserListAdjust(FollowedUserAdapter adapter) {
        this.adapter = adapter;
        is_last = false;
        // Sentinel values, so the first entry received sets both the oldest and the latest cursor.
        oldestFollowedTime = Long.MAX_VALUE;
        latestFollowedTime = Long.MIN_VALUE;
        oldestFollowedUserId = "";
        latestFollowedUserId = "";
    }

    private static final Comparator<FollowedUserEntry> comparatorUpdateTime = new Comparator<FollowedUserEntry>()
    {
        @Override
        public int compare(FollowedUserEntry a, FollowedUserEntry b)
        {
            if (a.followedTime < b.followedTime)
            {
                return -1;
            }
            else if (a.followedTime > b.followedTime)
            {
                return 1;
            }
            else
            {
                return 0;
            }
        }
    };

    public boolean adjustBack(List<FollowedUserEntry> entries) {
        return adjust(entries, false);
    }
    public boolean adjustFront(List<FollowedUserEntry> entries) {
        return adjust(entries, true);
    }
    /**
     * Returns false only for null or empty input; both branches set need_reset, so any non-empty
     * list returns true and notifies the adapter.
     */
    private boolean adjust(List<FollowedUserEntry> entries, boolean front) {

        if (entries == null || entries.size() == 0) return false;

        // Add entry one by one and mark it for list view notification
        boolean need_reset = false;
        // Turns off change notification for each insert or add, so the list is redrawn once by
        // notifyDataSetChanged at the end; that call also turns notification back on in
        // ArrayAdapter.
        adapter.setNotifyOnChange(false);

        for (FollowedUserEntry newEntry : entries)
        {
            // For times 300, 100, 200 the oldest cursor becomes 100 and the latest becomes 300,
            // each stored with its entry's userId.
            if (oldestFollowedTime > newEntry.followedTime) {
                oldestFollowedTime = newEntry.followedTime;
                oldestFollowedUserId = newEntry.userId;
            }

            if (latestFollowedTime < newEntry.followedTime) {
                latestFollowedTime = newEntry.followedTime;
                latestFollowedUserId = newEntry.userId;
            }

            if (is_last == false) {
                // is_last can only change from false to true; later pages never clear it.
                if(newEntry.isLast){
                    is_last = newEntry.isLast;
                }
            }

            // The first entry with a given userId is kept; later entries with the same id are
            // skipped, including entries within the same page.
            FollowedUserEntry oldEntry = followedUserMap.get(newEntry.userId);
            if (oldEntry != null) {
                need_reset = true;
            } else {

                followedUserMap.put(newEntry.userId, newEntry);
                need_reset = true;

                if (front) {
                    // Each entry goes to position 0, so a page A, B, C ends up shown as C, B, A
                    // above the existing rows.
                    adapter.insert(newEntry, 0);
                    adapter.followedUserMap.put(newEntry.userId, newEntry);
                } else {
                    adapter.add(newEntry);
                    adapter.followedUserMap.put(newEntry.userId, newEntry);
                }
            }
        }

        if (need_reset) adapter.notifyDataSetChanged();
        return need_reset;
    }

}
