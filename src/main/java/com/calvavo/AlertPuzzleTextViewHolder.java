/*
 * Renders a text-only puzzle alert row. getView inflates the layout when no recycled view is
 * given, keeps the holder in the view's tag, and rebinds through update, which adds nothing to the
 * base class.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;

public final class AlertPuzzleTextViewHolder extends AlertPuzzleViewHolder {
    private AlertPuzzleTextViewHolder(
			View view) {
    	super(view);
	}
    
    public static View getView(AlertAdapter adapter, int position, View convertView, ViewGroup parent) {
    	View view = convertView;
        if (convertView == null) {
        	view = adapter.mInflater.inflate(R.layout.alert_list_item_puzzle_text, parent, false);
        	AlertPuzzleTextViewHolder viewHolder = new AlertPuzzleTextViewHolder(view);
        	view.setTag(viewHolder);
        	viewHolder.update(adapter, adapter.getItem(position), position);
        } else {
        	// The cast assumes convertView was created by this getView.
        	AlertPuzzleTextViewHolder viewHolder = (AlertPuzzleTextViewHolder) convertView.getTag();
        	viewHolder.update(adapter, adapter.getItem(position), position);
        }
		return view;
    }
    
    @Override
    protected final void update(AlertAdapter adapter, AlertEntry alertEntry, int position) {
    	super.update(adapter, alertEntry, position);
    }
}
