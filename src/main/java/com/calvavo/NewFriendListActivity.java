/*
 * Shows the friend requests the user has received, one row per sender, and sends taps either to a
 * contact page or to a hint toast. onCreate loads the stored EXCHANGE_PHONE_NUMBER_REQUEST
 * messages, sorts them by sequence number, drops the user's own messages and repeat senders, and
 * clears each kept message's notification. An empty result hides the list and shows a hint text.
 * Otherwise the list gets an adapter and is stretched to the full height of its rows.
 */
package com.calvavo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvavo.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

public class NewFriendListActivity extends Activity {
	
	private static final String Tag = NewFriendListActivity.class.getName();
	NewFriendRequestAdapter lvAdapter;
	private LinearLayout llShare;
	private LinearLayout llBack;//返回键
	private ListView lvNewFriend;
	private TextView tvTitle;
	/**
	 * Null when storage returned nothing, else the filtered, sorted list handed to the adapter.
	 */
	private List<Message> listViewEntries;
	private RelativeLayout rlSearchNewFriend;//搜索新朋友按钮
	/**
	 * Set in onResume so that onPause resets the environment data only after a matching set.
	 */
	private boolean isNeedLeave = false;
	
	 /**
	  * Orders by ascending sequence number, so the smaller number comes first: compare(3, 7)
	  * returns -1. Explicit comparisons avoid the overflow that casting a long difference to int
	  * could cause.
	  */
	 private static final Comparator<Message> comparatorBigerInHead = 
			 new Comparator<Message>() {
				@Override
				public int compare(Message lhs, Message rhs) {
					long lhs_seqno = lhs.getSequenceNumber();
					long rhs_seqno = rhs.getSequenceNumber();
					return lhs_seqno < rhs_seqno ? -1 : lhs_seqno > rhs_seqno ? 1 : 0;
				}
			};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_new_friend);
		rlSearchNewFriend=(RelativeLayout)NewFriendListActivity.this.findViewById(R.id.rlSearchNewFriend);
		lvNewFriend = (ListView) findViewById(R.id.lvNewFriend);
		listViewEntries = new ArrayList<Message>();
		List<Message> msgList = new ArrayList<Message>();
		msgList = Utility.loadMessageByMessageType(Message.Type.EXCHANGE_PHONE_NUMBER_REQUEST);
		if (msgList == null || msgList.isEmpty())
		{
			listViewEntries=null;
		}
		else
		{
			// Sorting before de-duplication decides which message is kept for each sender. A
			// sender with sequence numbers 7 and 3 keeps the 3 one, because the set already holds
			// that user id when 7 is reached.
			Collections.sort(msgList, comparatorBigerInHead);
			HashSet<String> tempMessageSet = new HashSet<String>();
			for(Message message : msgList) {
				// Skips requests sent by the logged-in user and any sender already kept.
				if(!message.getUserId().equals(LoginSession.getInstance().getUserId())&&!tempMessageSet.contains(message.getUserId())) {
					tempMessageSet.add(message.getUserId());
					listViewEntries.add(message);
					
					//清掉通知
					NotificationMgr.clearNotification(NotificationMgr.genNotificationTag(message));
				}
				
			}
		}
		// Covers both the null left by an empty load and a list emptied because every message was
		// filtered out.
		if ((listViewEntries==null) || (listViewEntries.size()<=0))
		{
			lvNewFriend.setVisibility(View.GONE);
			findViewById(R.id.newFriendHintTxt).setVisibility(View.VISIBLE);
		}
		else
		{
			lvAdapter = new NewFriendRequestAdapter(this, listViewEntries );
			lvNewFriend.setAdapter(lvAdapter);
			// Must follow setAdapter, because the height helper returns early when the list has no
			// adapter.
			setListViewHeight(lvNewFriend);
		}
		
		lvNewFriend.setOnItemClickListener ( new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick ( AdapterView<?> parent, View view, int position, long id ) {
                Message msg = (Message) NewFriendListActivity.this.lvNewFriend.getAdapter().getItem(position); 
                // Only a request in the accepted state opens the contact page; any other state
                // shows a not-a-friend toast instead.
                int stateCode = NewFriendRequestAdapter.getNewFriendState(msg.getUserId());
                if(stateCode != NewFriendRequestAdapter.kStateAccept) {
                	NonFriendEntry fe = Utility.getNonFriendEntry(msg.getUserId());
					String nickName = ""; 
                	if(fe != null) {
                		nickName = fe.nickName;
                	} 
                	if(nickName.equals("")) {
                		nickName = getResources().getString(R.string.unknown_known);
                	}
                	String notFriendHint = getResources().getString(R.string.sendTextToOther) + nickName + getResources().getString(R.string.isNotYourFriendHint);
                	Toast.makeText(getApplicationContext(), notFriendHint, Toast.LENGTH_SHORT).show();
                } else {
                	Intent intent = new Intent(NewFriendListActivity.this, ContactInfoActivity.class);
					intent.putExtra("ContactInfoActivity::userId", msg.getUserId());
					intent.putExtra("ContactInfoActivity::needTips", true);
					startActivity(intent);
                }
            }
        });
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		llBack = (LinearLayout) findViewById(R.id.llBack);
		llShare = (LinearLayout) findViewById(R.id.llShare);
		
		tvTitle.setText(getResources().getString(R.string.new_friend_list));
		
		llBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();			
				
			}
		});
		
		llShare.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Fires the forward notification with an empty string and 1 before the plain-text
				// share chooser opens.
				Background.asyncNotifyForward(NewFriendListActivity.this, "", 1);
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.shareDesc));
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_to)));
				
			}
		});
	   rlSearchNewFriend.setOnClickListener(new View.OnClickListener() {
		
		 @Override
		public void onClick(View v) {
			Intent intent=new Intent(NewFriendListActivity.this,SearchNewFriendActivity.class);
			startActivity(intent);
			
		}
	});  
    }
	
	
	@Override
	public void onBackPressed() {
	   finish();
	}
	
	/**
	* 重新计算ListView的高度，使其完整显示所有子项
	* 1、获取listAdapter，如果没有adapter，就return。
	* 2、遍历适配器中的每一项View listItem，测量一下并累加每一项的高度，最后加上分割线的高度
	* 3、根据该控件（listView）的LayoutParams重新设置高度
	*/
	private static void setListViewHeight(ListView listView) 
	{
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter(); 
	    if (listAdapter == null) {
	        // pre-condition
	        return;
	    }
	    // Sums the measured height of every row the adapter builds, then adds one divider between
	    // each pair of rows, so the list's layout height fits all rows at once.
	    int totalHeight = 0;
	    final int len = listAdapter.getCount();
	    for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
	        View listItem = listAdapter.getView(i, null, listView);
	        // measure(0, 0) passes a spec of 0, which is MeasureSpec.UNSPECIFIED, so each row
	        // reports its natural height.
	        listItem.measure(0, 0); // 计算子项View 的宽高
	        totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
	    }
	     ViewGroup.LayoutParams params = listView.getLayoutParams();
	     // Three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364.
	     params.height = totalHeight+ (listView.getDividerHeight()* (listAdapter.getCount() - 1));
	     // listView.getDividerHeight()获取子项间分隔符占用的高度 
	     // params.height最后得到整个ListView完整显示需要的高度 
	     listView.setLayoutParams(params);
	 }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
        // The action bar home item behaves like back; other items get the default handling, and
        // its result is returned.
        case android.R.id.home:
        	onBackPressed();
        	break;
        default:
        	result = super.onOptionsItemSelected(item);
        }
        return result;
    }
	
	@Override
	public void onResume()
	{
		super.onResume();
		isNeedLeave = true;
		// Registers environment code 99 with an empty string while this screen is in front;
		// onPause undoes it.
		CalvaVoApplication.setCurEnvData(99, "");
	}
	
	@Override
	public void onPause()
	{
		if(isNeedLeave)
		{
			CalvaVoApplication.resetEnvData(99, "");
			isNeedLeave = false;
		}
		super.onPause();
	}
}
