/*
 * Shows a paged list of withdrawal requests filtered by one target status, and lets an admin act
 * on each entry from a context menu. onCreate fixes targetStatus, and onActivityCreated builds the
 * adapter and the AllWithdrawListAdjust that owns the paging cursors, then calls loadTail.
 * loadTail restarts loader 0 with those cursors, and onLoadFinished merges each result through the
 * adjuster and appends a type 2 total-count row. Menu choices either open a confirm panel, sharing
 * the chosen entry through curWithdrawalProfile, or start AsyncTasks; a successful task removes
 * the entry through the adjuster. onPause cancels every pending task, and onResume reloads unless
 * a load is already running.
 */
package com.calvavo;

import android.app.Fragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.me.AllWithdrawListAdjust;
import com.calvavo.model.GetSystemChatGroupProfileResponse;
import com.calvavo.model.GroupProfile;
import com.calvavo.model.UserFinishProcessWithdrawalRequest;
import com.calvavo.model.UserFinishProcessWithdrawalResponse;
import com.calvavo.model.UserStartProcessWithdrawalRequest;
import com.calvavo.model.UserStartProcessWithdrawalResponse;
import com.calvavo.model.WithdrawalProfile;

import java.util.List;

/**
 * Receives loader results for the list and pull events from XListView; pull-refresh is disabled
 * and ignored, while load-more fetches the next page.
 */
public class WithdrawProcessFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<WithdrawEntry>>, XListView.IXListViewListener {
	public final static String Tag = WithdrawProcessFragment.class.getName();

	/**
	 * Holds the withdrawal rows plus one trailing type 2 count row, and is shared with the
	 * adjuster, which edits its contents.
	 */
	AllWithdrawAdapter adapter;
	private XListView listView;
	/**
	 * Stays null until onActivityCreated, so loadTail and onLoadFinished depend on that method
	 * having run first.
	 */
	AllWithdrawListAdjust adjuster = null;
	/**
	 * True from the first load request until onLoadFinished, so that onResume does not restart a
	 * load that is still running.
	 */
	boolean isLoading = false;
	/**
	 * Sent with each load as kTargetStatus and appended to the preference key of the last-update
	 * time, so each status keeps its own refresh label; defaults to 2.
	 */
	private int targetStatus;

