/*
 * Imports the phone's contacts into the local friend table, uploads the phone numbers still marked
 * for syncing to the server in batches, and shows the matched friends in a grid. onCreate starts
 * the sync at once when both stored contact-read options are set; otherwise it asks the user first
 * and then polls for the permission through a Handler. The sync runs in AsyncContactLoad. Its
 * background step reads the contacts and calls syncToServer for each batch, which posts progress
 * text to MyHandler on the main thread, and onPostExecute then fills the grid and the summary.
 * contactNumber and step are shared between the background task and the UI callbacks.
 */
package com.calvavo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calvavo.model.Friend;
import com.calvavo.model.PhoneNumber;
import com.calvavo.model.UserUpdateContactsRequest;
import com.calvavo.model.UserUpdateContactsResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SyncContactActivity extends Activity {
	static final String Tag = SyncContactActivity.class.getName();
	
	RelativeLayout rlLoading;
	private RelativeLayout rlLoaded;
	TextView tvUpdateStatus;
	private Button bnEnter;
	GridViewWithScrollView gvContact;
	TextView tvLoadingSlogon;
	private TextView tvLoadedSummary;
	private ContactGridAdapter adapter;
	private List<ContactGridEntry> gridviewItems;
	private MyHandler myHandler;
	private String contactsEndPoint;
	/**
	 * Running total of matched friends returned by the server across all batches; syncToServer
	 * picks its progress wording from it, and onPostExecute picks the final summary from it.
	 */
	private int contactNumber = 0;
	/**
	 * Number of full 200-phone batches already uploaded; it is only used in log messages.
	 */
	private int step = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_sync);
		
		rlLoading = (RelativeLayout)findViewById(R.id.layout_loading);
		rlLoaded = (RelativeLayout)findViewById(R.id.layout_load);
		bnEnter = (Button)findViewById(R.id.bnEnterApp);
		tvUpdateStatus = (TextView)findViewById(R.id.tvUpdateStatus);
		tvLoadingSlogon = (TextView)findViewById(R.id.tvLoadingSlogon);
		tvLoadedSummary = (TextView)findViewById(R.id.tvLoadSummary);
		
		gvContact = (GridViewWithScrollView)findViewById(R.id.gvContactName);
		gridviewItems = new ArrayList<ContactGridEntry>();
		adapter = new ContactGridAdapter(this, gridviewItems);
		gvContact.setAdapter(adapter);

		bnEnter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		contactsEndPoint = Utility.getRootUrl() + getString(R.string.user_sync_contacts);
		Log.i(Tag, "promoteContactReadInfo, " +  LoginSession.getInstance().getContactReadSystemOption() + "|" + LoginSession.getInstance().getContactReadUserOption());
		// Created on the main thread, so the permission-poll runnable posted to it also runs there
		// and may change views directly.
		handler = new Handler();
		contactReadrunnable = new Runnable() {			
			@Override
			public void run() {
				// Checks the permission once per SecondCount milliseconds. While count is at most
				// verifyPermissionInterval (8), a denied check reposts the runnable. The next run,
				// with count 9, checks one last time and, if still denied, shows the no-permission
				// text instead of reposting. The user who agreed therefore gets nine checks, one
				// second apart.
				try {
					count++;
					if(count <= verifyPermissionInterval) {
						if(PermissionController.getInstance().grantContractRead())
						{
							Log.i(Tag, "Permission enabled for contact reading.");
							LoginSession.getInstance().setContactReadSystemOption();
							startContactSync();						
						}
						else 
						{
							handler.postDelayed(this, SecondCount);
						}						
					}
					else {
						if(PermissionController.getInstance().grantContractRead())
						{
							Log.i(Tag, "Permission enabled for contact reading.");
							LoginSession.getInstance().setContactReadSystemOption();
							startContactSync();						
						}
						else 
						{
							tvLoadingSlogon.setVisibility(View.VISIBLE);
							tvLoadingSlogon.setText(getString(R.string.txMessageNoPermissionContact));	
							rlLoading.setVisibility(View.VISIBLE);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		};
		
		// Both stored options must be set to skip the dialog; if either one is missing, the user
		// is asked again.
		if(LoginSession.getInstance().getContactReadSystemOption() && LoginSession.getInstance().getContactReadUserOption())
		{
			startContactSync();
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(getString(R.string.text_message_contact_need_grant))
				.setView(null)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i(Tag, "User agree the permission.");
						// The user option is stored before the system grant is known, and the
						// first poll runs one second after this click.
						LoginSession.getInstance().setContactReadUserOption();
						//Call permission controller to trigger permission.
						PermissionController.getInstance().grantContractRead();
						handler.postDelayed(contactReadrunnable, SecondCount);
					}				
				})
				.setNegativeButton(R.string.text_message_not_grant_for_contacts, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining shows an explanatory message on the loading layout and starts
						// no sync.
						Log.i(Tag, "User disagree the permission for contact read.");
						tvLoadingSlogon.setVisibility(View.VISIBLE);
						tvLoadingSlogon.setText(getString(R.string.txMessageNoPermissionContact2));
						rlLoading.setVisibility(View.VISIBLE);
						dialog.dismiss();
					}		
				});
			
			AlertDialog dg = builder.create();
			dg.show();
		}
	}
	
	Runnable contactReadrunnable;
	/**
	 * verifyPermissionInterval is the number of checks that may repost themselves, and SecondCount
	 * is the delay between checks in milliseconds.
	 */
	private final int verifyPermissionInterval = 8, SecondCount = 1000;
	int count = 0;
	Handler handler;
	
	/**
	 * Switches the screen to the importing state and launches the background load. This must run
	 * on the main thread, because it changes views and creates MyHandler, which binds to the
	 * looper of the calling thread.
	 */
	final void startContactSync() {
		bnEnter.setVisibility(View.GONE);
		tvLoadingSlogon.setVisibility(View.VISIBLE);
		tvLoadingSlogon.setText(getString(R.string.text_message_contact_importing));
		rlLoaded.setVisibility(View.GONE);
		rlLoading.setVisibility(View.VISIBLE);
		tvUpdateStatus.setVisibility(View.VISIBLE);
		tvUpdateStatus.setText(getString(R.string.text_message_contact_preparing));
		
		myHandler = new MyHandler();		
		
		asyncContactLoad = new AsyncContactLoad();
		asyncContactLoad.execute();	
	}
	
	final class ContactGridEntry {
		String userId;
		String userName;
	}
	
	final class ViewHolder {
		ImageView ivContactLogo;
		TextView tvContactName;
	}
	
	final class ContactGridAdapter extends ArrayAdapter<ContactGridEntry> {
		private final LayoutInflater mInflater;
		
		private int avatarWidth;
		private int avatarHeight;
		
		/**
		 * The adapter copies the given entries into its own storage through addAll; later changes
		 * are made with add and clear on the adapter itself.
		 */
		public ContactGridAdapter(Context context, List<ContactGridEntry> items) {
			super(context, R.layout.item_grid_contact);
			
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Both sides read the same dimension, so avatars are decoded to fit a square box.
			avatarWidth = (int)context.getResources().getDimension(R.dimen.grid_avatar_side);
			avatarHeight = (int)context.getResources().getDimension(R.dimen.grid_avatar_side);
			super.addAll(items);
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {			
			View view;
			ViewHolder holder;
			
			// A new cell is inflated only when the grid supplies no recycled view, and the holder
			// stored in the tag saves the findViewById lookups on reuse.
			if(convertView == null) {
				view = mInflater.inflate(R.layout.item_grid_contact, parent, false);
				holder = new ViewHolder();
								
				holder.ivContactLogo = (ImageView)view.findViewById(R.id.ivGridUserLogo);
				holder.tvContactName = (TextView)view.findViewById(R.id.tvGridUserName);
				
				view.setTag(holder);				
			} else {
				view = convertView;
				holder = (ViewHolder)convertView.getTag();
			}
			
			ContactGridEntry item = this.getItem(position);
			holder.tvContactName.setText(item.userName);
			
			ImageLoader loader = ImageLoader.getInstance();
			// NonViewAware lets the loader decode the image at avatar size without binding to the
			// ImageView; DisplayListener sets the bitmap itself when loading completes.
			loader.displayImage(Utility.getUserAvatarUrl(item.userId), new NonViewAware(new com.nostra13.universalimageloader.core.assist.ImageSize(avatarWidth, avatarHeight), ViewScaleType.FIT_INSIDE), CalvaVoApplication.getImageLoaderOptions(), new DisplayListener(holder.ivContactLogo));
			
			return view;
		}
		
		public final class DisplayListener extends SimpleImageLoadingListener {
			private ImageView avatar = null;
			
			public DisplayListener(ImageView avatar) {
				this.avatar = avatar;
			}
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				Log.i(Tag, "Image loading start.");
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				Log.i(Tag, "Image loading failed.");
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				Log.i(Tag, "Image loading succeed.");
				avatar.setImageBitmap(loadedImage);
			}
		}
	}
	
	final class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			int cmd;
			String msgUpdateStatus;
			
			// Receives progress messages that syncToServer posts from the background thread. Only
			// cmd 1, which carries the status text to show, is handled; other values are ignored.
			Bundle b = msg.getData();
			cmd = b.getInt("cmd");
			switch(cmd) {
			case 1:
				msgUpdateStatus = b.getString("msgUpdateStatus");
				tvUpdateStatus.setText(msgUpdateStatus);
				break;
			}
		}
	}
	
	/**
	 * Runs on the AsyncTask thread. Uploads one batch and updates the friend table only when the
	 * response is present and its result is OK. Every phone in the request is then passed to
	 * setNeedToSync, and each contact the server returns is stored as a downloaded friend with
	 * needToSync 0. A null or failed response makes no table changes here.
	 */
	private void syncToServer(UserUpdateContactsRequest req, String userId, String token) {
		UserUpdateContactsHelper helper = new UserUpdateContactsHelper(this.contactsEndPoint, userId, token, req);
		UserUpdateContactsResponse res = helper.upload();
		
		if(res != null && res.getResult() == UserUpdateContactsResponse.Result.OK) {
			FriendTable table = new FriendTable();
			
			for(int i = 0; i < req.getFriendPhoneCount(); i++) {
				table.setNeedToSync(req.getFriendPhone(i));
			}
			
			int Size = res.getContactCount();
			String firstName = "";
			Log.i(Tag, "sync contact, step=" + this.step + ", " + Size + " friends found");
			
			for(int i = 0; i < Size; i++) {
				UserUpdateContactsResponse.Contact contact = res.getContact(i);
				Friend.Builder friendBuilder = Friend.newBuilder();
				friendBuilder.setUserId(contact.getUserId());
				friendBuilder.setPhoneNumber(contact.getPhoneNumber());
				friendBuilder.setNickName(contact.getNickName());
				friendBuilder.setDescription(contact.getDescription());
				friendBuilder.setNeedToSync(0);
				friendBuilder.setDownloadFromServer(1);
				table.addFriend(friendBuilder.build());
				
				// firstName is overwritten on every pass, so after the loop it holds the name of
				// the last returned contact, taking the stored display name over the nickname.
				Friend f = table.getFriendByUserId(contact.getUserId());
				if(f.hasDisplayName()) {
					firstName = f.getDisplayName();
				} else {
					firstName = f.getNickName();
				}
			}
			
			table.close();
			
			// contactNumber adds up across batches, so the wording depends on the total. For
			// example, a first batch returning 1 shows the single-friend text, and a second batch
			// returning 2 brings the total to 3 and the multi-friend text with that count.
			if(Size > 0) {
				this.contactNumber += Size;
				String msgUpdateStatus;
				if(contactNumber > 1) {
					msgUpdateStatus = getString(R.string.txMessageSyncContact4) + firstName + getString(R.string.txMessageSyncContact2) + this.contactNumber + getString(R.string.txMessageSyncContactMultiFriend);
				} else {
					msgUpdateStatus = getString(R.string.txMessageSyncContact4) + firstName + getString(R.string.txMessageSyncContact1);
				}
				// Views may only be changed on the main thread, so the text is sent through
				// MyHandler as a cmd 1 message.
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putInt("cmd", 1);
				b.putString("msgUpdateStatus", msgUpdateStatus);
				msg.setData(b);
				myHandler.sendMessage(msg);
			}
		}
	}
	
	private AsyncContactLoad asyncContactLoad = null;
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();			
		switch (id) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}

	private boolean isNeedLeave = false;
	@Override
	public void onResume() {
		super.onResume();
		// isNeedLeave pairs each setCurEnvData call here with exactly one resetEnvData call in
		// onPause.
		isNeedLeave = true;
		
		CalvaVoApplication.setCurEnvData(99, "");
	}
	
	
	@Override
	public void onDestroy() {
		// Removes any pending permission poll and asks the background load to cancel, with
		// interruption, before the activity is torn down.
		handler.removeCallbacks(contactReadrunnable);
		if(this.asyncContactLoad != null)
		{
			this.asyncContactLoad.cancel(true);
			this.asyncContactLoad = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		if(isNeedLeave)
		{
			CalvaVoApplication.resetEnvData(99, "");
			isNeedLeave = false;
		}
		super.onPause();
	}
	
	private final class AsyncContactLoad extends AsyncTask<Void, Void, Boolean> {
		
		@Override
		protected Boolean doInBackground(Void... params) {
			SyncContactActivity a = SyncContactActivity.this;
			
			String userId = LoginSession.getInstance().getUserId();
			String token = LoginSession.getInstance().getSessionId();
			String regionCode = LoginSession.getInstance().getRegionCode();
			
			try {
				// Only phone-number rows are read. A null cursor ends the background step at once,
				// and onPostExecute still runs and shows the friends already stored.
				Cursor c = a.getContentResolver().query(ContactsContract.Data.CONTENT_URI, FriendTable.kData_Column, ContactsContract.Data.MIMETYPE + "='vnd.android.cursor.item/phone_v2'", null, null, null);
				if(c == null) {
					return true;
				}
				
				FriendTable table = null;
				Cursor toBeSyncCursor = null;
				try {
					table = new FriendTable();
										
					// Merges the device contacts into the table. A phone not yet stored is added.
					// A stored phone is rewritten with the device fields merged over it only when
					// its data version differs, so unchanged contacts cause no writes.
					while(c.moveToNext()) {
						Friend f = FriendTable.getFriendFromDataColumn(c, regionCode);
						Friend e = table.getFriendByPhoneNumber(f.getPhoneNumber());
						if(e == null) {
							table.addFriend(f);
						} else {
							if(f.getDataVersion() != e.getDataVersion()) {
								e = Friend.newBuilder(e).mergeFrom(f).build();
								table.addFriend(e);
							}
						}
					}
					//Close cursor.
					c.close();
					
					toBeSyncCursor = table.getNeedToSyncFriend();
					UserUpdateContactsRequest.Builder reqBuilder = UserUpdateContactsRequest.newBuilder();
					reqBuilder.setUserId(userId);					
					// Duplicates are dropped by a key of region code followed by number, so a
					// phone that appears in several contacts is uploaded once.
					Set<String> phoneSet = new HashSet<String>();
					int target = toBeSyncCursor.getCount();
					// Phones are uploaded in batches of at most 200.
					int minimumStep = (target / 200) + 1;
					
					Log.i(Tag, "sync contact, all count=" + toBeSyncCursor.getCount() + ",require " + minimumStep + " steps to sync the contacts.");
					
					while(toBeSyncCursor.moveToNext()) {
						Friend f = FriendTable.getFriendFromCursor(toBeSyncCursor);
						
						PhoneNumber phone = f.getPhoneNumber();
						String key = phone.getRegionCode() + phone.getPhoneNumber();
						if(!phoneSet.contains(key)) {
							phoneSet.add(key);
							// A batch is sent only when a new phone arrives and the builder
							// already holds 200. The full request is built, the builder is reset
							// with the user id and the new phone, and then the old batch is
							// uploaded. With 450 unique phones, uploads happen at the 201st and
							// 401st phone, and the last 50 go after the loop.
							if(reqBuilder.getFriendPhoneCount() < 200) {
								reqBuilder.addFriendPhone(f.getPhoneNumber());
							} else {
								UserUpdateContactsRequest req = reqBuilder.build();
								reqBuilder.clear();
								reqBuilder.setUserId(userId);
								reqBuilder.addFriendPhone(f.getPhoneNumber());
								syncToServer(req, userId, token);								
								Log.i(Tag, "sync contact, finish step=" + SyncContactActivity.this.step);
								SyncContactActivity.this.step++;								
							}
						}
					}
					
					// Sends the final partial batch; this is skipped when nothing remains in the
					// builder.
					if(reqBuilder.getFriendPhoneCount() > 0) {						
						syncToServer(reqBuilder.build(), userId, token);
					}
					Log.i(Tag, "sync contact, finish step=" + SyncContactActivity.this.step);
					
				} catch(Exception e) {
					// Any failure stops the remaining batches. Batches already uploaded keep their
					// table updates, and the task still returns true.
					e.printStackTrace();
				}
				finally{
					if(toBeSyncCursor != null) {
						toBeSyncCursor.close();
					}
					if(table != null) {
						table.close();
					}
					c.close();
				}
				
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {			
			// Runs on the main thread after the background step, whatever its outcome.
			SyncContactActivity a = SyncContactActivity.this;			

			a.rlLoading.setVisibility(View.GONE);
			List<FriendEntry> friendList = Utility.loadFriendEntry();
			a.adapter.clear();
			
			int i = 0;
			String content = "";
			boolean hasFriends = false;
			if(friendList != null) {
				// Adds at most eight friends to the grid and appends their names to content.
				// hasFriends is set only when the eighth one is reached, and it selects the longer
				// summary that includes the total count.
				for(FriendEntry e : friendList)
				{
					final String user_name = Utility.getUserName(e);
					content += " " + user_name;
					
					i++;
					ContactGridEntry item = a.new ContactGridEntry();
					item.userId = e.friend.getUserId();
					item.userName = user_name;
					a.adapter.add(item);
					
					if(i >= 8)
					{
						//Show at most 8 names.
						hasFriends = true;
						break;
					}
				}
			}
	
			// When the server matched no friends in this run, the fixed no-friends text is shown,
			// even if friends are already stored locally.
			if(a.contactNumber > 0) {
				if(hasFriends) {
					a.tvLoadedSummary.setText(content + a.getString(R.string.txMessageSyncContactEnding2) + a.contactNumber + a.getString(R.string.txMessageSyncContactEnding3) + a.getString(R.string.txMessageSyncContactEnding1));
				} else {
					a.tvLoadedSummary.setText(content + a.getString(R.string.txMessageSyncContactEnding1));
				}
			} else {
				a.tvLoadedSummary.setText(a.getString(R.string.txMessageSyncContactEnding1N));
			}			
			
			if(a.adapter.getCount() > 0)
				a.adapter.notifyDataSetChanged();
	
			a.rlLoaded.setVisibility(View.VISIBLE);
			a.tvUpdateStatus.setVisibility(View.GONE);
			
			// The sync time is recorded on every completion, including runs where uploads failed,
			// because doInBackground always returns true.
			LoginSession.getInstance().setContactSyncTime(DateHelper.currentDateTimeLong());
			
			a.bnEnter.setVisibility(View.VISIBLE);
		}
	}
}
