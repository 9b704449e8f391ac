/*
 * Builds or reuses the list row for the puzzle hotspot. The row keeps its holder in the view tag,
 * so a recycled row skips the view lookup. The text is always reset from the adapter's hotspot
 * selector.
 */
package com.calvavo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class PuzzleHotspotViewHolder {
	private static final String Tag = PuzzleHotspotViewHolder.class.getName();

    private TextView hotspotName;
  
    
    private PuzzleHotspotViewHolder(View rowView) {
    	hotspotName = (TextView) rowView.findViewById(R.id.tv_puzzle_hotspot_name);
    }
    
    public static View getView(PuzzleAdapter adapter, View rowView, ViewGroup vg){
    	PuzzleHotspotViewHolder holder = null;
        
        if (rowView == null) {
            rowView = adapter.mInflater.inflate(R.layout.puzzle_hotspot_item, vg, false);
            holder = new PuzzleHotspotViewHolder(rowView);
            rowView.setTag(holder);
        } else {
        	// A recycled row must have been created by this method, because its tag is cast to
        	// this holder type.
        	holder = (PuzzleHotspotViewHolder) rowView.getTag();
        }  
        
        // The name is read from the adapter's hotspot selector on every bind, so a reused row
        // shows the current selection.
        String hotspot = adapter.hotspotSelector.poiName();
        
        holder.hotspotName.setText(hotspot);
        
        return rowView;
    }
}
