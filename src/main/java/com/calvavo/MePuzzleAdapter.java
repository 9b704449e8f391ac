/*
 * Adapts a list of PuzzleEntry items into rows of five kinds, handing each kind to its own view
 * holder, which receives this adapter and the position. After the holder returns a view, the
 * adapter attaches click and long-click handlers that pass the entry to the Listener given to the
 * constructor. isSameDayWithAboveItem compares the creation day of a row with the row above it.
 */
package com.calvavo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.calvavo.model.Puzzle;

public class MePuzzleAdapter extends ArrayAdapter<PuzzleEntry> {
	private static final String Tag = MePuzzleAdapter.class.getName();
	final LayoutInflater mInflater;
	private Listener l;
	public interface Listener {
		void onPuzzleEntryClick(PuzzleEntry entry);
		void onLongClick(PuzzleEntry entry);
	}
	
	public MePuzzleAdapter(Context context, Listener l) {
		super(context, R.layout.me_puzzle_item_adapter);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		this.l = l;
	}
	
	public int getCount() {
		return super.getCount();
	}
	
	public final PuzzleEntry getItem(int position) {
		return super.getItem(position);
	}
	
	@Override
	public int getViewTypeCount() {
		// Must equal the number of distinct values getItemViewType returns, 0 through 4, or the
		// list cannot recycle views by type.
		return 5; // 图片、纯文本、视频、直播、空格
	}
	
	@Override
	public int getItemViewType(int position) {
		// Entries with itemType 2 always map to 3 without reading the puzzle. Otherwise images
		// take priority over video and video over live show, so a puzzle with both images and
		// video maps to 0.
		PuzzleEntry entry = getItem(position);
		if(entry.itemType == 2) {
			return 3;
		}
		Puzzle puzzle = entry.puzzle;
		if(puzzle.getImageCount() > 0) {
			return 0;
		} else if(puzzle.hasVideo()) {
			return 2;
		} else {
			if(puzzle.getMediaType() == Puzzle.MediaType.LIVE_SHOW) {
				return 4;
			} else {
				return 1;
			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		final PuzzleEntry item = getItem(position);
		View v = null;
		switch(type){
			case 0:
				v = MePuzzlePhotoViewHolder.getView(this, position, convertView, parent);
				break;
			case 1:
				v = MePuzzleTextViewHolder.getView(this, position, convertView, parent);
				break;
			case 2:
				v = MePuzzleVideoViewHolder.getView(this, position, convertView, parent);
				break;
			case 3:
				v = MePuzzleTextTipsViewHolder.getView(this, position, convertView, parent);
				break;
			case 4:
				v = MePuzzleLiveshowViewHolder.getView(this, position, convertView, parent);
				break;
			// getItemViewType never returns another value; if it did, no row view or listeners
			// would be produced.
			default:
				return null;
		}
		
		if(v != null) {
			// Handlers are set again on every call, so a recycled view passes along the entry at
			// its current position.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					l.onPuzzleEntryClick(item);
				}
			});

			v.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					l.onLongClick(item);
					// Returning true consumes the long press, so the click handler does not also
					// fire.
					return true;
				}
			});
		}
		
		return v;
	}
	
	public final boolean isSameDayWithAboveItem(int curPosition) {
		if(curPosition == 0) {
			return false;
		}
		PuzzleEntry curEntry = getItem(curPosition);
		PuzzleEntry preEntry = getItem(curPosition - 1);
		// An entry above with itemType 2 is never treated as the same day; the current entry's
		// itemType is not checked, and its puzzle's creation time is read.
		if(preEntry.itemType == 2) {
			return false;
		} 
		String curDate = DateHelper.parseLongToString(curEntry.puzzle.getCreateTime());
		String preDate = DateHelper.parseLongToString(preEntry.puzzle.getCreateTime());
		// Both times are formatted to strings by DateHelper, and those strings are then compared.
		return Utility.isSameDate(curDate, preDate);
	}
}
