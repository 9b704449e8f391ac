/*
 * Binds a text-only puzzle entry. getView inflates the text cell layout once and keeps the holder
 * in the view's tag for reuse, and update leaves all filling to the base MePuzzleViewHolder.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;

public final class MePuzzleTextViewHolder extends MePuzzleViewHolder {

	private MePuzzleTextViewHolder(View view) {
		super(view);
	}

	public static View getView(MePuzzleAdapter adapter, int position,
			View convertView, ViewGroup parent) {
		PuzzleEntry entry = adapter.getItem(position);

		MePuzzleTextViewHolder holder = null;
		View view = convertView;
		if (null == convertView) {
			view = adapter.mInflater.inflate(
					R.layout.me_puzzle_grid_item_text, parent, false);

			holder = new MePuzzleTextViewHolder(view);
			view.setTag(holder);
		} else {
			holder = (MePuzzleTextViewHolder) view.getTag();
		}
		
		holder.update(adapter, entry, position);
		return view;
	}
	
	@Override
	protected void update(MePuzzleAdapter adapter, PuzzleEntry entry, int position) {
		super.update(adapter, entry, position);
	}
}
