package com.calvavo.me;

import android.widget.ArrayAdapter;

import com.calvavo.WithdrawEntry;
import com.calvavo.model.WithdrawalProfile;

import java.util.HashMap;
import java.util.List;

/**
 * Merges pages of everyone's withdrawals into the admin list, as MeWithdrawListAdjust does for
 * one user's. It skips records already shown and keeps the paging cursor: the oldest and newest
 * apply time with the user id of that record.
 */
public class AllWithdrawListAdjust {
    private static final String Tag = AllWithdrawListAdjust.class.getName();
    public long minStartApplyTime;
    public String minStartWithdrawUserId;
    public long maxStartApplyTime;
    public String maxStartWithdrawUserId;

    private ArrayAdapter<WithdrawEntry> adapter;
    private HashMap<String, WithdrawEntry> withdrawMap = new HashMap<String, WithdrawEntry>();

    public AllWithdrawListAdjust(ArrayAdapter<WithdrawEntry> adapter) {
        this.adapter = adapter;
        resetCursor();
    }

    private void resetCursor() {
        minStartApplyTime = Long.MAX_VALUE;
        minStartWithdrawUserId = "";
        maxStartApplyTime = Long.MIN_VALUE;
        maxStartWithdrawUserId = "";
    }

    /**
     * Empties the list and the cursor, for a load that starts over.
     */
    public final void clearData() {
        adapter.clear();
        withdrawMap.clear();
        resetCursor();
        adapter.notifyDataSetChanged();
    }

    public final boolean adjust(List<WithdrawEntry> dataList, boolean insertAtFront) {
        boolean changed = false;
        if (dataList == null || dataList.size() == 0) {
            return changed;
        }

        adapter.setNotifyOnChange(false);
        for (WithdrawEntry entry : dataList) {
            WithdrawalProfile wp = entry.withdrawalProfile;
            String key = wp.getUserId() + wp.getApplyTime();
            if (withdrawMap.containsKey(key)) {
                continue;
            }
            if (minStartApplyTime > wp.getApplyTime()) {
                minStartApplyTime = wp.getApplyTime();
                minStartWithdrawUserId = wp.getUserId();
            }
            if (maxStartApplyTime < wp.getApplyTime()) {
                maxStartApplyTime = wp.getApplyTime();
                maxStartWithdrawUserId = wp.getUserId();
            }

            if (insertAtFront) {
                adapter.insert(entry, 0);
            } else {
                adapter.add(entry);
            }
            withdrawMap.put(key, entry);
            changed = true;
        }

        if (changed) {
            adapter.notifyDataSetChanged();
        }
        return changed;
    }

    /**
     * Drops one record from the list once it has moved to another status.
     */
    public final void clearEntry(String withdrawUserId, long applyTime) {
        WithdrawEntry entry = withdrawMap.remove(withdrawUserId + applyTime);
        if (entry != null) {
            adapter.remove(entry);
            adapter.notifyDataSetChanged();
        }
    }
}
