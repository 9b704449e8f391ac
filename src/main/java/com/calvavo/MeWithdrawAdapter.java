/*
 * Shows withdrawal records as list rows, with at most one summary row whose position is tracked so
 * it can be replaced. Adding or inserting a type-2 entry first calls removeWithdrawExtraEntry to
 * drop the previous summary, then records where the new one goes. getView inflates a fresh layout
 * on each call: summary rows show their extraText, and record rows show the apply time, the finish
 * time and status chosen by the profile's status, and the amount converted from cents.
 */
package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvavo.model.WithdrawalProfile;

public class MeWithdrawAdapter extends ArrayAdapter<WithdrawEntry> {
    private static final String Tag = com.calvavo.MeWithdrawAdapter.class.getName();
    
    /**
     * Index of the summary row, or -1 when none is tracked.
     */
    private int withdrawExtraPos = -1;
    /**
     * Set and cleared together with withdrawExtraPos; removeWithdrawExtraEntry checks both before
     * removing anything.
     */
    private boolean hasWithdrawExtraEntry = false;

    @Override
    public void insert(WithdrawEntry entry, int index) {
        // type 2 marks the trailing summary entry; only one may exist
        if(entry.type == 2) {
            // The previous summary is dropped before the new position is stored, so the tracking
            // refers to the entry being inserted.
            removeWithdrawExtraEntry();
            withdrawExtraPos = index;
            hasWithdrawExtraEntry = true;
        }

        super.insert(entry, index);
    }

    public MeWithdrawAdapter(Context context) {
        // getView inflates its own layouts for both row kinds, so this resource id is only handed
        // to the base class.
        super(context, R.layout.medetail_entry);
        // The inflater is fetched once here and reused by getView for every row.
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        withdrawExtraPos = -1;
        hasWithdrawExtraEntry = false;
        
    }

    //返回提现记录数目
    @Override
    public int getCount() {
        // The count includes the summary row whenever one is present.
        return super.getCount();
    }

    @Override
    public WithdrawEntry getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        WithdrawEntry entry = getItem(position);

        // Summary rows use a separate layout with one text view and no holder.
        if(entry.type == 2) {
            view = mInflater.inflate(R.layout.medate_extra, parent, false);
            TextView tv = (TextView) view.findViewById(R.id.lv_date_extra);
            tv.setText(entry.extraText);
        } else {
            // Record rows get a new layout and a new holder on each call, with the holder attached
            // as the view's tag.
            view = mInflater.inflate(R.layout.medetail_entry, parent, false);

            ViewHolder holder = new ViewHolder();
            holder.tvWithdrawText = (TextView)view.findViewById(R.id.tv_withdraw_text);
            holder.tvApplyTimeLogo = (TextView)view.findViewById(R.id.tv_apply_time_logo);
            holder.tvApplyTime = (TextView)view.findViewById(R.id.tv_apply_time);
            holder.tvFinishTimeLogo = (TextView)view.findViewById(R.id.tv_finish_time_logo);
            holder.tvFinishTime = (TextView)view.findViewById(R.id.tv_finish_time);
            holder.tvWithdrawStatus = (TextView)view.findViewById(R.id.tv_withdraw_status);
            holder.tvWithdrawMoney = (TextView)view.findViewById(R.id.tv_withdraw_money);

            view.setTag(holder);
            WithdrawalProfile wp = entry.withdrawalProfile;

            // The current time is read once per row and passed as the reference to both
            // formatUpdateDate calls.
            String currData = DateHelper.currentDateTime();
            holder.tvApplyTime.setText(Utility.formatUpdateDate(DateHelper.parseLongToString(wp.getApplyTime()), currData, true));
            // Only FINISHED shows the finish-time logo, a formatted finish time and a result; any
            // Result other than PAIED is shown as refused. PROCESSING and every other status hide
            // the logo and show fixed placeholder texts.
            if(wp.getStatus() == WithdrawalProfile.Status.FINISHED) {
            	holder.tvFinishTimeLogo.setVisibility(View.VISIBLE);
            	holder.tvFinishTime.setText(Utility.formatUpdateDate(DateHelper.parseLongToString(wp.getFinishTime()), currData, true));
            	if(wp.getResult() == WithdrawalProfile.Result.PAIED) {
            		holder.tvWithdrawStatus.setText(getContext().getString(R.string.withdraw_result_paied));
            	} else {
            		holder.tvWithdrawStatus.setText(getContext().getString(R.string.withdraw_result_refused));
            	}
            } else if(wp.getStatus() == WithdrawalProfile.Status.PROCESSING) {
            	holder.tvFinishTimeLogo.setVisibility(View.GONE);
            	holder.tvFinishTime.setText(getContext().getString(R.string.withdraw_processing_finishtime));
            	holder.tvWithdrawStatus.setText(getContext().getString(R.string.withdraw_status_processing));
            } else {
            	holder.tvFinishTimeLogo.setVisibility(View.GONE);
            	holder.tvFinishTime.setText(getContext().getString(R.string.withdraw_wait_finishtime));
            	holder.tvWithdrawStatus.setText(getContext().getString(R.string.withdraw_status_wait));
            }
            holder.tvWithdrawText.setText(getContext().getString(R.string.withdraw_banlance_value));
            // Amounts are held in cents. A positive value is divided by 100.0, so 1250 shows as
            // "12.5" and 1200 as "12.0", each followed by the unit string. Zero or a negative
            // value shows "0".
            long total = wp.getMoneyCent();
            if(total > 0) {
            	holder.tvWithdrawMoney.setText((total / 100.0) + getContext().getString(R.string.balance_unit));
            } else {
            	holder.tvWithdrawMoney.setText("0" + getContext().getString(R.string.balance_unit));
            }
        }

        return view;
    }

    @Override
    public final void add(WithdrawEntry entry) {
        if(entry.type == 2) {
            removeWithdrawExtraEntry();
            // The summary goes at the current end: after the old summary is removed, 20 record
            // rows give position 20.
            withdrawExtraPos = getCount();
            hasWithdrawExtraEntry = true;
        }

        super.add(entry);
    }

    /**
     * The row is removed only while the tracked index is still inside the list and holds a summary
     * row, and the tracking is cleared afterwards. remove(entry) then
     * drops the first item equal to the row found at that index.
     */
    public final void removeWithdrawExtraEntry() {
        if(hasWithdrawExtraEntry && withdrawExtraPos != -1 && withdrawExtraPos < getCount()) {
            WithdrawEntry entry = getItem(withdrawExtraPos);
            if(entry.type == 2) {
                remove(entry);
            }
        }
        withdrawExtraPos = -1;
        hasWithdrawExtraEntry = false;
    }

    final LayoutInflater mInflater;

    /**
     * Holds the row's text views so they are looked up once per inflated row; it is stored as the
     * row view's tag.
     */
    private final class ViewHolder {
    	TextView tvWithdrawText;
    	TextView tvWithdrawStatus;
    	TextView tvApplyTimeLogo;
    	TextView tvApplyTime;
    	TextView tvFinishTime;
    	TextView tvFinishTimeLogo;
    	TextView tvWithdrawMoney;

        private ViewHolder() {
        };
    }
}
