package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calvavo.model.WithdrawalProfile;

public class AllWithdrawAdapter extends ArrayAdapter<WithdrawEntry> {

	private static final String Tag = AllWithdrawAdapter.class.getName();

    final private LayoutInflater mInflater;

    private int  withdrawExtraPos = -1;
    private boolean hasWithdrawExtraEntry = false;

    @Override
    public void insert(WithdrawEntry object, int index) {
        // type 2 is the extra (text-only) entry
        if(object.type == 2){
            removeWithdrawExtraEntry();
            withdrawExtraPos = index;
            hasWithdrawExtraEntry = true;
        }
        super.insert(object, index);
    }

    public AllWithdrawAdapter(Context context) {
        super(context, R.layout.withdrawal_item);
        withdrawExtraPos = -1;
        hasWithdrawExtraEntry = false;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public final WithdrawEntry getItem(int position) {
        return super.getItem(position);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

        final WithdrawEntry entry = getItem(position);
        if(entry.type == 2){
            view = mInflater.inflate(R.layout.message_extra_item, parent, false);
            TextView textView = (TextView)view.findViewById(R.id.textView);
            textView.setText(entry.extraText);
        }else{
            view = mInflater.inflate(R.layout.withdrawal_item, parent, false);
            ViewHolder holder =  new ViewHolder();
            holder.tvWithdrawText = (TextView)view.findViewById(R.id.tvWithdraw);
            holder.tvApplyTimeLogo = (TextView)view.findViewById(R.id.tvApplyTimeLogo);
            holder.tvApplyTime = (TextView)view.findViewById(R.id.tvApplyTime);
            holder.tvOperatorNickLogo = (TextView)view.findViewById(R.id.tvOperatorNickLogo);
            holder.tvOperatorNick = (TextView)view.findViewById(R.id.tvOperatorNick);
            holder.tvOperatorComment = (TextView)view.findViewById(R.id.tvOperatorComment);
            holder.tvWithdrawStatus = (TextView)view.findViewById(R.id.tvWithdrawStatus);
            holder.tvWithdrawMoney = (TextView)view.findViewById(R.id.tvWithdrawMoney);
            holder.tvFinishTime = (TextView)view.findViewById(R.id.tvFinishTime);
            view.setTag(holder);

            WithdrawalProfile p = entry.withdrawalProfile;
            String nowDateTimeStr = DateHelper.currentDateTime();
            holder.tvApplyTime.setText(Utility.formatUpdateDate(DateHelper.parseLongToString(p.getApplyTime()), nowDateTimeStr,true));
            holder.tvFinishTime.setVisibility(View.GONE);
            if(p.getStatus() == WithdrawalProfile.Status.FINISHED){
                holder.tvFinishTime.setText(Utility.formatUpdateDate(DateHelper.parseLongToString(p.getFinishTime()), nowDateTimeStr,true));
                holder.tvFinishTime.setVisibility(View.VISIBLE);
                if(p.getResult() == WithdrawalProfile.Result.PAIED){
                    holder.tvWithdrawStatus.setText(getContext().getString(R.string.withdrawal_state_already_get_cash));
                }else{
                    holder.tvWithdrawStatus.setText(getContext().getString(R.string.withdrawal_state_deny));
                }
            }else if(p.getStatus() == WithdrawalProfile.Status.PROCESSING) {
                holder.tvWithdrawStatus.setText(getContext().getString(R.string.withdrawal_state_allow_processing));
            }else{
                holder.tvWithdrawStatus.setText(getContext().getString(R.string.withdrawal_state_will_give));
            }
            String tmpStr = p.getOperatorNickname();
            if(tmpStr != null && tmpStr.equals("") == false) {
                holder.tvOperatorNickLogo.setVisibility(View.VISIBLE);
                holder.tvOperatorNick.setText(tmpStr);
            }else{
                holder.tvOperatorNickLogo.setVisibility(View.GONE);
                holder.tvOperatorNick.setText(getContext().getString(R.string.withdrawal_operator_none));
            }
            holder.tvWithdrawText.setText(String.format(getContext().getString(R.string.withdrawal_state_apply_for_cash), p.getUserNickname()));
            long moneyCent = p.getMoneyCent();
            if(moneyCent > 0){
                holder.tvWithdrawMoney.setText( (double)moneyCent/100.0 + getContext().getString( R.string.money_yuan));
            }else{
                holder.tvWithdrawMoney.setText("0"+ getContext().getString( R.string.money_yuan));
            }
            tmpStr = p.getOperatorComment();
            if(tmpStr != null && tmpStr.equals("") == false){
                holder.tvOperatorComment.setText(tmpStr);
                holder.tvOperatorComment.setVisibility(View.VISIBLE);
            }else{
                holder.tvOperatorComment.setVisibility(View.GONE);
            }
        }


		return view;
	}
	public final void add(WithdrawEntry object) {
        if(object.type == 2){
            removeWithdrawExtraEntry();
            withdrawExtraPos = super.getCount();
            hasWithdrawExtraEntry = true;
        }
        super.add(object);
	}

	 
	private final class ViewHolder {
		TextView tvWithdrawText;
        TextView tvApplyTimeLogo;
        TextView tvApplyTime;
        TextView tvOperatorNickLogo;
        TextView tvOperatorNick;
        TextView tvOperatorComment;
        TextView tvWithdrawStatus;
        TextView tvWithdrawMoney;
        TextView tvFinishTime;
    }

    public final void  removeWithdrawExtraEntry(){
        if(hasWithdrawExtraEntry == true) {
            withdrawExtraPos = findWithdrawExtraPos();
            if (withdrawExtraPos != -1 && withdrawExtraPos < super.getCount()) {
                remove(super.getItem(withdrawExtraPos));
            }
            withdrawExtraPos = -1;
            hasWithdrawExtraEntry = false;
        }
    }

    private int findWithdrawExtraPos() {
        for (int i = 0; i < super.getCount(); i++) {
            if (super.getItem(i).type == 2) {
                return i;
            }
        }
        return -1;
    }
}
