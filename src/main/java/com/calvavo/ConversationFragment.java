/*
 * Shows the user's conversations in a list, loading them with FriendConversationLoader into
 * ConversationAdapter and choosing which empty-state hint to show when there are none. Tapping a
 * row opens a peer or group chat screen, and a long press offers pin, unpin and remove actions
 * that update both the adapter and ConversationTable. A broadcast receiver restarts loader 0 when
 * a reload is requested, and isLoading keeps it from restarting a load that is still running.
 * onEnter and onLeave are called in pairs through isNeedLeave, which sets and resets the app's
 * environment data and registers or unregisters the receiver. onLeave runs before a chat is
 * opened, and onResume calls onEnter again on return.
 */
package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.Message;

import java.util.List;

public class ConversationFragment extends Fragment implements LoaderManager.LoaderCallbacks, SearchView.OnCloseListener, SearchView.OnQueryTextListener {

	private static final String Tag=ConversationFragment.class.getName();
	
	/**
	 * Name of the SharedPreferences file and the key under which onLoadFinished stores the time of
	 * the last load that returned data.
	 */
	public static String kConversationTabPreference="conversationTabPreference";
	public static String kConversationLatestLoaderTimeKey="conversationLatestLoaderTime";
	public static long kLoaderInterval=20;

	/**
	 * True from the start of a load until onLoadFinished; while it is set, the receiver ignores
	 * reload broadcasts rather than queuing them.
	 */
	private boolean isLoading=false;
	/**
	 * True between onEnter and onLeave; it makes onLeave do its work only once, and a false value
	 * tells onResume to call onEnter again.
	 */
	private boolean isNeedLeave=false;
	
