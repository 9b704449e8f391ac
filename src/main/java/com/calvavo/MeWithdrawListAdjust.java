/*
 * Merges loaded withdrawal entries into an ArrayAdapter, skipping entries already merged and
 * tracking the smallest and largest apply and finish times seen. Each entry is keyed by the user
 * id concatenated with the apply time, and each new entry is either appended or inserted at the
 * front. The package-visible minimum times are read by the activity to choose where the next page
 * starts.
 */
package com.calvavo;

import android.widget.ArrayAdapter;

import com.calvavo.model.WithdrawalProfile;

import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MeWithdrawListAdjust {
    private static final String Tag = MeWithdrawListAdjust.class.getName();
    /**
     * Long.MAX_VALUE until the first entry is merged, and lowered by every new entry after that.
     */
    long minStartApplyTime;
    long minStartFinishTime;
    
    private long maxStartApplyTime;
    private long maxStartFinishTime;
    
    /**
     * Orders profiles with the newest apply time first; equal times compare as 0.
     */
    private static final Comparator<WithdrawalProfile> comparator = new Comparator<WithdrawalProfile>() {
        @Override
        public final int compare(WithdrawalProfile wp1, WithdrawalProfile wp2) {

            long lhs = wp1.getApplyTime();
            long rhs = wp2.getApplyTime();

            if (lhs > rhs) {
                return -1;
            } else if (lhs < rhs) {
                return 1;
            } else {
                return 0;
            }
        }
    };

    private ArrayAdapter<WithdrawEntry> adapter;
    /**
     * Keys of every entry merged so far, used to skip repeats across loads.
     */
    private HashMap<String, WithdrawEntry> withdrawMap = new HashMap<String, WithdrawEntry>();

    public MeWithdrawListAdjust(ArrayAdapter<WithdrawEntry> adapter) {
        this.adapter = adapter;

        minStartApplyTime = Long.MAX_VALUE;
        minStartFinishTime = Long.MAX_VALUE;
        
        maxStartApplyTime = Long.MIN_VALUE;
        maxStartFinishTime = Long.MIN_VALUE;

    }

    final boolean adjust(List<WithdrawEntry> dataList, boolean insertAtFront) {

        boolean changed = false;

        if (dataList == null || dataList.size() == 0) {
            return changed;
        }

        // Per-change refreshes are suppressed during the loop, and one notifyDataSetChanged is
        // issued afterwards only if something was added.
        adapter.setNotifyOnChange(false);

        for (WithdrawEntry entry : dataList) {
        	WithdrawalProfile wp = entry.withdrawalProfile;
            // The key is a plain string concatenation, so user "u1" with apply time 1700 gives
            // "u11700".
            String key = wp.getUserId() + wp.getApplyTime();
            if (withdrawMap.containsKey(key)) {
                continue;
            }
           //更新最小及最大时间
            if (minStartApplyTime > wp.getApplyTime()) {
                minStartApplyTime = wp.getApplyTime();
            }
            
            if (maxStartApplyTime < wp.getApplyTime()) {
                maxStartApplyTime = wp.getApplyTime();
            }
            
            if (minStartFinishTime > wp.getFinishTime()) {
                minStartFinishTime = wp.getFinishTime();
            }
            
            if (maxStartFinishTime < wp.getFinishTime()) {
                maxStartFinishTime = wp.getFinishTime();
            }

            // Inserting each entry at index 0 reverses the batch's order: merging [a, b] leaves b
            // above a.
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
}
