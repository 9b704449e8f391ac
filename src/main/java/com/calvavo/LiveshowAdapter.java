/*
 * ArrayAdapter of LiveshowEntry that builds every row through LiveshowNormalViewHolder.getView
 * from itself and the position. It declares a single view type.
 */
package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

public class LiveshowAdapter extends ArrayAdapter<LiveshowEntry> {
	private final static String Tag = LiveshowAdapter.class.getName();
	public final LayoutInflater mInflater;

	public LiveshowAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LiveshowEntry liveshowEntry = getItem(position);	 
		return LiveshowNormalViewHolder.getView(this, position, parent);
	} 
	
	/**
	 * Returns the count of types of Views that getView(int, View, ViewGroup) will return.
	 */
	@Override 
	public int getViewTypeCount() {  
		return 1;
	}
	
	@Override
	public int getItemViewType(final int position) {
		// Every row reports type 0, which keeps it below the one type from getViewTypeCount.
		return 0;
	}
}