	private ListView lv_conversation;
	private TextView tvEmptyHint,tvContactEmptyHint,tvShare2Friend;
	ConversationAdapter mAdapter;
	SearchView mSearchView;
	/**
	 * Last list the loader delivered; it may be null.
	 */
	private List<ConversationEntry> curData;
	private ConversationDataRefreshBroadcastReceiver dataReceiver;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_conversation,container, false);
		
		lv_conversation=(ListView)view.findViewById(R.id.lv_conversation);
		tvEmptyHint=(TextView)view.findViewById(R.id.tvEmptyHint);
		tvContactEmptyHint=(TextView)view.findViewById(R.id.tvContactEmptyHint);
		tvShare2Friend=(TextView)view.findViewById(R.id.tvShare2Friend);
		
		mAdapter = new ConversationAdapter(getActivity());
		lv_conversation.setDivider(null);
		lv_conversation.setAdapter(mAdapter);
		// Long presses on rows now reach onCreateContextMenu and onContextItemSelected.
		registerForContextMenu(lv_conversation);

		// This hint is shown only when the list is empty and contacts have never been synced (see
		// onLoadFinished), so tapping it opens the sync screen.
		tvContactEmptyHint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SyncContactActivity.class);
				startActivity(intent);
			}
		});
		
		tvShare2Friend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The background notification is sent first, and the share chooser opens after it.
				Background.asyncNotifyForward(getActivity(), "", 1);
				
				Intent intent = new Intent();  
		        intent.setAction(Intent.ACTION_SEND);  
		        intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.share_text));  
		        intent.setType("text/plain");  
		        // A chooser is used so the user picks the sharing app each time, with its title
		        // taken from resources.
		        startActivity(Intent.createChooser(intent, getResources().getString(R.string.select_share_text)));  
			}
		});
		
		lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                final ConversationEntry entry = mAdapter.getItem(position);

            	Intent intent=null;
                // Builds the intent for the message type of the row; any type not handled below
                // returns early, so neither onLeave nor navigation happens.
                if(entry.message.getType()==Message.Type.COMMON_P2P){
	            	intent=new Intent(getActivity(), FriendPeerChatActivity.class);
	
	            	// Chat with the other side of the conversation
	            	String userId=entry.message.getUserId();
					// If the logged-in user sent the last message, the chat partner is its
					// receiver; otherwise it is the sender. For example, a message from the user
					// to B opens a chat with B.
					if(userId.equals(LoginSession.getUserId())){
	            		userId=entry.message.getReceiverUserId();
	            	}else{
	            		userId=entry.message.getUserId();
	            	}
	
	        		intent.putExtra("ChatActivity::from", "ChatActivity::fromMain");
	        		intent.putExtra("displayName", entry.displayName);
	        		intent.putExtra("userId", userId);
                }else if(entry.message.getType()==Message.Type.TO_GROUP){
                	intent=new Intent(getActivity(), FriendGroupChatActivity.class);
            		
                	String groupId=entry.message.getReceiverGroupId();
                	intent.putExtra("FriendGroupChatActivity::groupId", groupId);
                	intent.putExtra("FriendGroupChatActivity::groupName", entry.displayName);
            		intent.putExtra("ChatActivity::from", "ChatActivity::fromMain");
                	intent.putExtra("ChatActivity::fromMain", true);
                	// Each flag on the message adds its own optional extra, so a chat can carry
                	// several of them at once.
                	if(entry.message.getIsSystemChat()){
                		intent.putExtra("ChatActivity::systemChatValue", 2);
                	}
                	if(entry.message.getIsLotteryChat()){
                		intent.putExtra("FriendGroupChatActivity::kIsLotteryChat", true);
                	}
                	if(entry.message.getIsApplyExchargeBeanChat()){
                		intent.putExtra("ChatActivity::kIsBeanExchangeChat", true);
                	}
                }else if(entry.message.getType()==Message.Type.EXCHANGE_PHONE_NUMBER_RESPONSE){
                	intent=new Intent(getActivity(), FriendPeerChatActivity.class);
                	intent.putExtra("userId", entry.message.getUserId());
            		intent.putExtra("displayName", entry.displayName);
            		intent.putExtra("ChatActivity::fromMain", true);
            		
                }else if(entry.message.getType()==Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST){
                	intent=new Intent(getActivity(), FriendPeerChatActivity.class);
                	intent.putExtra("userId", entry.message.getUserId());
            		intent.putExtra("displayName", entry.displayName);
            		intent.putExtra("ChatActivity::fromMain", true);
            		
                }else{
            		return;
            	}
              // onLeave runs before the chat starts, so the receiver is unregistered and the
              // environment data reset while the chat is in front; onResume later sees isNeedLeave
              // false and calls onEnter.
              onLeave();
              startActivity(intent);
            }
    });
		
		// Registers the receiver here and sets isNeedLeave, so the onResume that follows does not
		// register a second one.
		onEnter();
		
		// Set before initLoader so that a reload broadcast arriving during the first load does not
		// restart it.
		isLoading=true;
		getLoaderManager().initLoader(0, null, this);
		
        return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Coming back after onLeave (e.g. from a chat): set up env data and the receiver again.
		if(!isNeedLeave){
			onEnter();
		}
	}
	
	/**
	 * Called only while isNeedLeave is false; it creates a new receiver each time and keeps only
	 * the latest in dataReceiver, which onLeave unregisters.
	 */
	private void onEnter(){
		isNeedLeave=true;
		CalvaVoApplication.setCurEnvData(11, "");
		
		dataReceiver=new ConversationDataRefreshBroadcastReceiver();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("broadcast_conversation_fragment");
		this.getActivity().registerReceiver(dataReceiver, intentFilter);
	}
	
	@Override
	public void onDestroyView() {
		// Unregisters the receiver while the activity is still reachable, before the view goes
		// away.
		onLeave();
		super.onDestroyView();
	}
	
	public final void onLeave(){
		// The guard makes repeated calls, such as a click followed by onDestroyView, do nothing
		// after the first.
		if(isNeedLeave){
			CalvaVoApplication.resetEnvData(11, "");		
			
			if(dataReceiver!=null){
				this.getActivity().unregisterReceiver(dataReceiver);
				dataReceiver=null;
			}
			
			isNeedLeave=false;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
	    super.onActivityCreated(savedInstanceState);
		// Needed so this fragment's onOptionsItemSelected receives action bar presses.
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
	    switch (item.getItemId()) {
	    case R.id.action_settings:
	    	Intent intent = new Intent(getActivity(), CreateFriendChatActivity.class);
			startActivity(intent);
	        break;
	    }
	    // The result from super is returned whether or not the item was handled above.
	    return super.onOptionsItemSelected(item);
	}
	
    String   mCurFilter;
	@Override
	public boolean onQueryTextChange(String newText) {
        // Empty text becomes null, so "" and null count as the same filter. Clearing "ab" sets
        // mCurFilter to null and restarts the loader once.
        String newFilter = !TextUtils.isEmpty(newText) ? newText : null;
        // Don't do anything if the filter is empty
        if (mCurFilter == null && newFilter == null) {
            return true;
        }
        // Don't do anything if the new filter is the same as the current filter
        if (mCurFilter != null && mCurFilter.equals(newFilter)) {
            return true;
        }
        mCurFilter = newFilter;
        // Restart the loader with the new filter.
        getLoaderManager().restartLoader(0, null, this);
        return true;
	}
	
	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting does nothing extra, because filtering already follows each text change.
		return true;
	}

	@Override
	public boolean onClose() {
		if (!TextUtils.isEmpty(mSearchView.getQuery())) {
			// Clearing the query changes the text, which passes empty text to onQueryTextChange
			// and resets mCurFilter.
			mSearchView.setQuery(null, true);
        }
        return true;
	}
	
    @Override
    public void onLoadFinished(Loader loader, Object dataParam) {
    	// The loader from onCreateLoader delivers a List of ConversationEntry, so the unchecked
    	// cast matches it.
    	List<ConversationEntry> data=(List<ConversationEntry>)dataParam;
    	
    	curData=data;
    	
        if (data != null) {
        	// The timestamp is stored only when data is non-null, so a null result leaves both the
        	// stored time and the adapter as they were.
        	String latestLoadTime=DateHelper.currentDateTime();
	
    		// commit() writes synchronously.
    		SharedPreferences.Editor prefsEditor=CalvaVoApplication.getContext().getSharedPreferences(kConversationTabPreference, Context.MODE_PRIVATE).edit();
    		prefsEditor.putString(kConversationLatestLoaderTimeKey, latestLoadTime);
    		prefsEditor.commit();
	
            // Replaces the adapter contents with the new data.
            mAdapter.clear();
    		mAdapter.addAll(data);
    		mAdapter.notifyDataSetChanged();
        }
        
        // Cleared even for null data, so the next broadcast can start a reload.
        isLoading=false;
        
        // With an empty adapter, a contact sync time of 0 shows only the sync hint, and any other
        // time shows the empty hint and the share link. A non-empty adapter hides all three.
        if(mAdapter.getCount()<=0){
	        if(LoginSession.getInstance().getContactSyncTime()==0){
	        	tvEmptyHint.setVisibility(View.GONE);
	        	tvShare2Friend.setVisibility(View.GONE);
	        	tvContactEmptyHint.setVisibility(View.VISIBLE);
	        }else{
	        	tvEmptyHint.setVisibility(View.VISIBLE);
	        	tvShare2Friend.setVisibility(View.VISIBLE);
	        	tvContactEmptyHint.setVisibility(View.GONE);
	        }
        }else{
        	tvEmptyHint.setVisibility(View.GONE);
        	tvShare2Friend.setVisibility(View.GONE);
        	tvContactEmptyHint.setVisibility(View.GONE);
        }
    }


    @Override
    public Loader<List<ConversationEntry>> onCreateLoader(int loaderID, Bundle args) {
        // The filter URI is computed but the conversation loader does not use it.
        final Uri contentUri;
        if (mCurFilter != null) {
            contentUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI,
                    Uri.encode(mCurFilter));
        } else {
            contentUri = ContactsContract.Contacts.CONTENT_URI;
        }
        // The loader is built from the activity alone and takes no arguments from this method.
        return new FriendConversationLoader(getActivity());
    }
	
	@Override
	public void onLoaderReset(Loader loader) {
	       // Clears the adapter so it keeps no entries from the data being reset.
	       mAdapter.clear();
	}
	
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.menu_conversation_context_activity, menu);
        
        // Offer either "place top" or "remove place top", depending on the current state
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // A pinned entry loses its "place top" item and an unpinned one loses "remove place top",
        // so exactly one of the two is shown.
        ConversationEntry item = mAdapter.getItem(info.position);
        if(item.isPlaceTop){
        	menu.removeItem(R.id.conversation_action_place_top);
        }else{
        	menu.removeItem(R.id.conversation_action_remove_place_top);
        }
        menu.setHeaderTitle(item.displayName);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	ConversationEntry conversationItem = mAdapter.getItem(menuInfo.position);
    	
    	boolean isHandled=false;
        switch (item.getItemId()) {
        	case R.id.conversation_action_place_top:
        	{
	            // Removing the entry and inserting it at index 0 moves it to the top of the list.
	            // The timestamp given to setIsPlaceTop is persisted through
	            // ConversationTable.setPlaceTop.
	            int position = menuInfo.position;
	            ConversationEntry conversation=mAdapter.getItem(position);
	
        		mAdapter.remove(conversation);
	            ConversationTable.setPlaceTop(conversation.setIsPlaceTop(DateHelper.currentDateTime()));
	    		this.mAdapter.insert(conversation, 0);
	    		mAdapter.notifyDataSetChanged();
	            
	            Toast.makeText(getActivity(), this.getResources().getString(R.string.conversation_placed_top_success), Toast.LENGTH_SHORT).show();
	            
	            isHandled=true;
	            break;
        	}
        	case R.id.conversation_action_remove_place_top:
        	{
        		int position = menuInfo.position;
                // Unpinning writes the cleared entry through a new table instance, which is closed
                // right after, and then re-adds the entry.
                ConversationTable dbConversationTable = new ConversationTable();
	            ConversationEntry conversation=mAdapter.getItem(position);
	            mAdapter.remove(conversation);
	            
            	conversation.clearPlaceTop();
	            dbConversationTable.addConversation(conversation);
	            
                dbConversationTable.close();
               
	            mAdapter.add(conversation);
	            // Sorting with the loader's comparator puts the unpinned entry back in its ordered
	            // place instead of leaving it at the end; resetting the adapter then refreshes the
	            // list.
	            mAdapter.sort(FriendConversationLoader.comparatorHeadNew);
                lv_conversation.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getActivity(), this.getResources().getString(R.string.conversation_placed_top_remove_success), Toast.LENGTH_SHORT).show();
                
            	isHandled=true;
            	break;
        	}
        	case R.id.conversation_action_remove:
            {
    	            int position = menuInfo.position;
    	            
    	            ConversationEntry conversation=mAdapter.getItem(position);
    	            // The entry is marked removed and stored before it leaves the adapter, so the
    	            // change persists beyond this list.
    	            conversation.setIsRemove();
    	            ConversationTable.setRemoved(conversation);
    	            
		            mAdapter.remove(conversation);
		    		mAdapter.notifyDataSetChanged();
    	            
    	            Toast.makeText(getActivity(), this.getResources().getString(R.string.conversation_remove_success), Toast.LENGTH_SHORT).show();
    	            
    	            isHandled=true;
    	            break;
            	}
        	default:
        	{
        		// Menu items not handled here go to super, and its result is returned.
        		isHandled=super.onContextItemSelected(item);
        		break;
        	}
        }
        
        return isHandled;
    }

	/**
	 * Replaces whatever is in main_fragment_container with a new instance and adds the change to
	 * the back stack, so Back restores the previous fragment.
	 */
	public static void show(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();

        Fragment fragment = new ConversationFragment();

        fm.beginTransaction().replace(R.id.main_fragment_container, 
                fragment).addToBackStack(null).commit();		
	}
	
	public final class ConversationDataRefreshBroadcastReceiver extends BroadcastReceiver {
        
    	@Override
        public final void onReceive(Context context, Intent intent) {
        	intent.getStringArrayExtra("conversation_data_reload_broadcast_key");
        	// Reload only when no load is already running
        	if(!isLoading){
        		isLoading=true;
        		getLoaderManager().restartLoader(0, null, ConversationFragment.this);
        	}
        }
	}

	
}
