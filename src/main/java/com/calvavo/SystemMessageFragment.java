/*
 * Shows a list of messages loaded by SystemMessageLoader and lets the user delete one through a
 * long-press menu, or tap a lottery result notice to join its group chat. Each finished load
 * refills the adapter, shows or hides the empty hint, and records a last-viewed time in shared
 * preferences. SystemMessageLoader reads that time back to count unread messages. Tapping an
 * eligible notice shows a wait hint and runs AsyncJoinLotteryGroup, which either opens
 * FriendGroupChatActivity or shows a failure toast. onResume and onPause bracket the visible
 * period: onResume sets app environment data, and onPause resets it, hides the wait hint and
 * cancels any running join task.
 */
package com.calvavo;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Gravity;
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

import com.calvavo.model.CreateLotteryGroupRequest;
import com.calvavo.model.CreateLotteryGroupResponse;
import com.calvavo.model.LotteryPrize;
import com.calvavo.model.Message;

import java.util.List;

/**
 * Serves as the callbacks for loader id 0 and as the search view's listener; a changed search text
 * restarts that same loader.
 */
public class SystemMessageFragment extends Fragment implements
        LoaderManager.LoaderCallbacks<Object>, SearchView.OnCloseListener,
        SearchView.OnQueryTextListener {
    private final static String Tag = SystemMessageFragment.class.getName();

    private ListView lv_system_message;
    
    SearchView mSearchView;
    SystemMessageAdapter mAdapter;
    String mCurFilter;
    /**
     * True only from onResume until the next onPause, so resetEnvData runs once for each
     * setCurEnvData.
     */
    private boolean isNeedLeave = false;
    /**
     * The preference file and key are public because the stored view time is shared:
     * getLatestViewTime reads it here, and SystemMessageLoader compares message creation times
     * against it.
     */
    public static String kSystemMessageFragmentPreference = "kSystemMessageFragmentPreference";
    public static String kSystemMessageLatestViewTimeKey = "kSystemMessageLatestViewTimeKey";
    private TextView tvEmptyHint;
    
    /**
     * Replaces whatever is in the middle_fragment container with a new instance and adds the
     * transaction to the back stack, so Back restores the previous fragment.
     */
    public static void show(Activity act)
    {
        FragmentManager fm = act.getFragmentManager();
        fm.beginTransaction().replace(R.id.middle_fragment, new SystemMessageFragment())
                .addToBackStack(null).commit();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_system_message, container,
                false);

        lv_system_message = (ListView)root.findViewById(R.id.lv_system_message);
        tvEmptyHint = (TextView)root.findViewById(R.id.tv_empty_hint);
        // A new adapter is made for each created view, so rows come only from the loads delivered
        // after this point.
        mAdapter = new SystemMessageAdapter(getActivity());
        
        lv_system_message.setDivider(null);
        lv_system_message.setAdapter(mAdapter);
        // Long-pressing a row opens the menu built in onCreateContextMenu; onContextItemSelected
        // handles the choice using the row's adapter position.
        registerForContextMenu(lv_system_message);
        lv_system_message.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Taps act only on lottery result notices that carry a prize; every other message
                // type is ignored.
                Message msg = mAdapter.getItem(position);
                
                if(msg.hasLiveShowLotteryResultNoticeMessage() == true){
                    Message.LiveShowLotteryResultNoticeMessage lotteryMsg = msg.getLiveShowLotteryResultNoticeMessage();
                    LotteryPrize prize = lotteryMsg.getPrize();
                    if(prize != null ){
                        // only non-system prizes open a lottery group chat
                        if(prize.getIsSystemPrize() == false){
                            // The wait hint shown here is hidden by onPostExecute on either
                            // outcome, or by onPause if the fragment leaves first.
                            WaitHintFragment.show(getActivity(), getActivity().getString(R.string.text_waitting_create_join_group));
                            // The task is kept in the field so that onPause can cancel it.
                            asyncJoinLotteryGroup = new AsyncJoinLotteryGroup(lotteryMsg);
                            asyncJoinLotteryGroup.execute();
                        }
                    }
                }
            }
        });
        // Starts loader 0 or reconnects to an existing one; results arrive in onLoadFinished.
        getLoaderManager().initLoader(0, null, this);
        
        return root;
    }
    
    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        setHasOptionsMenu(true);
        
    }


    @Override
    public boolean onQueryTextChange(String newText) {
        // Called when the action bar search text has changed.  Update
        // the search filter, and restart the loader to do a new query
        // with this filter.
        String newFilter = !TextUtils.isEmpty(newText) ? newText : null;
        // Don't do anything if the filter hasn't actually changed.
        // Prevents restarting the loader when restoring state.
        if (mCurFilter == null && newFilter == null) {
            return true;
        }
        if (mCurFilter != null && mCurFilter.equals(newFilter)) {
            return true;
        }
        // The new filter is stored before the restart so that onCreateLoader sees it. Example:
        // typing "a" and then clearing the box stores "a" and then null, restarting twice;
        // clearing a box that is already empty restarts nothing.
        mCurFilter = newFilter;
        getLoaderManager().restartLoader(0, null, this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Don't care about this.
        return true;
    }

    @Override
    public boolean onClose() {
        if (!TextUtils.isEmpty(mSearchView.getQuery())) {
            // A null query submitted with true clears the box; onQueryTextChange then receives
            // empty text and sets the filter back to null.
            mSearchView.setQuery(null, true);
        }

        return true;
    }

    @Override
    public Loader<Object> onCreateLoader(int id, Bundle args) {
        // Only one Loader is used, so the ID is ignored.
        // The base URI depends on whether we are currently filtering.
        Uri baseUri;
        if (mCurFilter != null) {
            baseUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI,
                    Uri.encode(mCurFilter));
        } else {
            baseUri = ContactsContract.Contacts.CONTENT_URI;
        }

        // Each restart gets a fresh SystemMessageLoader bound to the activity, which reloads every
        // time it starts.
        return new SystemMessageLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Object> loader, Object data) {
        // SystemMessageLoader delivers null rather than an empty list, so a null result skips
        // refilling the adapter.
        if( (data != null) ){
            mAdapter.clear();
            mAdapter.addAll((List<Message>)data);
            mAdapter.notifyDataSetChanged();
        }
        
        // The hint depends on the adapter's count after any refill, not on whether data was null.
        if(mAdapter.getCount() <= 0){
            tvEmptyHint.setVisibility(View.VISIBLE);
        }else{
            tvEmptyHint.setVisibility(View.GONE);
        }
        
        // The loader sorts newest first, so item 0 has the latest creation time; with no items, 0
        // is passed and updateLatestViewTime stores the current time.
        if( mAdapter.getCount() > 0 ){
            updateLatestViewTime(DateHelper.parseDateToLong(mAdapter.getItem(0).getCreateTime()));
        }else{
            updateLatestViewTime(0);
        }
        
        // The navigation drawer state is refreshed only after the new view time has been written.
        Background.asyncUpdateNavDrawerState(getActivity());
    }
    
    @Override
    public void onLoaderReset(Loader<Object> loader) {
        // Drops all rows once the loader's data is no longer valid, so the adapter keeps no stale
        // messages.
        mAdapter.clear();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
    {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getActivity().getMenuInflater();
        inflater.inflate(R.menu.system_message_context_menu, menu);

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
        boolean result = true;
        
        // The menu info comes from the long-pressed list row; its position indexes the adapter.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int index = 0;

        switch(item.getItemId())
        {
            case R.id.system_message_context_delete:
                
                index = info.position;
                // The row is removed from the adapter first so the list updates at once. It is
                // then deleted from MessageTable by its global message id, so a later reload does
                // not bring it back.
                Message deletedMsg = mAdapter.getItem(index);
                mAdapter.remove(deletedMsg);
                mAdapter.notifyDataSetChanged();
                MessageTable.delMessageByMessageId(deletedMsg.getGlobalMessageId());
                Toast.makeText(getActivity(), getResources().getString(R.string.text_already_del_message), Toast.LENGTH_SHORT).show();
                
                break;

            default:
                // Items not handled here go to the base Fragment, which returns false for them by
                // default.
                result = super.onContextItemSelected(item);
            break;
        }
        
        return result;
    }
    
    /**
     * Stores the larger of the newest message time and the current time. Example: if now is 5,000
     * and the newest message is at 4,000, then 5,000 is stored. A message stamped 6,000, ahead of
     * the clock, stores 6,000, and because the unread test is strictly greater, that message is
     * not counted as unread.
     */
    private static void updateLatestViewTime(long msgCreateTime) {
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences(kSystemMessageFragmentPreference,
                Activity.MODE_PRIVATE);
        
        SharedPreferences.Editor editor = sp.edit();
        
        long nowTime = DateHelper.currentDateTimeLong();
        if( msgCreateTime > nowTime){
            editor.putLong(kSystemMessageLatestViewTimeKey, msgCreateTime);
        }else{
            editor.putLong(kSystemMessageLatestViewTimeKey, nowTime);
        }
        
        // commit writes synchronously, so getUnReadSystemMessageCount sees the new time as soon as
        // this returns.
        editor.commit();
    }
    
    /**
     * Returns 0 when no time has been stored; getUnReadSystemMessageCount then treats messages
     * from the last day as unread.
     */
    public static long getLatestViewTime(){
        SharedPreferences sp = CalvaVoApplication.getContext().getSharedPreferences(kSystemMessageFragmentPreference,
                Activity.MODE_PRIVATE);

        return sp.getLong(kSystemMessageLatestViewTimeKey, 0);
    }
    
    @Override
    public void onResume(){
        super.onResume();
        
        this.isNeedLeave = true;
        // Set here and reset in onPause, guarded by isNeedLeave so that each set is reset once.
        CalvaVoApplication.setCurEnvData(99, "");
    }
    @Override
    public void onPause(){
        // Hides the wait hint here because cancelling the join task below keeps its onPostExecute,
        // which would hide it, from running.
        WaitHintFragment.hide(getActivity());
        if(this.isNeedLeave == true){
            CalvaVoApplication.resetEnvData(99, "");
            isNeedLeave = false;
        }
        
        
        if (asyncJoinLotteryGroup != null) {
            // cancel(true) interrupts doInBackground where possible. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so no chat activity starts after the fragment
            // pauses.
            asyncJoinLotteryGroup.cancel(true);
            asyncJoinLotteryGroup = null;
        }

        super.onPause();
    }
    
    private AsyncJoinLotteryGroup asyncJoinLotteryGroup = null;
    
    /**
     * Creates or joins a lottery group on a background thread, then on the main thread opens the
     * group chat or reports failure.
     */
    public final class AsyncJoinLotteryGroup extends AsyncTask<Object, Object, Object>
    {
        /**
         * ret holds the server's result code only for a non-OK response. res holds the whole
         * response, or null if none came back, and onPostExecute reads it on success.
         */
        CreateLotteryGroupResponse.Result ret = null;
        Message.LiveShowLotteryResultNoticeMessage liveShowLotteryResultNoticeMessage;

        CreateLotteryGroupResponse res = null;
        
        @Override
        protected final Object doInBackground(Object[] params)
        {
            // Becomes true only for a non-null response whose result is OK; a null response or any
            // other code returns false.
            Boolean bRet = false;

            CreateLotteryGroupRequest.Builder build = CreateLotteryGroupRequest.newBuilder();
            LoginSession loginSession = LoginSession.getInstance();
            build.setUserId(loginSession.getUserId());
            build.setLotteryId(liveShowLotteryResultNoticeMessage.getLotteryId());
            
            String strEndpoint = Utility.getRootUrl() + getString(R.string.url_create_join_lottery_group);
            final StringBuilder requestLog = new StringBuilder("AsyncJoinLotteryGroup endpoint =");
            requestLog.append(strEndpoint);
            requestLog.append(", lotteryId=").append(liveShowLotteryResultNoticeMessage.getLotteryId());
            // The request carries the logged-in user's id and the notice's lottery id, and it is
            // sent from the background thread.
            LotteryGroupCreateHelper helper = new LotteryGroupCreateHelper(strEndpoint, build.build());
            CreateLotteryGroupResponse response = helper.create();
            final StringBuilder responseLog = new StringBuilder("endpoint =");
            responseLog.append(strEndpoint).append(", ").append("AsyncJoinLotteryGroup response: ");
            StringBuilder logLine;

            if(response == null){
                logLine = responseLog.append(" null ");
            }else{
                logLine = responseLog.append(response.getResult());
            }
            
            res = response;
            if ((response != null) && (response.getResult() == CreateLotteryGroupResponse.Result.OK))
            {
                bRet = true;
            }else if(response != null){
                ret = response.getResult();
            }
            
            return bRet;
        }

        protected final void onPostExecute(Object result)
        {
            // result is the Boolean from doInBackground; false covers both a null response and a
            // non-OK result.
            if (result.equals(false)) {
                WaitHintFragment.hide(getActivity());
                
                Toast toast = Toast.makeText(getActivity(), getActivity().getString(R.string.text_create_join_group_failed), Toast.LENGTH_SHORT);
                // Centers the toast and halves its default offsets.
                toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
                toast.show();
            }
            else
            {
                WaitHintFragment.hide(getActivity());
                
                // Reaching this branch means res is non-null with result OK, so its group id and
                // lottery prize are read without checks.
                String strGroupId = res.getGroupId();
                LotteryPrize prize = res.getLottery().getPrize();
                
                result = new Intent(getActivity(), FriendGroupChatActivity.class);
                ((Intent)result).putExtra("FriendGroupChatActivity::groupId", strGroupId);
                // The group name is the user's nickname, then the postfix string, then the prize
                // name in parentheses. Example: nickname N and prize "Cup" give N + postfix +
                // "（Cup)".
                LoginSession session = LoginSession.getInstance();
                ((Intent)result).putExtra("FriendGroupChatActivity::groupName", session.getNickname()+getActivity().getString(
                        R.string.text_create_join_lottery_group_postfix)+"（"+prize.getPrizeName()+")");
                ((Intent)result).putExtra("FriendGroupChatActivity::kIsLotteryChat", true);
                ((Intent)result).putExtra("FriendGroupChatActivity::kIsLotteryWinner", true);
                startActivity((Intent)result);
            }
        }
        
        /**
         * The notice is fixed at construction; doInBackground reads its lottery id.
         */
        AsyncJoinLotteryGroup(Message.LiveShowLotteryResultNoticeMessage msg){
            liveShowLotteryResultNoticeMessage = msg;
        }
    }
    
}
