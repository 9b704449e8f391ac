package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.GetSystemChatGroupProfileResponse;
import com.calvavo.model.GroupProfile;
import com.calvavo.model.Message;

import java.util.List;

/**
 * Conversation tab: a list of conversation entries filled by loader 0, plus two fixed entries
 * (team chat and system messages) whose unread counts come from the nav drawer counters. The host
 * must be MainActivity.
 */
public class ConversationTabFragment extends Fragment
implements LoaderManager.LoaderCallbacks {
	private static final String Tag = ConversationTabFragment.class.getName();
	
	/**
	 * Name of the preference file that records when the conversation loader last delivered data.
	 */
	public static String kConversationTabPreference = "ConversationTabFragment::conversationTabPreference";
	/**
	 * Key under which onLoadFinished stores the current date-time after each non-null load.
	 */
	public static String kConversationLatestLoaderTimeKey = "ConversationTabFragment::conversationLatestLoaderTime";
	public static long kLoaderInterval = 20;

	private MainActivity act;
	private TextView tvTitle;
	private TextView tvNoConversationHint;


	ConversationAdapter mAdapter;

	private ProgressBar progress;
	private View vListPadding;

	private ListView lv_conversation;
	private LinearLayout mTabMagic;
	private LinearLayout mTabNewFriend;


	GroupProfile systemChatGroupProfile = null;
	
	private boolean isNeedLeave = false;

	private ConversationDataRefreshBroadcastReceiver dataReceiver;

	private boolean isLoading = false;

	NavDrawerStateBroadcastReceiver navDrawerStateReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String action = getActivity().getIntent().getAction();
		
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_conversation,
				container, false);

		progress = (ProgressBar)rootView.findViewById(R.id.progress);
		vListPadding = rootView.findViewById(R.id.v_list_padding);

		tvTitle = (TextView)rootView.findViewById(R.id.tv_title_header);
		
		tvTitle.setText(getActivity().getResources().getString(R.string.conversation_tab_name));

		mTabNewFriend = (LinearLayout)rootView.findViewById(R.id.ll_new_friend);
		mTabMagic = (LinearLayout)rootView.findViewById(R.id.ll_magic);

		mTabNewFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SearchUserActivity.class);
				startActivity(intent);
			}
		});

		mTabMagic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), StarListActivity.class);
				startActivity(intent);
			}
		});

		lv_conversation = (ListView)rootView.findViewById(R.id.lv_conversation);
		tvNoConversationHint = (TextView)rootView.findViewById(R.id.tv_conver_hint);
		// Stays hidden until the first load finishes; after that it is always shown with the
		// current entry count.
		tvNoConversationHint.setVisibility(View.INVISIBLE);
		mAdapter = new ConversationAdapter(getActivity());
		lv_conversation.setDivider(null);
		lv_conversation.setAdapter(mAdapter);

		// Enables the long-press menu built in onCreateContextMenu.
		registerForContextMenu(lv_conversation);

		lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					ConversationEntry conversationEntry = mAdapter.getItem(position);
					// Entry kinds: system messages, team chat, contact chat; anything else opens
					// the snap chat, but only for COMMON_P2P messages, otherwise the tap does
					// nothing.
					if (conversationEntry.from == ConversationEntry.kFromSystemMessage) {
						Intent intent = new Intent(getActivity(), SystemMessageActivity.class);
						startActivity(intent);
					} else if (conversationEntry.from == ConversationEntry.kFromShowmeTeam) {
						String groupId = LoginSession.getInstance().getSystemChatId();
						// The system chat id is not cached yet, so it is fetched with the user's
						// own id as both user and target. On success onPostExecute caches it, so
						// later taps jump directly.
						if (groupId == null) {
							WaitHintFragment.show(getActivity(), getString(R.string.wait_fragment_hint_processing));
							asyncGetSystemChatProfile = new AsyncGetSystemChatProfile(LoginSession.getInstance().getUserId(), LoginSession.getInstance().getUserId());
							asyncGetSystemChatProfile.execute();
						}
						else
							jump2SystemChat(groupId);
					} else if (conversationEntry.from == ConversationEntry.kFromContactChat) {
						Intent intent = null;
						if (conversationEntry.message.getType() == Message.Type.COMMON_P2P) {
							intent = new Intent(getActivity(), FriendPeerChatActivity.class);
							String userId = null;
							// The peer is whichever side is not the logged-in user: the receiver
							// if we sent the message, otherwise the sender.
							if (conversationEntry.message.getUserId().equals(LoginSession.getInstance().getUserId()))
								userId = conversationEntry.message.getReceiverUserId();
							else
								userId = conversationEntry.message.getUserId();
							intent.putExtra("ChatActivity::from", "ChatActivity::fromMain");
							intent.putExtra("displayName", conversationEntry.displayName);
							intent.putExtra("userId", userId);
						}
						else if (conversationEntry.message.getType() == Message.Type.TO_GROUP) {
							intent = new Intent(getActivity(), FriendGroupChatActivity.class);
							intent.putExtra("FriendGroupChatActivity::groupId", conversationEntry.message.getReceiverGroupId());
							intent.putExtra("FriendGroupChatActivity::groupName", conversationEntry.displayName);
							intent.putExtra("ChatActivity::from", "ChatActivity::fromMain");
							if (conversationEntry.message.getIsSystemChat()) {
								intent.putExtra("ChatActivity::systemChatValue", 2);
							}
							if (conversationEntry.message.getIsLotteryChat()) {
								intent.putExtra("FriendGroupChatActivity::kIsLotteryChat", true);
							}
							if (conversationEntry.message.getIsApplyExchargeBeanChat()) {
								intent.putExtra("ChatActivity::kIsBeanExchangeChat", true);
							}
						}
						else if (conversationEntry.message.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE) {
							intent = new Intent(getActivity(), FriendPeerChatActivity.class);
							intent.putExtra("userId", conversationEntry.message.getUserId());
							intent.putExtra("displayName", conversationEntry.displayName);
							intent.putExtra("ChatActivity::fromMain", true);
						}
						else if (conversationEntry.message.getType() == Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST) {
							intent = new Intent(getActivity(), FriendPeerChatActivity.class);
							intent.putExtra("userId", conversationEntry.message.getUserId());
							intent.putExtra("displayName", conversationEntry.displayName);
							intent.putExtra("ChatActivity::fromMain", true);							
						}
						else
							return;
						startActivity(intent);
					}
					else if(conversationEntry.message.getType() == Message.Type.COMMON_P2P) {
						Intent intent = new Intent(getActivity(), FriendPeerSnapChatActivity.class);
						String userId = null;
						if (conversationEntry.message.getUserId().equals(LoginSession.getInstance().getUserId()))
							userId = conversationEntry.message.getReceiverUserId();
						else
							userId = conversationEntry.message.getUserId();
						intent.putExtra("ChatActivity::from", "ChatActivity::fromMain");
						intent.putExtra("displayName", conversationEntry.displayName);
						intent.putExtra("userId", userId);
						startActivity(intent);
					}
			}
		});

		// Set before initLoader so a refresh broadcast arriving during the first load is ignored.
		// onLoadFinished clears it.
		isLoading = true;
		getLoaderManager().initLoader(0, null, this);

		setListShown(false);

		return rootView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(true);

	}

	@Override
	public void onResume() {
		super.onResume();

	    navDrawerStateReceiver = new NavDrawerStateBroadcastReceiver();
	    IntentFilter iFilter = new IntentFilter();
	    iFilter.addAction("com.calvavo.navdrawerupdate");
	    getActivity().registerReceiver(navDrawerStateReceiver, iFilter);

	    dataReceiver = new ConversationDataRefreshBroadcastReceiver();
	    IntentFilter dataFilter = new IntentFilter();
	    dataFilter.addAction("broadcast_conversation_fragment");
	    getActivity().registerReceiver(dataReceiver, dataFilter);

	    new StringBuilder("ConversationTabFragment onEnter, before, cur env=").append(CalvaVoApplication.curEnvData2String());
	    isNeedLeave = true;
		CalvaVoApplication.setCurEnvData(43, "");
	    new StringBuilder("ConversationTabFragment onEnter, after, cur env=").append(CalvaVoApplication.curEnvData2String());

	    updateNewCnt();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// Fails early on any other host, because updateNewCnt calls act.updateTabNewCnt.
			act = (MainActivity)activity;
		}
		catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must be MainActivity");
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
		ConversationEntry conversationEntry = mAdapter.getItem(info.position);
		// The two fixed entries get no context menu.
		if (conversationEntry.from == ConversationEntry.kFromShowmeTeam
			|| conversationEntry.from == ConversationEntry.kFromSystemMessage) {
			return;
		}

		getActivity().getMenuInflater().inflate(R.menu.conversation_context, menu);
		// Only contact chats can be pinned. The menu keeps either "place top" or "cancel top"
		// depending on the entry's current state.
		if (conversationEntry.from == ConversationEntry.kFromContactChat) {
			if (conversationEntry.isPlaceTop) {
				menu.removeItem(R.id.conversation_context_place_top);
			} else {
				menu.removeItem(R.id.conversation_context_cancel_top);
			}
		} else {
			menu.removeItem(R.id.conversation_context_place_top);
			menu.removeItem(R.id.conversation_context_cancel_top);
		}
		menu.setHeaderTitle(conversationEntry.displayName);
	}

	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		ConversationEntry conversationEntry = mAdapter.getItem(info.position);

		switch (item.getItemId()) {
			case R.id.conversation_context_remove: {
				String id = null; 
				
				ConversationEntry entry = mAdapter.getItem(info.position);
				// With no message there is no peer id, so only the local entry is removed and no
				// background delete is started.
				if (entry.message != null) {
					if (entry.message.getUserId().equals(LoginSession.getInstance().getUserId()))
						id = MessageTable.processReceiverId(entry.message, true);
					else
						id = MessageTable.processUserId(entry.message.getType(), entry.message.getUserId());	
				}
				
				// Stays true for every entry that is not a contact chat.
				boolean isSystemInfo = true;

				if (entry.from == ConversationEntry.kFromContactChat) {
					entry.setIsRemove();
					ConversationTable.setRemoved(entry);
					isSystemInfo = false;
				}

				if (id != null) {
					Background.asyncDeleteMessage(getActivity(), id, isSystemInfo);
				}

				// Removed from the list right away, without waiting for the background delete.
				mAdapter.remove(conversationEntry);
				mAdapter.notifyDataSetChanged(); 

				Toast.makeText(getActivity(),  
						getResources().getString(R.string.conversation_context_remove_message),
						Toast.LENGTH_SHORT).show();

				// Shows the remaining count, even when it is zero.
				tvNoConversationHint.setText(getActivity().getString(R.string.conversation_no_message_front) + mAdapter.getCount() + getActivity().getString(R.string.conversation_no_message_back));
				tvNoConversationHint.setVisibility(View.VISIBLE); 
			} return true;

			case R.id.conversation_context_place_top: {
				ConversationTable conversationTable = new ConversationTable();
				int pos = info.position;
				ConversationEntry entry = mAdapter.getItem(pos);
				// Removing and reinserting at index 0 moves the pinned entry to the top.
				// setIsPlaceTop stamps it with the current time before it is saved.
				mAdapter.remove(entry);
				conversationTable.setPlaceTop(entry.setIsPlaceTop(DateHelper.currentDateTime()));
				mAdapter.insert(entry,0);
				mAdapter.notifyDataSetChanged();

				Toast.makeText(getActivity(),
						getResources().getString(R.string.context_place_top_complete),
						Toast.LENGTH_SHORT).show();
			} return true;
			case R.id.conversation_context_cancel_top: {
				int pos = info.position;
				ConversationTable conversationTable = new ConversationTable();
				ConversationEntry entry = mAdapter.getItem(pos);
				// After unpinning, the entry is re-added and the list re-sorted with
				// comparatorHeadNew, so it falls back to its normal place.
				mAdapter.remove(entry);
				entry.clearPlaceTop();
				conversationTable.addConversation(entry);
				conversationTable.close();
				mAdapter.add(entry);
				mAdapter.sort(FriendConversationLoader.comparatorHeadNew);
				lv_conversation.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();

				Toast.makeText(getActivity(),  
						getResources().getString(R.string.context_cancel_top_complete),
						Toast.LENGTH_SHORT).show();
			} return true;

			default:
				return super.onContextItemSelected(item);
		}

	}

	/**
	 * Refreshes the unread counts whenever the nav drawer broadcasts an update.
	 */
	public final class NavDrawerStateBroadcastReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			updateNewCnt();
		}
	}
    /**
     * Reloads conversations on request. Requests arriving while a load is running are dropped, not
     * queued.
     */
    public final class ConversationDataRefreshBroadcastReceiver extends BroadcastReceiver
    {
    	@Override
    	public final void onReceive(Context context, Intent intent)
    	{
    		intent.getStringArrayExtra("conversation_data_reload_broadcast_key");

    		if (isLoading)
    			return;
    		
    		// Cleared again in onLoadFinished, which re-enables the next refresh.
    		isLoading = true;
    		getLoaderManager().restartLoader(0, null, ConversationTabFragment.this);    		
    	}
    };

	
	/**
	 * Rebuilds the two fixed entries with the current system chat and system info counters, then
	 * updates the tab badge. Needs act, so it only works while the fragment is attached.
	 */
	public final void updateNewCnt() {
		int newCntSystemChat = 0;
		int newCntSystemInfo = 0;

		Utility.getNavDrawerConversationCounter();
		Utility.getNavDrawerConversationFollowCounter();
		Utility.getNavDrawerConversationFansCounter();
		Utility.getNavDrawerConversationPrivateCounter();
		newCntSystemChat = Utility.getNavDrawerConversationSystemChatCounter();
		newCntSystemInfo = Utility.getNavDrawerConversationSystemInfoCounter();
		
		ConversationEntry conversation_systemchat = new ConversationEntry().setFromChatType(ConversationEntry.kFromShowmeTeam);
		conversation_systemchat.unreadMessageCount = newCntSystemChat;
		ConversationEntry conversation_systeminfo = new ConversationEntry().setFromChatType(ConversationEntry.kFromSystemMessage);
		conversation_systeminfo.unreadMessageCount = newCntSystemInfo;

		mAdapter.updateSystemMessageEntry(conversation_systeminfo,true);
		mAdapter.updateSystemChatEntry(conversation_systemchat,true);
		mAdapter.notifyDataSetChanged();
		
		act.updateTabNewCnt();
	}

	/**
	 * The system chat opens as a group chat with the fixed group name and systemChatValue 2, the
	 * same value used for system chats opened from the list.
	 */
	private void jump2SystemChat(String groupId) {
		Intent intent = new Intent(getActivity(), FriendGroupChatActivity.class);
		intent.putExtra("FriendGroupChatActivity::groupId", groupId);
		intent.putExtra("FriendGroupChatActivity::groupName", getResources().getString(R.string.system_chat_group_name));
		intent.putExtra("ChatActivity::from", "ChatActivity::kFromAbout");
		intent.putExtra("ChatActivity::systemChatValue", 2);
		startActivity(intent);
	}

	@Override
	public void onPause() {

		// Undoes setCurEnvData from onResume exactly once per resume.
		if (isNeedLeave) {
			new StringBuilder("ConversationTabFragment onLeave, before, cur env=").append(CalvaVoApplication.curEnvData2String());
			CalvaVoApplication.resetEnvData(43, "");
			new StringBuilder("ConversationTabFragment onLeave, after, cur env=").append(CalvaVoApplication.curEnvData2String()); 
			isNeedLeave = false;
		}

		// Receivers live only between onResume and onPause. Nulling them keeps a second pause from
		// unregistering twice, which would throw.
		if (navDrawerStateReceiver != null) {
			getActivity().unregisterReceiver(navDrawerStateReceiver);
			navDrawerStateReceiver = null;
		}

		if (dataReceiver != null) {
			getActivity().unregisterReceiver(dataReceiver);
			dataReceiver = null;
		}
			
        // Hides a wait hint left over from a pending system chat lookup.
        WaitHintFragment.hide(getActivity());
		if (asyncGetSystemChatProfile != null) {
			// A cancelled AsyncTask skips onPostExecute, so a lookup finishing after pause never
			// starts the chat activity.
			asyncGetSystemChatProfile.cancel(true);
			asyncGetSystemChatProfile = null;
		}

		super.onPause();
	}

	public Loader<List<ConversationEntry>> onCreateLoader(int id, Bundle args) {
		return new ConversationLoader(getActivity());
	}

	/**
	 * Null data keeps the current items. Non-null data replaces all items and clears fixItemMap.
	 * In both cases the hint text, the fixed entries and the loading flag are refreshed.
	 */
	public void onLoadFinished(Loader loader, Object data) {
		List<ConversationEntry> external_data = (List<ConversationEntry>) data;

		if (external_data!= null) {
			String cur_datetime = DateHelper.currentDateTime();
			SharedPreferences pref =
					CalvaVoApplication.getContext().getSharedPreferences(kConversationTabPreference,
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(kConversationLatestLoaderTimeKey, cur_datetime);
			editor.commit();

			mAdapter.clear();
			mAdapter.fixItemMap.clear();
			mAdapter.addAll(external_data);
		}


		int conversationCount = mAdapter.getCount(); 
		tvNoConversationHint.setText(getActivity().getString(R.string.conversation_no_message_front) + conversationCount + getActivity().getString(R.string.conversation_no_message_back));
		
		tvNoConversationHint.setVisibility(View.VISIBLE);
		vListPadding.setVisibility(View.VISIBLE);
		
		/**
		 * special process to init the item view of conversation
		 */		
		//add systemchat
		ConversationEntry conversation_systemchat = new ConversationEntry().setFromChatType(ConversationEntry.kFromShowmeTeam);
		conversation_systemchat.unreadMessageCount = Utility.getNavDrawerConversationSystemChatCounter();
		ConversationEntry conversation_systeminfo = new ConversationEntry().setFromChatType(ConversationEntry.kFromSystemMessage);
		conversation_systeminfo.unreadMessageCount = Utility.getNavDrawerConversationSystemInfoCounter();

		// Re-applies the fixed entries after the list is replaced, using the counters read at this
		// moment.
		mAdapter.updateSystemMessageEntry(conversation_systeminfo,false);
		mAdapter.updateSystemChatEntry(conversation_systemchat,false);
		mAdapter.notifyDataSetChanged();
		
		isLoading = false;

		setListShown(true);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		mAdapter.clear();
	}

	/**
	 * Only toggles the progress bar. The list itself is never hidden.
	 */
	private void setListShown(boolean b) {
		if (b) {
			progress.setVisibility(View.GONE);
		}
		else
			progress.setVisibility(View.VISIBLE);
	}

	/**
	 * Looks up (and may create, since needCreate is always true) the system chat group.
	 * doInBackground stores the profile in the outer field, and onPostExecute reads it on the UI
	 * thread.
	 */
	private final class AsyncGetSystemChatProfile extends AsyncTask {
		private boolean needCreate = true;
		private String  userId;
		private String  targetUserId;

		public AsyncGetSystemChatProfile(String userId, String targetUserId) {
			this.userId = userId;
			this.targetUserId = targetUserId;
			this.needCreate = true;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			String userId = this.userId;
			String targetUserId = this.targetUserId;
			boolean needCreate = this.needCreate;
			String url = Utility.getRootUrl() + CalvaVoApplication.getContext().getString(R.string.getSystemChatGroupProfile);
			GetSystemChatGroupProfileHelper helper = new GetSystemChatGroupProfileHelper(url, userId, targetUserId, needCreate);
			GetSystemChatGroupProfileResponse resp = null; 
			resp = helper.getProfile();

			boolean result = false;
			// Succeeds only on a non-null response whose result is OK. Any other outcome returns
			// false and shows the failure toast.
			if (resp != null && resp.getResult() == GetSystemChatGroupProfileResponse.Result.OK) {
				systemChatGroupProfile = resp.getGroupProfile();
				result = true;
			}
			return result;
		}

		@Override 
		protected void onPostExecute(Object result) {
			boolean res = (Boolean)result;
			if (res && systemChatGroupProfile != null) {		

				// Caches the id so the next tap on team chat skips this lookup.
				LoginSession.getInstance().setSystemChatId(systemChatGroupProfile.getGroupId());
				
				jump2SystemChat(systemChatGroupProfile.getGroupId());
				
		        WaitHintFragment.hide(getActivity());
								
			}
			else {
				WaitHintFragment.hide(getActivity());
				Toast.makeText(getActivity(), 
						getResources().getString(R.string.system_chat_group_get_failed),
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * The running lookup, kept so onPause can cancel it. It is null when idle or after a pause.
	 */
	private AsyncGetSystemChatProfile asyncGetSystemChatProfile = null;
}