	@Override
	public void onLoadFinished(Loader<List<WithdrawEntry>> loader,
			List<WithdrawEntry> data) {
		// The previous update time is read before the current time is stored, so the label shows
		// the span since the last load; on the first load both values are now. For status 2 the
		// key is "WithdrawProcessFragment::updateDate2".
		String currentTime = DateHelper.currentDateTime();
		SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);
		String lastupdate = prefs.getString("WithdrawProcessFragment::updateDate" + targetStatus, currentTime);		
		
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("WithdrawProcessFragment::updateDate" + targetStatus, currentTime);
		editor.commit();
		// An empty max user-id cursor is taken as "nothing merged yet", so the adjuster's data is
		// cleared before this result is applied.
		if (adjuster.maxStartWithdrawUserId.equals("")) {
			adjuster.clearData();
		}
		// With no rows the list can grow no further, so load-more is switched off; the old count
		// row is dropped because a fresh one is added below in either branch.
		if (data == null || data.size() == 0) {
			Log.d("xx", "startApplyTime=" + this.adjuster.minStartApplyTime 
					+ ", startWithdrawUserId=" + this.adjuster.maxStartWithdrawUserId
					+ ", data is null"); 
			listView.setRefreshTime(Utility.formatUpdateDate(lastupdate, currentTime, false));
			listView.setPullLoadEnable(false);			
			adapter.removeWithdrawExtraEntry();
		} else {
			Log.d("xx", "startApplyTime=" + this.adjuster.minStartApplyTime 
					+ ", startWithdrawUserId=" + this.adjuster.maxStartWithdrawUserId 
					+ ", data size=" + data.size()); 
			listView.setRefreshTime(Utility.formatUpdateDate(lastupdate, currentTime, false));
			listView.stopRefresh();
			listView.stopLoadMore();
			
	        // The cast holds because onCreateLoader always returns an AllWithdrawListLoader; its
	        // findBefore flag decides the direction handed to adjust.
	        AllWithdrawListLoader myLoader = (AllWithdrawListLoader)loader;
			adapter.removeWithdrawExtraEntry();		        
	        if (myLoader.findBefore) {
	        	this.adjuster.adjust(data, true);
			} else	{
				this.adjuster.adjust(data, false);
			}
	        // isLast from the loader ends paging: load-more stays enabled only while more pages
	        // may exist.
	        if (myLoader.isLast) {
	        	listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
			adapter.notifyDataSetChanged();							
		} 
		// getCount is read before this row is added, so the number leaves out the count row
		// itself: with 5 rows present the text is hint_1 + "5" + hint_2.
		WithdrawEntry entry = new WithdrawEntry(null);
		entry.type = 2;
		
		entry.extraText = this.getString(R.string.total_count_hint_1)
				 +	adapter.getCount() 
				 + this.getString(R.string.total_count_hint_2);
		adapter.add(entry);
		adapter.notifyDataSetChanged();
		// Clearing isLoading lets a later onResume reload again; the progress bar is hidden
		// whether or not data arrived.
		isLoading = false;			
		setListShown(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Saved state takes priority over the arguments so the status survives recreation; without
		// saved state getArguments must be non-null.
		if (savedInstanceState != null && savedInstanceState.containsKey("WithdrawProcessFragment::targetStatus")) {
			targetStatus = savedInstanceState.getInt("WithdrawProcessFragment::targetStatus", 2);			
		} else {
			targetStatus = getArguments().getInt("WithdrawProcessFragment::targetStatus", 2);
		}
		Log.d(WithdrawProcessFragment.Tag, "WithdrawProcessFragment onCreate jcl,targetStatus: " + targetStatus);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The progress bar starts visible and is hidden by onLoadFinished; the two confirm panels
		// and their buttons are looked up here and wired in onActivityCreated.
		final View v = inflater.inflate(R.layout.show_all_withdraw_list, container, false);
		progress = v.findViewById(R.id.progressbar);
		progress.setVisibility(View.VISIBLE);	

		tvWithdrawPaiedComment = (EditText)v.findViewById(R.id.tv_withdraw_paied_comment);
		tvWithdrawRejectComment = (EditText)v.findViewById(R.id.tv_withdraw_reject_comment);
		tvWithdrawPaiedText = (TextView)v.findViewById(R.id.tv_withdraw_paied_text);
		tvWithdrawRejectText = (TextView)v.findViewById(R.id.tv_withdraw_reject_text);
		llWithdrawFinishPaied = (LinearLayout)v.findViewById(R.id.ll_withdraw_finish_paied);
		llWithdrawFinishReject = (LinearLayout)v.findViewById(R.id.ll_withdraw_finish_reject);
		llIdWithdrawPaiedCancel = (LinearLayout)v.findViewById(R.id.ll_id_withdraw_paied_cancel);
		llIdWithdrawPaiedConfirm = (LinearLayout)v.findViewById(R.id.ll_id_withdraw_paied_confirm);
		llIdWithdrawRejectCancel = (LinearLayout)v.findViewById(R.id.ll_id_withdraw_reject_cancel);
		llIdWithdrawRejectConfirm = (LinearLayout)v.findViewById(R.id.ll_id_withdraw_reject_confirm);
		
		listView=(XListView)v.findViewById(R.id.userlistview);
		
		return v;
	}
	
	
	/**
	 * Cancel and confirm buttons of the paid and reject panels; the comment fields give the text
	 * sent with the finish request.
	 */
	private LinearLayout llIdWithdrawPaiedCancel;
	private LinearLayout llIdWithdrawPaiedConfirm;
	private LinearLayout llIdWithdrawRejectCancel;
	private LinearLayout llIdWithdrawRejectConfirm;
	private EditText tvWithdrawPaiedComment;
	private EditText tvWithdrawRejectComment;
	private TextView tvWithdrawPaiedText;
	private TextView tvWithdrawRejectText;
	private LinearLayout llWithdrawFinishPaied;
	private LinearLayout llWithdrawFinishReject;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);		
		// Adapter and adjuster are created together because the adjuster edits this adapter's
		// rows.
		adapter = new AllWithdrawAdapter(getActivity());
		adjuster = new AllWithdrawListAdjust(adapter);				
		listView.setDivider(null);
		
