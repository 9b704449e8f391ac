/*
 * Fills a fixed tip cell for adding a new puzzle. It shows a string resource as the date text and
 * the current locality from CurrentPoiInfo as the title, and ignores the entry at the given
 * position. Unlike the other holders, it has no base class.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class MePuzzleTextTipsViewHolder {
	private static final String Tag = MePuzzleTextTipsViewHolder.class.getName();
	
	private TextView tvDate;
	private TextView tvLocality;
	private ImageView ivNewPuzzle;

	private MePuzzleTextTipsViewHolder(View view) {
		tvDate = (TextView) view.findViewById(R.id.tv_puzzleDate);
		tvLocality = (TextView) view.findViewById(R.id.tv_puzzleTitle);
		ivNewPuzzle = (ImageView) view.findViewById(R.id.iv_addNewPuzzle);

	}
	
	public static View getView(MePuzzleAdapter adapter, int position,
			View convertView, ViewGroup parent) {
		
		MePuzzleTextTipsViewHolder holder = null;
		View view = convertView;
		if (null == convertView) {
			view = adapter.mInflater.inflate(
					R.layout.me_puzzle_grid_item_texttips, parent, false);

			holder = new MePuzzleTextTipsViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (MePuzzleTextTipsViewHolder) view.getTag();
		}
		
		adapter.getItem(position);
		holder.tvDate.setText(adapter.getContext().getString(R.string.new_addpuzzle));
		String locatity = CurrentPoiInfo.getInstance().getPoiLocality();
		// A null locality is shown as an empty title.
		if(locatity==null || locatity.equals("")){
			locatity="";
		}
		holder.tvLocality.setText(locatity);
		return view;
	}
	
	
}
