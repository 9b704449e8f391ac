/*
 * Single-choice picker for a location. The list has a "current location" entry first, then up to
 * 20 stored POIs, then a map entry that opens a map picker. The picker's result overwrites the map
 * entry's name and coordinates. The Done menu action returns the checked entry's id, name,
 * latitude and longitude as result extras. items and subItems are kept index for index, and list
 * positions are offset by the list's header view count.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvavo.model.PuzzlePoi;

import java.util.ArrayList;

public final class HotspotSelectActivity extends Activity implements XListView.IXListViewListener {
	
	private final static String Tag = HotspotSelectActivity.class.getName();
	private String title;
	private LayoutInflater mInflater;
	
	/**
	 * Pseudo entry for the device's current position, placed at list index 0.
	 */
	private POIEntry nowEntry;
	/**
	 * Always the last list entry; onActivityResult overwrites its name and coordinates with the
	 * place chosen on the map.
	 */
	private POIEntry mapEntry;
	
	XListView listView;
	/**
	 * subItems holds the second text line shown for the item at the same index.
	 */
	ArrayList<POIEntry> items = new ArrayList<POIEntry>();
	private ArrayList<String> subItems= new ArrayList<String>();	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hotspot_select);
		mInflater = (LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		listView = (XListView)findViewById(android.R.id.list);
		Bundle extras = getIntent().getExtras();
		title = extras.getString(HotspotSelectActivity.kTitle);
		
		// Any entry whose poiId equals this value starts checked; if the extra is absent, equals
		// never matches and nothing is checked.
		String checkedPoiId = extras.getString(kSelectedPoiId);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		
		adapter = new Adapter();
		listView.setAdapter(adapter);
		POITable pt = new POITable();
		pt.open();
		// AsyncLoad calls the same query with the createTime of the last stored entry in place of
		// Long.MAX_VALUE.
		Cursor cursor = pt.findByIdDirection(Long.MAX_VALUE);
		int count = 0;
		if(cursor!=null){
			// moveToNext runs before the count test, so at most 20 rows are read.
			while(cursor.moveToNext() && count<20){
				++count;
				PuzzlePoi pp = POITable.getPOIFromCursor(cursor);
				POIEntry pe = new POIEntry();
				pe.setEntry(pp);
				items.add(pe);
				subItems.add("");
			}
			cursor.close();
		}
		pt.close();
		
		nowEntry = new POIEntry();
		nowEntry.name = getString(R.string.map_current);
		nowEntry.latitude = GeoLocation.getInstance().getLat();
		nowEntry.longitude = GeoLocation.getInstance().getLng();
		nowEntry.createTime = -1;
		
		// Synthetic ids such as "HotspotSelectActivity:current" let a previously returned id
		// re-check the pseudo entries when passed back as kSelectedPoiId.
		nowEntry.poiId = HotspotSelectActivity.class.getSimpleName()+":"+"current";
		
		mapEntry = new POIEntry();
		mapEntry.name = getString(R.string.map_more);
		mapEntry.latitude = 0;
		mapEntry.longitude = 0;
		// AsyncLoad reads createTime from the entry before this one, the last stored POI.
		mapEntry.createTime = Integer.MAX_VALUE;
		
		mapEntry.poiId = HotspotSelectActivity.class.getSimpleName()+":"+"map";
		
		// The pseudo entries go first and last, and subItems gets matching inserts so both lists
		// stay aligned.
		items.add(0, nowEntry);
		subItems.add(0, "");		
		items.add(mapEntry);
		subItems.add(getString(R.string.map_add_hotspot_desc));
		
		// Checked positions count header views; with one header, items index 2 is list position 3.
		int headerCount = listView.getHeaderViewsCount();
		
		for(int i=0;i < items.size(); i++) {
			Log.d(Tag, "items: "+i+" poiId: "+items.get(i).poiId+" checkedPoiId: "+checkedPoiId);
			if(items.get(i).poiId.equals(checkedPoiId)) {
				listView.setItemChecked(i+headerCount, true);
			}
		}

		// Loading more at the bottom is off; pull-to-refresh is on and reports to onRefresh.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only a click on the last item, the map entry, does anything. When the map_type
				// resource is "baidu", the map activity is started with request code 1, which
				// onActivityResult handles. Otherwise a plain geo: view intent is started with no
				// result expected, so mapEntry stays unchanged.
				if(position == (items.size()-1 + listView.getHeaderViewsCount())) {
					if (getResources().getString(R.string.map_type).equals("baidu")) {
						startActivityForResult(new Intent(HotspotSelectActivity.this, HotspotBaiduMapActivity.class), 1);
					} else {
						startActivity(new Intent("android.intent.action.VIEW", android.net.Uri.parse("geo:0,0")));
					}
				}
			}});
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The map entry changes only when the result carries a description; missing coordinates
		// default to 0.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				String selectDesc = data.getStringExtra(HotspotSelectActivity.kSelectFromMapDesc);
				if(selectDesc != null) {
					double lat = data.getDoubleExtra(HotspotSelectActivity.kSelectFromMapLatitude, 0);
					double lng = data.getDoubleExtra(HotspotSelectActivity.kSelectFromMapLongitude, 0);
					mapEntry.name = selectDesc;
					mapEntry.latitude = lat;
					mapEntry.longitude = lng;
				}
				
				break;
			default:
				break;
			}
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.activity_hotspot_select, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	  
	@Override
	public void onResume() {
		super.onResume();
	}
	
    @Override	
    public void onPause() {
    	super.onPause();
    }
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
		case R.id.action_done:	
			// With nothing checked, getCheckedItemPosition gives -1, so checkPosition is negative
			// and no result is set.
			int checkPosition = listView.getCheckedItemPosition() - listView.getHeaderViewsCount();
			Log.d(Tag, "check position: "+listView.getCheckedItemPosition() + " header view count: "+ listView.getHeaderViewsCount() +" checkposition: "+checkPosition);
			// Out-of-range positions, such as a header row, leave the activity open.
			if(checkPosition >= 0 && checkPosition < items.size()) {
				POIEntry checkedItem = items.get(checkPosition);
				Intent result = new Intent();
				result.putExtra(HotspotSelectActivity.kResultPoiId, checkedItem.poiId);
				result.putExtra(HotspotSelectActivity.kResultPoiName, checkedItem.name);
				result.putExtra(HotspotSelectActivity.kResultLatitude, checkedItem.latitude);
				result.putExtra(HotspotSelectActivity.kResultLongitude, checkedItem.longitude);
				setResult(RESULT_OK, result);
				finish();
			}
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}
	
	@Override
	public void onRefresh() {
	}

	/**
	 * Loads up to 20 more POIs, starting from the createTime of the last stored entry, and appends
	 * them to items.
	 */
	private final class AsyncLoad extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			int count = 0;
			long last_time = items.get(items.size()-2).createTime;
			POITable pt = new POITable();
			pt.open();
			Cursor cursor = pt.findByIdDirection(last_time);
			if(cursor!=null) { 
				while(!(cursor.isAfterLast()) && count<20) {
					cursor.moveToNext();
					++count;
					PuzzlePoi pp = POITable.getPOIFromCursor(cursor);
					POIEntry pe = new POIEntry().setEntry(pp);
					items.add(pe);
				}
			}
			return count;
		}

	}

	@Override
	public void onLoadMore() {
		AsyncLoad task = new AsyncLoad();
		task.execute();
	}
	
	/**
	 * Returns the height unchanged.
	 */
	@Override
	public int onMeasureHeight(int height){
		return height;
	}

	/**
	 * Rows inflate list_item_hotspot_select and cache their two text views in the view's tag, so
	 * recycled views skip findViewById. The row count follows items.
	 */
	private final class Adapter extends ArrayAdapter {
		private final class ViewHolder {
			TextView item;
			TextView subItem;
		}

	    public Adapter() {
			super(HotspotSelectActivity.this, android.R.layout.simple_list_item_checked);
	    }

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			ViewHolder holder;
			if (convertView == null) {
				view = mInflater.inflate(R.layout.list_item_hotspot_select, parent, false);
				holder = new ViewHolder();
				holder.item = (TextView) view.findViewById(R.id.item);
				holder.subItem = (TextView) view.findViewById(R.id.subItem);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.item.setText(items.get(position).name);
			// Only a non-null second line is set on the row.
			if(subItems.get(position) != null) {
				holder.subItem.setText(subItems.get(position));
			}
			return view;
		}
	}
	
	/**
	 * Intent extra keys: kTitle and kSelectedPoiId are read on start, kResult* are written on
	 * Done, and kSelectFromMap* are read from the map picker's result.
	 */
	public final static String kTitle = "HotspotSelectActivity::kTitle";
	public final static String kSelectedPoiId = "HotspotSelectActivity::kSelectedPoiId";
	public final static String kResultPoiId = "HotspotSelectActivity::kResultPoiId";
	public final static String kResultPoiName = "HotspotSelectActivity::kResultPoiName";
	public final static String kResultLatitude = "HotspotSelectActivity::kResultLatitude";
	public final static String kResultLongitude = "HotspotSelectActivity::kResultLongitude";
	public final static String kSelectFromMapDesc = "HotspotSelectActivity::kSelectFromMapDesc";
	public final static String kSelectFromMapLatitude = "HotspotSelectActivity::kSelectFromMapLatitude";
	public final static String kSelectFromMapLongitude = "HotspotSelectActivity::kSelectFromMapLongitude";
	private ArrayAdapter<Integer> adapter;
}