		// Pull-load stays off until a page reports it is not the last; pull-refresh stays off
		// because onRefresh does nothing.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
		listView.setStackFromBottom(false);							
		listView.setAdapter(adapter);	
		
		llIdWithdrawPaiedCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only hides the panel; curWithdrawalProfile keeps the last chosen entry
				// until another finish choice replaces it.
				llWithdrawFinishPaied.setVisibility(View.GONE);
			}
		});
		
		llIdWithdrawRejectCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				llWithdrawFinishReject.setVisibility(View.GONE);
			}
		});		
		
		llIdWithdrawPaiedConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WaitHintFragment.show(getActivity(), 
						getActivity().getString(R.string.finish_withdraw_hint));
				WaitHintFragment.setTouchToCancel();
				// curWithdrawalProfile is set by onContextItemSelected just before it makes this
				// panel visible; the typed comment and the paid code go to the task.
				asyncFinishProcessWithdraw = new AsyncFinishProcessWithdraw(
						curWithdrawalProfile.getUserId(), 
						curWithdrawalProfile.getApplyTime(), 
						tvWithdrawPaiedComment.getText().toString(),
						kFinishResultPaid);
				asyncFinishProcessWithdraw.execute();
			}
		});	
		
		
		llIdWithdrawRejectConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				WaitHintFragment.show(getActivity(), 
							getActivity().getString(R.string.cancel_withdraw_hint));
				WaitHintFragment.setTouchToCancel();
				// Same as the paid confirm, but sends the reject comment and kFinishResultReject,
				// which the task maps to REJECTED.
				asyncFinishProcessWithdraw = new AsyncFinishProcessWithdraw(
								curWithdrawalProfile.getUserId(), 
								curWithdrawalProfile.getApplyTime(), 
								tvWithdrawRejectComment.getText().toString(),
								kFinishResultReject);
				asyncFinishProcessWithdraw.execute();				
			}
		});			
		
		registerForContextMenu(this.listView);

		// Start out with a progress indicator.
		setListShown(false);
		// Set before loadTail so that onResume, which runs after this method, does not start a
		// second load.
		isLoading = true;
		loadTail();
	}

	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreate so the same status filter is used after recreation.
		outState.putInt("WithdrawProcessFragment::targetStatus", targetStatus);
	}
	
	
	@Override
	public Loader<List<WithdrawEntry>> onCreateLoader(int id, Bundle args) {
		// args is the bundle built by loadTail: direction flag, start apply time, start user id
		// and target status.
		return new AllWithdrawListLoader(getActivity(), args);
	}

	@Override
	public void onLoaderReset(Loader<List<WithdrawEntry>> loader) {
		// Drops every row, the count row included.
		adapter.clear();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfoIn) {
		super.onCreateContextMenu(menu, v, menuInfoIn);
		// The menu position counts XListView header views, so it is shifted by their number to
		// index the adapter.
		AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo) menuInfoIn;
		WithdrawEntry item = this.adapter
				.getItem(info.position-listView.getHeaderViewsCount());
		// entries of type 2 are the extra "total count" row
		if (item.type != 2) {
			MenuInflater inflater = getActivity().getMenuInflater();
			inflater.inflate(R.menu.show_all_withdraw_item_context, menu);
			// PENDING keeps only start-process of the three action items, PROCESSING keeps both
			// finish items, and any other status loses all three; other items in the menu resource
			// stay.
			if (item.withdrawalProfile.getStatus() == WithdrawalProfile.Status.PENDING) {
				menu.removeItem(R.id.show_all_withdraw_item_context_finish_paied);
				menu.removeItem(R.id.show_all_withdraw_item_context_finish_reject);
			} else if(item.withdrawalProfile.getStatus() == WithdrawalProfile.Status.PROCESSING) {
				menu.removeItem(R.id.show_all_withdraw_item_context_start_process);
			} else {
				menu.removeItem(R.id.show_all_withdraw_item_context_finish_paied);
				menu.removeItem(R.id.show_all_withdraw_item_context_finish_reject);
				menu.removeItem(R.id.show_all_withdraw_item_context_start_process);
			}
			
			menu.setHeaderTitle(getActivity().getString(R.string.context_head_title));
		}
	}
	
	
  @Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result=true;
		// Uses the same header-offset mapping as onCreateContextMenu to find the pressed entry.
		AdapterView.AdapterContextMenuInfo info=(AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		
		WithdrawEntry entry=this.adapter
				.getItem(info.position-listView.getHeaderViewsCount());
		switch (item.getItemId()) {
		case R.id.show_all_withdraw_item_context_send_msg:
				WithdrawalProfile profile = entry.withdrawalProfile;
				WaitHintFragment.show(getActivity(), getString(R.string.wait_hint));
				WaitHintFragment.setTouchToCancel();		
				
				// The logged-in user's id and the withdrawer's id are sent so the server can
				// return the system chat group for them.
				String myUserId = LoginSession.getInstance().getUserId();
				
						
				asyncGetSystemChatProfile = new AsyncGetSystemChatProfile(
						myUserId, profile.getUserId(), profile);
				asyncGetSystemChatProfile.execute();	
			break;	
			
		case R.id.show_all_withdraw_item_context_start_process:
			WaitHintFragment.show(getActivity(), getString(R.string.start_process_withdraw_hint));
			WaitHintFragment.setTouchToCancel();
			// The pair of user id and apply time identifies the request, both on the server and in
			// adjuster.clearEntry after success.
			String withdrawUserId =  entry.withdrawalProfile.getUserId();
			long withdrawApplyTime = entry.withdrawalProfile.getApplyTime();
			asyncStartApplyProcessWithdraw = new AsyncStartApplyProcessWithdraw(withdrawUserId, withdrawApplyTime);
			asyncStartApplyProcessWithdraw.execute();			
			break;
		case R.id.show_all_withdraw_item_context_finish_paied:	
			// Stored for the confirm click handler; the panel shows the amount text and its
			// comment is reset so text from an earlier entry is not sent.
			curWithdrawalProfile = entry.withdrawalProfile;			
			llWithdrawFinishPaied.setVisibility(View.VISIBLE);
			tvWithdrawPaiedText.setText(buildWithdrawText(entry.withdrawalProfile));
			tvWithdrawPaiedComment.setText("");							
			break;
	    case R.id.show_all_withdraw_item_context_finish_reject:
			curWithdrawalProfile = entry.withdrawalProfile;
			tvWithdrawRejectText.setText(buildWithdrawText(entry.withdrawalProfile));
			llWithdrawFinishReject.setVisibility(View.VISIBLE);	
			tvWithdrawRejectComment.setText("");		
			break;
		default:
			// Unknown items go to the superclass; every handled item returns true.
			result = super.onContextItemSelected(item);
		}
		return result;
	}

	
	/**
	 * Each launch replaces the previous reference; they are kept so onPause can cancel whatever is
	 * still pending.
	 */
	private AsyncGetSystemChatProfile asyncGetSystemChatProfile = null;
	private AsyncStartApplyProcessWithdraw asyncStartApplyProcessWithdraw = null;
	private AsyncFinishProcessWithdraw asyncFinishProcessWithdraw = null;
	private WithdrawalProfile curWithdrawalProfile = null;
	
	/**
	 * Sends the finish request for one withdrawal on a background thread and updates the list and
	 * panels on the UI thread.
	 */
	private final class AsyncFinishProcessWithdraw extends AsyncTask<Void, Void, Boolean> {
		String withdrawUserId;
		long applyTime;
		String comment;
		int result;
		public AsyncFinishProcessWithdraw(String withdrawUserId, long applyTime, 
				String comment, int result) {
			this.withdrawUserId = withdrawUserId;
			this.applyTime = applyTime;
			this.comment = comment;
			this.result = result;
		}
		 
		@Override
		protected Boolean doInBackground(Void... params) {
			// Endpoint is the server root joined with a path taken from string resources.
			String path = Utility.getRootUrl() + CalvaVoApplication.getContext().getString(R.string.admin_finish_process_withdraw_url);
			UserFinishProcessWithdrawalRequest.Builder builder = UserFinishProcessWithdrawalRequest.newBuilder();
			builder.setUserId(LoginSession.getInstance().getUserId());
			builder.setWithdrawalUserId(withdrawUserId);
			builder.setWithdrawalApplyTime(applyTime);
			// An empty comment leaves the field unset rather than sending an empty string.
			if(comment != null && !comment.equals(""))
			builder.setComment(comment);
			// Any code other than kFinishResultReject, including kFinishResultPaid, maps to PAIED.
			if (this.result == kFinishResultReject) {
				builder.setResult(WithdrawalProfile.Result.REJECTED);				
			} else {
				builder.setResult(WithdrawalProfile.Result.PAIED);				
			}
			AdminFinishProcessWithdrawHelper helper = new AdminFinishProcessWithdrawHelper(path, builder.build());
			UserFinishProcessWithdrawalResponse response = helper.finishProcess();
			Log.d(WithdrawProcessFragment.Tag,
					"AsyncStartApplyProcessWithdraw response: "
							+ (response == null ? " null " : response.getResult().toString()));
			// A null response or any result other than OK counts as failure.
			if (response == null ||
					response.getResult() != UserFinishProcessWithdrawalResponse.Result.OK) { 
				return false;		
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			 // Both panels are hidden whatever the outcome, so a failed confirm needs the context
			 // menu again to retry.
			 if (llWithdrawFinishReject != null	&& llWithdrawFinishReject.getVisibility() == View.VISIBLE) {
				 llWithdrawFinishReject.setVisibility(View.GONE);
				}					
				if (llWithdrawFinishPaied != null && llWithdrawFinishPaied.getVisibility() == View.VISIBLE) {
				 llWithdrawFinishPaied.setVisibility(View.GONE);
				}
				
			if (!result) {
				WaitHintFragment.hide(getActivity());
				Toast toast = Toast.makeText(getActivity(), getResources()
						.getString(R.string.finish_withdraw__failed_hint),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
						toast.getYOffset() / 2);
				toast.show();
				
			} else {
				// On success the activity's notify flag is set and the entry is removed locally by
				// user id and apply time instead of reloading the list.
				WithdrawProcessActivity.setWithdrawListNotifyFlag(true);
				adjuster.clearEntry(withdrawUserId, applyTime);
				WaitHintFragment.hide(getActivity());
				Toast toast = Toast.makeText(getActivity(), getResources()
						.getString(R.string.finish_withdraw__succeed_hint),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
						toast.getYOffset() / 2);
				toast.show();
			}			
		}
	}
	
	/**
	 * Moves one pending withdrawal to processing through the start endpoint; success removes the
	 * entry in the same way as the finish task.
	 */
	private final class AsyncStartApplyProcessWithdraw extends AsyncTask<Void, Void, Boolean> {
		String userId;
		long applyTime;
		public AsyncStartApplyProcessWithdraw(String userId, long applyTime) {
			this.userId = userId;
			this.applyTime = applyTime;
		}
		 
		@Override
		protected Boolean doInBackground(Void... params) {
			String path = Utility.getRootUrl() + CalvaVoApplication.getContext().getString(R.string.admin_start_process_withdraw_url);
			UserStartProcessWithdrawalRequest.Builder builder = UserStartProcessWithdrawalRequest.newBuilder();
			builder.setUserId(LoginSession.getInstance().getUserId());
			builder.setWithdrawalUserId(userId);
			builder.setWithdrawalApplyTime(applyTime);
			AdminStartProcessWithdrawHelper helper = new AdminStartProcessWithdrawHelper(path, builder.build());
			UserStartProcessWithdrawalResponse response = helper.startProcess();
			Log.d(WithdrawProcessFragment.Tag,
					"AsyncStartApplyProcessWithdraw response: "
							+ (response == null ? " null " : response.getResult().toString()));
			// The same failure rule as the finish task: no response or a result other than OK.
			if (response == null ||	    //网络错误
					response.getResult() != UserStartProcessWithdrawalResponse.Result.OK) { //结果不是ok
				return false;		
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			 
			if (!result) {
				WaitHintFragment.hide(getActivity());
				Toast toast = Toast.makeText(getActivity(), getResources()
						.getString(R.string.start_process_withdraw_failed_hint),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
						toast.getYOffset() / 2);
				toast.show();
				
			} else {
				WithdrawProcessActivity.setWithdrawListNotifyFlag(true);
				adjuster.clearEntry(userId, applyTime);
				
				WaitHintFragment.hide(getActivity());
				Toast toast = Toast.makeText(getActivity(), getResources()
						.getString(R.string.start_process_withdraw_suc_hint),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
						toast.getYOffset() / 2);
				toast.show();
			}			
		}
	}	
	
	/**
	 * Fetches the system chat group for the admin and the withdrawer, then opens the group chat
	 * with a notice about the withdrawal.
	 */
	private final class AsyncGetSystemChatProfile extends AsyncTask<Void, Void, Boolean> {
		private String userId;
		private String targetUserId;
		private boolean needCreate;
		private GroupProfile systemChatGroupProfile;
		private WithdrawalProfile withdrawalProfile;
		
		public AsyncGetSystemChatProfile(String userId, String targetUserId, WithdrawalProfile profile) {
			this.userId = userId;
			this.targetUserId = targetUserId;
			// needCreate is always true here and is passed to the helper unchanged.
			this.needCreate = true;
			this.withdrawalProfile = profile;
		}
		 
		@Override
		protected Boolean doInBackground(Void... params) {
			String userId = this.userId;
			String targetUserId = this.targetUserId;
			boolean needCreate = this.needCreate;
			boolean result = true;
			String path = Utility.getRootUrl() + CalvaVoApplication.getContext().getString(R.string.get_system_chat_profile_url);
			GetSystemChatGroupProfileHelper helper = new GetSystemChatGroupProfileHelper(path, userId, targetUserId, needCreate);
			GetSystemChatGroupProfileResponse response = helper.getProfile();
			if (response == null ||	response.getResult() != GetSystemChatGroupProfileResponse.Result.OK) { //结果不是ok										
				result = false;		
			} else {
				this.systemChatGroupProfile = response.getGroupProfile();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Boolean result) {			
			// A profile is also required, since the group id it carries is needed to open the
			// chat.
			if (!result || this.systemChatGroupProfile == null) {
				WaitHintFragment.hide(getActivity());
				Toast toast = Toast.makeText(getActivity(), getResources()
						.getString(R.string.open_system_chat_failed_hint),
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2,
						toast.getYOffset() / 2);
				toast.show();
				
			} else {
				Log.d(WithdrawProcessFragment.Tag, "onGetSystemChatProfileResult, profile: groupId=" + this.systemChatGroupProfile.getGroupId() 
						+ ",creatorId=" + this.systemChatGroupProfile.getCreatorId()
						+ ",groupName=" + this.systemChatGroupProfile.getGroupName()
						+ ",is_system_chat=" + this.systemChatGroupProfile.getIsSystemChat());
				WaitHintFragment.hide(getActivity());
				String groupId = this.systemChatGroupProfile.getGroupId();
				Intent intent = new Intent(WithdrawProcessFragment.this.getActivity(), FriendGroupChatActivity.class);
				intent.putExtra("FriendGroupChatActivity::groupId", groupId);
				intent.putExtra("FriendGroupChatActivity::groupName", WithdrawProcessFragment.this.getResources().getString(R.string.system_notice));
				intent.putExtra("ChatActivity::from", "ChatActivity::kFromAbout");
				intent.putExtra("ChatActivity::systemChatValue", 1);
				// The notice text is the withdrawer's nickname and amount from buildWithdrawText,
				// followed by a fixed prompt string.
				intent.putExtra("FriendGroupChatActivity::kShowNoticeText", buildWithdrawText(withdrawalProfile)
						+ ", " + WithdrawProcessFragment.this.getActivity().getString(R.string.upper_send_msg_to_withdrawer));
				WithdrawProcessFragment.this.startActivity(intent);
			}			
		}
	}		
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads when the fragment returns to the front, for example after the chat screen
		// closes; the progress bar shows until the load finishes.
		if (isLoading == false) {
			setListShown(false);
			loadTail();
		}
	}

	@Override
	public void onPause() {

		// A task cancelled with cancel(true) does not run onPostExecute, so the wait hint is
		// hidden here instead.
		WaitHintFragment.hide(getActivity());

		if (asyncGetSystemChatProfile != null) {
			asyncGetSystemChatProfile.cancel(true);
			asyncGetSystemChatProfile = null;
		}		

		if (asyncStartApplyProcessWithdraw != null) {
			asyncStartApplyProcessWithdraw.cancel(true);
			asyncStartApplyProcessWithdraw = null;
		}
		if (asyncFinishProcessWithdraw != null) {
			asyncFinishProcessWithdraw.cancel(true);
			asyncFinishProcessWithdraw = null;
		}
		super.onPause();
	}

	/**
	 * Converts cents to a decimal amount with Java's double formatting: 1250 gives "12.5" and 100
	 * gives "1.0"; zero or negative amounts print "0".
	 */
	private String buildWithdrawText(WithdrawalProfile item) {
		long moneyCent = item.getMoneyCent();
		if (moneyCent > 0) {
			return item.getUserNickname()
					+ getActivity().getString(R.string.apply_withdraw_of_friends_money)
					+ (moneyCent / 100.0)
					+ getActivity().getString(R.string.cash_unit);
		} else {
			return item.getUserNickname()
					+ getActivity().getString(R.string.apply_withdraw_of_friends_money) + "0"
					+ getActivity().getString(R.string.cash_unit);
		}
	}	
	
    /**
     * Codes given to AsyncFinishProcessWithdraw; only kFinishResultReject is tested there.
     */
    private static int kFinishResultPaid = 1;
	private static int kFinishResultReject = 2;
	
    private View progress;
    /**
     * Toggles only the progress bar; the list itself stays visible underneath.
     */
    private void setListShown(boolean shown) {
        if (shown) {
            progress.setVisibility(View.GONE);
        } else {
            progress.setVisibility(View.VISIBLE);
        }
    } 	
	
	@Override
	public final void onRefresh() {
	}

	@Override
	public final void onLoadMore() {
		loadTail();
	}

	@Override
	public final int onMeasureHeight(int sizeHeight) {
		return sizeHeight;
	}	
	
	/**
	 * Requests the next page after the adjuster's current minimum cursor with findBefore false;
	 * restartLoader on id 0 replaces any earlier request, so only the newest result reaches
	 * onLoadFinished.
	 */
	public final void loadTail() {
		Log.d("xx", "loadTail,  startApplyTime: " + this.adjuster.minStartApplyTime +
				", startWithdrawUserId=" + this.adjuster.minStartWithdrawUserId +
				", targetStatus=" + this.targetStatus);
		Bundle args = new Bundle();
		args.putBoolean("findBefore", false);
		args.putLong("kStartApplyTime", this.adjuster.minStartApplyTime);
		args.putString("kStartWithdrawUserId", this.adjuster.minStartWithdrawUserId);		
		args.putInt("kTargetStatus", targetStatus);
		getLoaderManager().restartLoader(0, args, WithdrawProcessFragment.this);		
	}		
}
